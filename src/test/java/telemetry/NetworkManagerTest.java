/*
 * Sends stat events through NetworkManager.getInstance(context).sendRequest and checks both
 * outcomes. Against a StatServer started as a proxy, the event's fields arrive, and the reply's
 * MID, cfg and clock calibration are stored in MidManager, StatConfig.serverConfig, StatUtils and
 * PreferenceStore. With no server, the callback reports failure. SdkReset runs before each test so
 * one test's stored MID or config can't leak into another, and any server is stopped afterwards.
 */
package telemetry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import app.identity.MidManager;
import app.stat.util.PreferenceStore;
import app.stat.util.StatUtils;

import com.tencent.stat.StatConfig;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stat.SdkReset;
import stat.event.PageViewEvent;
import stat.server.StatServer;

@RunWith(RobolectricTestRunner.class)
public class NetworkManagerTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private StatServer server;

    @Before
    public void reset() {
        SdkReset.reset();
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    /**
     * Turns the asynchronous callback into a blocking result. The latch waits up to 20 s for
     * either callback, and the one-element array carries onSuccess's flag out of the anonymous
     * class. A timeout fails the assertion instead of returning false.
     */
    static boolean send(Context context, stat.event.Event event) throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        boolean[] ok = new boolean[1];
        NetworkManager.getInstance(context).sendRequest(event, new ResultCallback() {
            @Override
            public void onSuccess() {
                ok[0] = true;
                done.countDown();
            }

            @Override
            public void onFailure() {
                done.countDown();
            }
        });
        assertTrue(done.await(20, TimeUnit.SECONDS));
        return ok[0];
    }

    @Test
    public void sentEventReachesTheServerAndItsReplyIsApplied() throws Exception {
        server = StatServer.startAsProxy();
        // The reply cfg {"rs":1} is what the later check expects to find in
        // StatConfig.serverConfig once the reply is applied.
        server.cfg = new JSONObject().put("rs", 1);
        // Lower bound for StatUtils.checkTime, which the reply must set no earlier than this
        // moment.
        long before = System.currentTimeMillis();

        assertTrue(send(context, new PageViewEvent(context, "ref", "Main", 7, null, null)));

        assertEquals("Main", server.events.get(0).getString("pi"));
        String mid = server.mids.values().iterator().next();
        assertEquals(mid, MidManager.getInstance(context).loadMidInfo().midValue);
        assertEquals(1, StatConfig.serverConfig.getInt("rs"));
        assertTrue(StatUtils.checkTime >= before);
        assertEquals(StatUtils.checkTime, PreferenceStore.getLong(context, "mta.qq.com.checktime", 0));
        // The server runs on the same machine, so the stored clock offset in seconds should be
        // within 1. The default of 99 makes a missing key fail the check.
        assertTrue(Math.abs(PreferenceStore.getInt(context, "mta.qq.com.difftime", 99)) <= 1);

        // the next event carries the MID the server gave
        assertTrue(send(context, new PageViewEvent(context, null, "Second", 7, null, null)));
        assertEquals(mid, server.events.get(1).getString("mid"));
    }

    @Test
    public void withoutAServerTheCallbackHearsOfTheFailure() throws Exception {
        // No server is started in this test, so onFailure fires, the flag stays false, and the
        // latch is still released.
        assertEquals(false, send(context, new PageViewEvent(context, null, "Main", 7, null, null)));
    }
}
