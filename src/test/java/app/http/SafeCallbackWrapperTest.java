/*
 * Checks that SafeCallbackWrapper forwards each of the eight callback methods to its listener and
 * catches what the listener throws. Every method of the listener records its name and then throws
 * AssertionError. If the wrapper let any throw escape, the test would stop at that call, so the
 * full list in call order proves that all eight were forwarded and contained.
 */
package app.http;

import static org.junit.Assert.assertEquals;

import app.assetrequest.BaseRequest;
import app.http.request.RequestCallback;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.xutils.http.RequestParams;

public class SafeCallbackWrapperTest {

  @Test
  public void forwardsEveryCallAndSwallowsWhatTheListenerThrows() {
    List<String> calls = new ArrayList<>();
    RequestCallback failing = new RequestCallback() {
      // Records the call before throwing, so the list shows the call arrived even though it
      // failed.
      private void fail(String name) {
        calls.add(name);
        throw new AssertionError(name);
      }

      @Override public void onWaiting(RequestParams p) { fail("waiting"); }
      @Override public void onStarted(BaseRequest r) { fail("started"); }
      @Override public void onCancelled(BaseRequest r) { fail("cancelled"); }
      @Override public void onPrepared(RequestParams p) { fail("prepared"); }
      @Override public void onError(BaseRequest r, Throwable e, boolean b) { fail("error"); }
      @Override public void onUpdate(BaseRequest r, Object v) { fail("update"); }
      @Override public void onFinished(BaseRequest r) { fail("finished"); }
      @Override public void onSuccess(BaseRequest r, Object v) { fail("success"); }
    };
    SafeCallbackWrapper wrapper = new SafeCallbackWrapper(failing);
    wrapper.onWaiting(null);
    wrapper.onPrepared(null);
    wrapper.onStarted(null);
    wrapper.onUpdate(null, "cached");
    wrapper.onSuccess(null, "value");
    wrapper.onError(null, new RuntimeException(), false);
    wrapper.onCancelled(null);
    wrapper.onFinished(null);
    // Order equals the order of the wrapper calls above, not the order of the listener's
    // declarations.
    assertEquals(List.of("waiting", "prepared", "started", "update", "success", "error", "cancelled",
        "finished"), calls);
  }
}
