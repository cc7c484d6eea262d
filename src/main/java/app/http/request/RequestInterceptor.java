/*
 * Hooks run before and after a BaseRequest; either one may throw.
 */
package app.http.request;

import app.assetrequest.BaseRequest;

public interface RequestInterceptor {
    void beforeRequest(BaseRequest baseRequest) throws Throwable;
    void afterRequest(BaseRequest baseRequest) throws Throwable;
}
