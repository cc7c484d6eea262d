package app.http;

import async.CancelHandle;
import async.ResultCallback;

import net.HttpClient;
import net.HttpEnv;

import org.xutils.http.HttpMethod;
import org.xutils.http.a_2;
import org.xutils.http.c_2;

public final class HttpRequestSender implements HttpClient {

  public static volatile HttpRequestSender instance;
  public static final Object lock = new Object();

  public <T> CancelHandle post(c_2 entity, ResultCallback<T> callback) {
    return send(HttpMethod.POST, entity, callback);
  }

  public <T> CancelHandle send(HttpMethod method, c_2 entity, ResultCallback<T> callback) {
    // Overwrites any method already on the entity, so post always sends POST.
    entity.a = method;
    // A callback that also implements CancelHandle is passed to the task as its cancel handle.
    CancelHandle cancelHandle = callback instanceof CancelHandle ? (CancelHandle) callback : null;
    a_2 task = new a_2<>(entity, cancelHandle, callback);
    return HttpEnv.Holder.taskRunner.start(task);
  }
}
