package app.assetrequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xutils.http.RequestParams;
import org.xutils.x;

@RunWith(RobolectricTestRunner.class)
public class AssetFileRequestTest {

  private AssetFileRequest request(String uri) throws Throwable {
    AssetFileRequest request = new AssetFileRequest(new RequestParams(uri), String.class);
    // Points the request at the test's class loader, which the test expects to find note.txt.
    request.classLoader = getClass().getClassLoader();
    return request;
  }

  @Test
  public void readsABundledAssetAndReportsAMissingOneAsNotFound() throws Throwable {
    x.Ext.init(RuntimeEnvironment.getApplication());
    AssetFileRequest note = request("assets://note.txt");
    // The cache key is the URI unchanged.
    assertEquals("assets://note.txt", note.getCacheKey());
    assertEquals(200, note.getStatusCode());
    // "first page" is 10 characters, hence length 10.
    assertEquals(10, note.getContentLength());
    assertEquals("first page", note.loadResult());
    note.close();
    // Nothing is cached for an asset request, so loadFromCache gives null.
    assertNull(note.loadFromCache());

    AssetFileRequest missing = request("assets://missing.txt");
    assertEquals(404, missing.getStatusCode());
    assertEquals(0, missing.getContentLength());
  }
}
