/*
 * Default request hooks for xUtils RequestParams. Parameter preparation and the pre-request hook
 * do nothing, the cache key is the annotation's host and path, and query strings are rebuilt from
 * chosen keys. getSslSocketFactory lazily builds one TLS socket factory with TrustAllManager as
 * its trust manager and keeps it in a static field, so all instances share it.
 */
package app.http.request;

import java.util.Iterator;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

import org.xutils.http.annotation.HttpRequest;

import org.xutils.common.util.KeyValue;

public class DefaultHttpRequestHelper implements HttpRequestHelper {
    /**
     * Shared by every instance; stays null until getSslSocketFactory succeeds.
     */
    public static SSLSocketFactory sslSocketFactory;

    @Override
    public void prepareParams(org.xutils.http.RequestParams requestParams, String[] keys) throws Throwable {
    }

    @Override
    public void onBeforeRequest(org.xutils.http.RequestParams requestParams) throws Throwable {
    }

    @Override
    public String buildCacheKey(org.xutils.http.RequestParams requestParams, HttpRequest uriRequest) throws Throwable {
        // For host "h" and path "p" the key is "h/p"; no other request parameter affects it.
        return uriRequest.host() + "/" + uriRequest.path();
    }

    @Override
    public String buildQueryString(org.xutils.http.RequestParams requestParams, String[] keys) {
        String value;
        // A null or empty key array gives null rather than the bare URI.
        if (keys == null || keys.length <= 0) {
            return null;
        }
        String query = requestParams.getUri() + "?";
        // Each key with a non-null value adds "key=value&". For keys {a, b} where only a=1 is
        // found, the result is the URI + "?a=1&", and the trailing "&" stays.
        for (String key : keys) {
            // first match in the query params, otherwise in the body params
            Iterator<KeyValue> it = requestParams.getQueryStringParams().iterator();
            while (true) {
                if (!it.hasNext()) {
                    Iterator<KeyValue> fallbackIt = requestParams.getBodyParams().iterator();
                    while (true) {
                        if (!fallbackIt.hasNext()) {
                            value = null;
                            break;
                        }
                        KeyValue keyValue = fallbackIt.next();
                        if (key == null && keyValue.key == null) {
                            value = keyValue.getValueStr();
                            break;
                        } else if (key != null && key.equals(keyValue.key)) {
                            value = keyValue.getValueStr();
                            break;
                        }
                    }
                    break;
                } else {
                    KeyValue keyValue = it.next();
                    // A null key matches a parameter whose key is also null.
                    if (key == null && keyValue.key == null) {
                        value = keyValue.getValueStr();
                        break;
                    } else if (key != null && key.equals(keyValue.key)) {
                        value = keyValue.getValueStr();
                        break;
                    }
                }
            }
            if (value != null) {
                query = query + key + "=" + value + "&";
            }
        }
        // If no key matches, the result is the URI followed by a lone "?".
        return query;
    }

    @Override
    public SSLSocketFactory getSslSocketFactory() throws Throwable {
        // Double-checked creation: the lock is taken only while the factory is null, and the
        // second check stops two threads from both building it.
        if (sslSocketFactory == null) {
            synchronized (DefaultHttpRequestHelper.class) {
                if (sslSocketFactory == null) {
                    TrustManager[] trustManagers = {new TrustAllManager()};
                    try {
                        SSLContext instance = SSLContext.getInstance("TLS");
                        // Null key managers and a null SecureRandom leave those to the provider
                        // defaults, so only the trust managers are supplied.
                        instance.init(null, trustManagers, null);
                        sslSocketFactory = instance.getSocketFactory();
                    } catch (Throwable e) {
                        // A failure leaves the field null, so this call returns null and the next
                        // call tries again.
                        e.getMessage();
                    }
                }
            }
        }
        return sslSocketFactory;
    }
}
