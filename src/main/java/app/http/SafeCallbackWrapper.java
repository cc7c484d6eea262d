package app.http;

import app.assetrequest.BaseRequest;

import org.xutils.http.c_2;

import request.RequestListener;

/**
 * Wraps a listener so that any Throwable it throws, Errors included, is swallowed. A failing
 * listener can never break the request flow. The getMessage() calls have no effect.
 */
public final class SafeCallbackWrapper implements RequestListener {

  public final RequestListener delegate;

  public SafeCallbackWrapper(RequestListener delegate) {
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
  public void onWaiting(c_2 entity) {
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
  public void onPrepared(c_2 entity) {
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
