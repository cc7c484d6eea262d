/*
 * Sends requests through xUtils. send sets the HTTP method on the params, builds an HttpTask with
 * the callback and starts it on xUtils' task runner, returning its Cancelable; post is send with
 * POST.
 */
package app.http;

import org.xutils.common.Callback.Cancelable;
import org.xutils.common.Callback.CommonCallback;

import net.HttpClient;
import org.xutils.x;

import org.xutils.http.HttpMethod;
import org.xutils.http.HttpTask;
import org.xutils.http.RequestParams;

public final class HttpRequestSender implements HttpClient {

  public static volatile HttpRequestSender instance;
  public static final Object lock = new Object();

  public <T> Cancelable post(RequestParams entity, CommonCallback<T> callback) {
    return send(HttpMethod.POST, entity, callback);
  }

  public <T> Cancelable send(HttpMethod method, RequestParams entity, CommonCallback<T> callback) {
    // This changes the caller's params, so reusing the same object later keeps this method unless
    // it is set again.
    entity.setMethod(method);
    // A callback that also implements Cancelable is passed to the task as its cancel handle.
    Cancelable cancelHandle = callback instanceof Cancelable ? (Cancelable) callback : null;
    HttpTask<T> task = new HttpTask<>(entity, cancelHandle, callback);
    return x.task().start(task);
  }
}
