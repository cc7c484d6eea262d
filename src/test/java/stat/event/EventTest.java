/*
 * Checks the JSON each stat event type writes: the common fields, the fields each type adds, and
 * how the per-event key and the event index are chosen. Each test first resets the SDK's static
 * state and sets the app key to "APP", so that key is the value a blank per-event key falls back
 * to.
 */
package stat.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import app.stat.report.SpecifiedReportInfo;

import com.tencent.stat.StatConfig;

import java.util.Properties;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stat.EventPropertyStore;
import stat.SdkReset;

@RunWith(RobolectricTestRunner.class)
public class EventTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void reset() {
        SdkReset.reset();
        StatConfig.appKey = "APP";
    }

    /**
     * Per-event report info with only its app key set.
     */
    private static SpecifiedReportInfo key(String appKey) {
        SpecifiedReportInfo info = new SpecifiedReportInfo();
        info.appKey = appKey;
        return info;
    }

    @Test
    public void pageViewCarriesTheCommonFieldsAndItsPage() throws Exception {
        // The arguments are referrer "Ref", page "Main", session 7 and duration 12, which end up
        // in rf, pi, si and du. As the first event after a reset it gets idx 1, ut 0 and ia 1.
        JSONObject json = new JSONObject(new PageViewEvent(context, "Ref", "Main", 7, 12L, key("K1")).toJsonString());

        assertEquals("K1", json.getString("ky"));
        assertEquals(1, json.getInt("et"));
        assertEquals(0, json.getInt("ut"));
        assertEquals(1, json.getInt("ia"));
        assertEquals("3.5", json.getString("av"));
        assertEquals("0", json.getString("mid"));
        assertEquals("wxop", json.getString("cch"));
        assertEquals(1, json.getInt("idx"));
        assertEquals(7, json.getInt("si"));
        assertEquals(0, json.getInt("dts"));
        assertEquals("Main", json.getString("pi"));
        assertEquals("Ref", json.getString("rf"));
        assertEquals(12, json.getInt("du"));
        assertTrue(json.has("ui") && json.has("ts"));

        // after a restart the user is known and "ia" is gone; a blank per-event key falls back to the app key
        app.stat.util.StatUtils.firstActivate = -1;
        stat.StatManager.instance = null;
        // The referrer and duration are null this time, so rf and du are left out.
        JSONObject next = new JSONObject(new PageViewEvent(context, null, "Main", 7, null, key(" ")).toJsonString());
        assertEquals(1, next.getInt("ut"));
        assertFalse(next.has("ia") || next.has("du"));
        assertEquals("APP", next.getString("ky"));
    }

    @Test
    public void eachEventTypeAddsItsOwnFields() throws Exception {
        // A session event has type 2, puts the given config under "cfg" and environment data under
        // "ev", and leaves out "av".
        JSONObject session = new JSONObject(new SessionEnvEvent(context, 3, new JSONObject().put("rs", 1), null).toJsonString());
        assertEquals(2, session.getInt("et"));
        assertEquals(1, session.getJSONObject("cfg").getInt("rs"));
        assertEquals(1, session.getInt("ncts"));
        assertFalse(session.has("av"));
        assertTrue(session.getJSONObject("ev").has("md"));

        // An error event has type 3, stores the passed 2 as "ea", puts the exception text in "er"
        // and the thread name in "errkv".
        JSONObject error = new JSONObject(new ErrorEvent(context, 3, 2, new IllegalStateException("boom"), Thread.currentThread(), null).toJsonString());
        assertEquals(3, error.getInt("et"));
        assertEquals(2, error.getInt("ea"));
        assertTrue(error.getString("er").contains("boom"));
        assertEquals(Thread.currentThread().getName(), new JSONObject(error.getString("errkv")).getString("thn"));

        // Properties stored for "buy" are merged into "kv" together with the event's own key
        // values.
        Properties stored = new Properties();
        stored.setProperty("shop", "north");
        EventPropertyStore.eventProperties.put("buy", stored);
        CustomEvent custom = new CustomEvent(context, 3, "buy", null);
        custom.eventInfo.keyValues = new JSONObject().put("n", 2);
        JSONObject customJson = new JSONObject(custom.toJsonString());
        assertEquals(1000, customJson.getInt("et"));
        assertEquals("buy", customJson.getString("ei"));
        assertEquals(2, customJson.getJSONObject("kv").getInt("n"));
        assertEquals("north", customJson.getJSONObject("kv").getString("shop"));

        assertEquals(1004, new JSONObject(new NetworkMonitorEvent(context, 3, null).toJsonString()).getInt("et"));

        // The detector event uses the negative of its type as its index, writes a fixed
        // placeholder as "ky" and the real app key as "actky".
        JSONObject detector = new JSONObject(new NetworkDetectorEvent(context).toJsonString());
        assertEquals(1005, detector.getInt("et"));
        assertEquals(-1005, detector.getInt("idx"));
        assertEquals("<MTA_APP_KEY>", detector.getString("ky"));
        assertEquals("APP", detector.getString("actky"));
    }

    @Test
    public void eventIndexResumesPastItsReservedBlockAfterARestart() {
        // Consecutive events get indexes 1 and 2. After the counter is set back to 0, the next
        // index is 1001, so it resumes past a reserved block instead of reusing indexes already
        // issued.
        assertEquals(1, new PageViewEvent(context, null, "A", 1, null, null).eventIndex);
        assertEquals(2, new PageViewEvent(context, null, "B", 1, null, null).eventIndex);

        app.stat.util.StatUtils.eventIndex = 0;
        assertEquals(1001, new PageViewEvent(context, null, "C", 1, null, null).eventIndex);
    }
}
