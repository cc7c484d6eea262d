/*
 * Listener for a request's lifecycle; the waiting and prepared events receive RequestParams, the
 * others a BaseRequest, with results passed to onUpdate and onSuccess and failures to onError.
 */
package app.http.request;

import app.assetrequest.BaseRequest;

public interface RequestCallback {

    void onWaiting(org.xutils.http.RequestParams requestParams);
    void onStarted(BaseRequest baseRequest);
    void onCancelled(BaseRequest baseRequest);
    void onPrepared(org.xutils.http.RequestParams requestParams);
    void onError(BaseRequest baseRequest, Throwable error, boolean flag);
    void onUpdate(BaseRequest baseRequest, Object value);
    void onFinished(BaseRequest baseRequest);
    void onSuccess(BaseRequest baseRequest, Object value);
}
