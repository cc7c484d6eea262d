/*
 * Checks how RequestParams places pending params, through an anonymous subclass whose method is
 * set directly. toString shows the query part as "a=1&b=2" and the body between angle brackets. A
 * GET puts pending params in the query, and a POST puts them in the body. A param with an empty
 * key becomes the raw body. keepPending holds params back on flush. setParam keeps only the newest
 * value of each key.
 */
package app.http;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.xutils.http.HttpMethod;

@RunWith(RobolectricTestRunner.class)
public class RequestParamsTest {

  private static RequestParams params(HttpMethod method) {
    RequestParams params = new RequestParams() {};
    params.method = method;
    return params;
  }

  @Test
  public void pendingParamsGoToTheQueryOrTheBody() {
    RequestParams get = params(HttpMethod.GET);
    get.addParam("a", "1");
    get.addParam("b", "2");
    assertEquals("a=1&b=2", get.toString());

    RequestParams form = params(HttpMethod.POST);
    form.addParam("a", "1");
    // For a POST the single param lands in the body, shown as "<a=1>".
    assertEquals("<a=1>", form.toString());

    RequestParams json = params(HttpMethod.POST);
    json.addParam("", "{\"x\":1}");
    json.addParam("a", "1");
    // Once a raw body is given, the keyed param moves to the query part and the body holds the raw
    // JSON.
    assertEquals("a=1<{\"x\":1}>", json.toString());

    RequestParams kept = params(HttpMethod.POST);
    kept.keepPending = true;
    kept.addParam("a", "1");
    // With keepPending set, flushing leaves the param in deferredParams, so the body stays empty.
    kept.flushPending();
    assertEquals(1, kept.deferredParams.size());
    assertEquals("<>", kept.toString());
  }

  @Test
  public void setParamKeepsOnlyTheNewestValueOfAKey() {
    RequestParams params = params(HttpMethod.GET);
    params.setParam("k", "1");
    params.setParam("other", "x");
    params.setParam("k", "2");
    // Setting "k" again replaces it, so the list holds two entries, not three.
    assertEquals(2, params.overrideParams.size());
    // The new "k" entry is moved after "other" rather than kept in the first slot.
    assertEquals("k", params.overrideParams.get(1).key);
    assertEquals("2", params.overrideParams.get(1).value);
  }
}
