/*
 * Hooks a request helper provides around an xUtils request: parameter preparation, a pre-request
 * step, a cache key built from the HttpRequest annotation, a query string from selected keys, and
 * the SSL socket factory to use.
 */
package app.http.request;

import javax.net.ssl.SSLSocketFactory;

import org.xutils.http.annotation.HttpRequest;

public interface HttpRequestHelper {
    public void prepareParams(org.xutils.http.RequestParams requestParams, String[] keys) throws Throwable;

    public void onBeforeRequest(org.xutils.http.RequestParams requestParams) throws Throwable;

    public String buildCacheKey(org.xutils.http.RequestParams requestParams, HttpRequest uriRequest) throws Throwable;

    public SSLSocketFactory getSslSocketFactory() throws Throwable;

    public String buildQueryString(org.xutils.http.RequestParams requestParams, String[] keys);
}
