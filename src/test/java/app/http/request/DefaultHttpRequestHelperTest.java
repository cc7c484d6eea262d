/*
 * Checks DefaultHttpRequestHelper. buildQueryString appends the requested keys to the URL, and
 * buildCacheKey gives the URI from the request annotation. getSslSocketFactory returns one factory
 * instance for every helper.
 */
package app.http.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.xutils.http.RequestParams;
import org.xutils.http.annotation.HttpRequest;

@RunWith(RobolectricTestRunner.class)
public class DefaultHttpRequestHelperTest {

  @HttpRequest(host = "http://127.0.0.1:8080", path = "diary/list")
  static class DiaryList {}

  @Test
  public void buildsCacheKeyAndQueryStringFromTheParams() throws Throwable {
    DefaultHttpRequestHelper helper = new DefaultHttpRequestHelper();
    RequestParams params = new RequestParams("http://127.0.0.1:8080/diary/list");
    params.addQueryStringParameter("page", "2");
    params.addBodyParameter("uid", "u1");
    params.addBodyParameter("page", "9");

    // Keys come in the order asked: "page" takes the query value 2 over the body's 9, "uid" comes
    // from the body, "missing" is skipped, and each pair ends with "&".
    assertEquals("http://127.0.0.1:8080/diary/list?page=2&uid=u1&",
        helper.buildQueryString(params, new String[] {"page", "uid", "missing"}));
    // An empty key list gives null rather than the bare URL.
    assertNull(helper.buildQueryString(params, new String[0]));
    assertEquals("http://127.0.0.1:8080/diary/list",
        helper.buildCacheKey(params, DiaryList.class.getAnnotation(HttpRequest.class)));
    assertNotNull(helper.getSslSocketFactory());
    // Two helpers return the same factory, so it is shared, not built per helper.
    assertSame(helper.getSslSocketFactory(), new DefaultHttpRequestHelper().getSslSocketFactory());
  }
}
