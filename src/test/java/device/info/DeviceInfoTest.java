/*
 * Checks the JSON written by two device-info writers. DeviceInfoCollector writes environment data
 * under "ev" when no thread is given, and crash data under "errkv" when one is. DeviceInfo writes
 * base info in mode 0 and crash info in mode 1, each with its own "sv" version string. SdkReset
 * runs first because Robolectric keeps the SDK's static state between tests.
 */
package device.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import app.stat.util.DeviceInfoCollector;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stat.SdkReset;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void reset() {
        SdkReset.reset();
    }

    @Test
    public void deviceEnvironmentIsWrittenInEachLayout() throws Exception {
        JSONObject env = new JSONObject();
        // A null thread selects the environment layout, nested under "ev".
        new DeviceInfoCollector(context).fillInfo(env, null);
        JSONObject ev = env.getJSONObject("ev");
        assertEquals("3.5", ev.getString("av"));
        assertEquals("3.4.7", ev.getString("sv"));
        assertTrue(ev.has("sr") && ev.has("md") && ev.has("ram") && ev.has("rom"));
        // "cpu" is a JSON object stored as a string, so it is parsed again; it must report at
        // least one core.
        assertTrue(new JSONObject(ev.getString("cpu")).getInt("n") >= 1);

        JSONObject crash = new JSONObject();
        // Passing a thread selects the crash layout: an "errkv" string holding the thread name and
        // a machine id of "0" after the reset.
        new DeviceInfoCollector(context).fillInfo(crash, Thread.currentThread());
        JSONObject errkv = new JSONObject(crash.getString("errkv"));
        assertEquals(Thread.currentThread().getName(), errkv.getString("thn"));
        assertEquals("0", errkv.getString("mid"));

        JSONObject base = new JSONObject();
        // Mode 0 writes base info with "sv" "4.06", the package name and cpu data; mode 1 writes
        // crash info with "sv" "2.0.4".
        new DeviceInfo(context, 0).putBaseInfo(base);
        assertEquals("4.06", base.getString("sv"));
        assertEquals(context.getPackageName(), base.getString("apn"));
        assertTrue(new JSONObject(base.getString("cpu")).getInt("n") >= 1);

        JSONObject mode1 = new JSONObject();
        new DeviceInfo(context, 1).putCrashInfo(mode1, Thread.currentThread());
        assertEquals("2.0.4", mode1.getString("sv"));
        assertEquals("0", mode1.getString("mid"));
        assertTrue(new JSONObject(mode1.getString("cpu")).getInt("n") >= 1);
    }
}
