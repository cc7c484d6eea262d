/*
 * Drives NetworkMonitor with connectivity broadcasts under Robolectric. A helper sets the active
 * network on the shadow ConnectivityManager and broadcasts the change. It then idles both the main
 * looper and the monitor's handler looper so the refresh finishes before the asserts. The test
 * steps from Wi-Fi to a mobile APN that yields a proxy host and then to no network, checking type,
 * APN name, proxy and availability after each step.
 */
package app.stat.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import stat.SdkReset;

@RunWith(RobolectricTestRunner.class)
public class NetworkMonitorTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void reset() {
        SdkReset.reset();
    }

    /**
     * A null typeName means no active network: info stays null and the shadow reports none.
     */
    private void connect(int type, String typeName, String apn, NetworkMonitor monitor) {
        NetworkInfo info = null;
        if (typeName != null) {
            info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED);
            // newInstance takes no type name, so it is written into the field by reflection.
            ReflectionHelpers.setField(info, "mTypeName", typeName);
            shadowOf(info).setExtraInfo(apn);
        }
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The receiver runs on the main looper; idling the monitor's own looper afterwards lets
        // any work it posted finish before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(monitor.handler.getLooper()).idle();
    }

    @Test
    public void connectivityChangesRefreshTypeApnAndProxy() {
        NetworkMonitor monitor = NetworkMonitor.getInstance(context);

        connect(ConnectivityManager.TYPE_WIFI, "WIFI", null, monitor);
        // Wi-Fi gives netType 1, its APN name is the type name, and there is no proxy.
        assertEquals(1, monitor.netType);
        assertEquals("WIFI", monitor.apnName);
        assertNull(monitor.proxyHost);

        connect(ConnectivityManager.TYPE_MOBILE, "MOBILE", "cmwap", monitor);
        assertEquals(2, monitor.netType);
        assertEquals("cmwap", monitor.apnName);
        // The cmwap APN yields a proxy host, checked by its host name.
        assertEquals("10.0.0.172", monitor.proxyHost.getHostName());
        assertTrue(monitor.isNetworkAvailable1());

        // Type 0 with a null name clears the active network, so netType goes back to 0 and apnName
        // to null.
        connect(0, null, null, monitor);
        assertEquals(0, monitor.netType);
        assertNull(monitor.apnName);
        assertFalse(monitor.isNetworkAvailable1());
    }
}
