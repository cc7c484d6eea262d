/*
 * Decides how long pooled HTTP connections may stay idle. When the default Apache strategy finds a
 * timeout in the response headers, that value is used; otherwise a fixed fallback is returned.
 * Which fallback applies depends on which constructor built the object.
 */
package app.net;

import org.apache.http.HttpResponse;
import org.apache.http.impl.client.DefaultConnectionKeepAliveStrategy;
import org.apache.http.protocol.HttpContext;

import config.StrategyConfig;

import telemetry.NetworkManager;

/**
 * http连接保持策略.
 */
public class KeepAliveDurationStrategy extends
        DefaultConnectionKeepAliveStrategy {

    /**
     * Set to 0 by the StrategyConfig constructor and to 1 by the NetworkManager constructor; it
     * selects the 20 s or 30 s fallback.
     */
    public final int mode;
    
    public KeepAliveDurationStrategy(StrategyConfig config) {
        this.mode = 0;
    }

    @Override
    public long getKeepAliveDuration(HttpResponse response, HttpContext context) {
        // 响应未指定保持时间 (-1) 时使用默认值
        switch (mode) {
        case 0:
            long duration = super.getKeepAliveDuration(response, context);
            // -1 means the response gave no Keep-Alive timeout, so with no such header this branch
            // returns 20000 ms.
            if (duration == -1L) {
                return 20000L;
            }
            return duration;
        default:
            long duration2 = super.getKeepAliveDuration(response, context);
            // Same rule as mode 0, with a 30000 ms fallback.
            if (duration2 == -1) {
                return 30000L;
            }
            return duration2;
        }
        
    }

    public KeepAliveDurationStrategy(NetworkManager manager) {
        this.mode = 1;
    }
}
