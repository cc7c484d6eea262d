/*
 * Checks KeepAliveDurationStrategy: a Keep-Alive timeout in the response is used in milliseconds,
 * and otherwise the result depends on the constructor used, 30000 ms with a NetworkManager (here
 * null) and 20000 ms with a StrategyConfig.
 */
package app.net;

import static org.junit.Assert.assertEquals;

import config.StrategyConfig;

import org.apache.http.HttpVersion;
import org.apache.http.message.BasicHttpResponse;
import org.junit.Test;

import telemetry.NetworkManager;

public class KeepAliveDurationStrategyTest {

    @Test
    public void responseTimeoutWinsElseEachModeHasItsDefault() {
        BasicHttpResponse response = new BasicHttpResponse(HttpVersion.HTTP_1_1, 200, "OK");
        // The cast picks the NetworkManager constructor, since a bare null would be ambiguous
        // between the two.
        assertEquals(30000L, new KeepAliveDurationStrategy((NetworkManager) null).getKeepAliveDuration(response, null));
        assertEquals(20000L, new KeepAliveDurationStrategy(new StrategyConfig()).getKeepAliveDuration(response, null));

        response.addHeader("Keep-Alive", "timeout=5");
        // timeout=5 is seconds, so 5 × 1000 = 5000 ms, taking priority over the 30000 ms fallback.
        assertEquals(5000L, new KeepAliveDurationStrategy((NetworkManager) null).getKeepAliveDuration(response, null));
    }
}
