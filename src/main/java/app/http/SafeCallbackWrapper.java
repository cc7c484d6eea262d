/*
 * Wraps a RequestCallback and forwards each event to the delegate inside try/catch. Any Throwable
 * thrown by the delegate, including a NullPointerException from a null delegate, is swallowed, so
 * it never reaches the caller that fired the event. The getMessage call in each catch discards its
 * result and has no other effect.
 */
package app.http;

import app.assetrequest.BaseRequest;

import org.xutils.http.RequestParams;

import app.http.request.RequestCallback;

public final class SafeCallbackWrapper implements RequestCallback {

  /**
   * Receives every event unchanged; the wrapper adds no filtering or ordering.
   */
  public final RequestCallback delegate;

  public SafeCallbackWrapper(RequestCallback delegate) {
    this.delegate = delegate;
  }

  @Override
  public void onSuccess(BaseRequest baseRequest, Object o) {
    try {
      delegate.onSuccess(baseRequest, o);
    } catch (Throwable ignored) {
       ignored.getMessage();
    }
  }

  @Override
  public void onWaiting(RequestParams entity) {
    try {
      delegate.onWaiting(entity);
    } catch (Throwable ignored) {
       ignored.getMessage();
    }
  }

  @Override
  public void onStarted(BaseRequest baseRequest) {
    try {
      delegate.onStarted(baseRequest);
    } catch (Throwable ignored) {
       ignored.getMessage();
    }
  }

  @Override
  public void onCancelled(BaseRequest baseRequest) {
    try {
      delegate.onCancelled(baseRequest);
    } catch (Throwable ignored) {
       ignored.getMessage();
    }
  }

  @Override
  public void onPrepared(RequestParams entity) {
    try {
      delegate.onPrepared(entity);
    } catch (Throwable ignored) {
       ignored.getMessage();
    }
  }

  @Override
  public void onError(BaseRequest baseRequest, Throwable throwable, boolean b) {
    try {
      delegate.onError(baseRequest, throwable, b);
    } catch (Throwable ignored) {
       ignored.getMessage();
    }
  }

  @Override
  public void onUpdate(BaseRequest baseRequest, Object o) {
    try {
      delegate.onUpdate(baseRequest, o);
    } catch (Throwable ignored) {
       ignored.getMessage();
    }
  }

  @Override
  public void onFinished(BaseRequest baseRequest) {
    try {
      delegate.onFinished(baseRequest);
    } catch (Throwable ignored) {
       ignored.getMessage();
    }
  }
}
