/*
 * Collects request parameters and renders them as text. addParam queues keyed values in
 * pendingParams, or stores a value with an empty key as body. flushPending moves pending values
 * into queryParams when the method can't carry a body or a body is set. Otherwise it moves them
 * into deferredParams when keepPending is on or something is already deferred. setParam keeps one
 * OverrideParam per key. toString flushes first, so rendering changes state.
 */
package app.http;

import android.text.TextUtils;

import org.xutils.common.util.KeyValue;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.xutils.http.HttpMethod;

public abstract class RequestParams {
    public HttpMethod method;
    public String body; // 用于以json等post方式提交, 与params互斥
    public boolean keepPending = false;
    public final List<OverrideParam> overrideParams = new ArrayList<OverrideParam>();
    public final List<KeyValue> queryParams = new ArrayList<KeyValue>();
    public final List<KeyValue> pendingParams = new ArrayList<KeyValue>();
    public final List<KeyValue> deferredParams = new ArrayList<KeyValue>();

    /**
     * A null or empty key replaces any earlier body; addParam("", "{}") sets body to "{}".
     */
    public void addParam(String k, String v) {
        if (!TextUtils.isEmpty(k)) {
            pendingParams.add(new KeyValue(k, v));
        } else {
            body = v;
        }
    }

    public final synchronized void flushPending() {
        if (pendingParams.isEmpty()) return;

        if (!HttpMethod.permitsRequestBody(method) // GET应添加到url末尾
                || !TextUtils.isEmpty(body) // body不为空
                ) {
            // A GET with pending a=1 ends up here as a query parameter.
            queryParams.addAll(pendingParams);
            pendingParams.clear();
        }

        if (!pendingParams.isEmpty()) {
            // Once anything has been deferred, later pending values follow it even with
            // keepPending off. With neither condition they stay pending and toString renders them.
            if (keepPending || deferredParams.size() > 0) {
                deferredParams.addAll(pendingParams);
                pendingParams.clear();
            }
        }
    }
    public static final class OverrideParam extends KeyValue {
        public final boolean replace;

        public OverrideParam(String k, String v, boolean replace) { super(k, v);
            this.replace = replace;
        }
    }

    public void setParam(String k, String v) { OverrideParam param = new OverrideParam(k, v, true);
        for (Iterator<OverrideParam> iterator = overrideParams.iterator(); iterator.hasNext();) {
            // k must be non-null, or equals throws NullPointerException.
            if (k.equals(iterator.next().key)) {
                iterator.remove();
            }
        }
        // A replaced key moves to the end of the list.
        overrideParams.add(param);
    }
    public static final class PlainParam extends KeyValue {
        public PlainParam(String k, Object v) { super(k, v); }
    }
    @Override
    public String toString() {
        flushPending();

        StringBuilder sb = new StringBuilder();
        if (!queryParams.isEmpty()) {
            for (KeyValue kv : queryParams) {
                sb.append(kv.key).append("=").append(kv.value).append("&");
            }
            // Drops the trailing '&'.
            sb.deleteCharAt(sb.length() - 1);
        }

        if (HttpMethod.permitsRequestBody(method)) {
            sb.append("<");
            if (!TextUtils.isEmpty(body)) {
                sb.append(body);
            } else if (!pendingParams.isEmpty()) {
                for (KeyValue kv : pendingParams) {
                    sb.append(kv.key).append("=").append(kv.value).append("&");
                }
                sb.deleteCharAt(sb.length() - 1);
            }
            sb.append(">");
        }
        return sb.toString();
    }
}
