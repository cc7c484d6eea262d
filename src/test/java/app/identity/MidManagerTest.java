/*
 * Tests MidManager's storage of the mid and the codec and rule storage it uses. SdkReset clears
 * static state before each test. A stored mid survives a new MidManager instance and is kept
 * encoded in a system setting. An invalid value reads back as "0". The codec round-trips text and
 * leaves input it cannot decode unchanged. PreferenceStorage stores and returns a FrequencyRule.
 */
package app.identity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.provider.Settings;

import app.stat.util.PermissionChecker;
import app.store.PreferenceStorage;
import app.store.FrequencyRule;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stat.SdkReset;

@RunWith(RobolectricTestRunner.class)
public class MidManagerTest {
    private static final String MID = "0123456789abcdef0123456789abcdef01234567";
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void reset() {
        SdkReset.reset();
    }

    @Test
    public void midIsStoredEncodedAndLoadedBackAfterARestart() {
        MidManager.getInstance(context).persistMid(MID);
        // Dropping the singleton forces the next getInstance to load from storage rather than
        // memory.
        MidManager.instance = null;

        MidInfo info = MidManager.getInstance(context).loadMidInfo();
        assertEquals(MID, info.midValue);
        assertTrue(info.timestamp > 0);
        // The record lives in the system setting "mid.value0" and holds no plain copy of the mid.
        String stored = Settings.System.getString(context.getContentResolver(), "mid.value0");
        assertFalse(stored.contains(MID));
        // Decoding the stored text yields exactly MidInfo.toString(), so the whole record is
        // encoded, not only the mid.
        assertEquals(info.toString(), PermissionChecker.decodeString(stored));
    }

    @Test
    public void anInvalidStoredMidLoadsAsZero() {
        MidManager.getInstance(context).persistMid("0");
        assertEquals("0", MidManager.getInstance(context).loadMidInfo().midValue);
    }

    @Test
    public void codecRoundTripsAndLeavesUndecodableTextAlone() {
        assertEquals("mid record", PermissionChecker.decodeString(PermissionChecker.encodeString("mid record")));
        // Text that is not Base64 is returned unchanged instead of failing.
        assertEquals("not base64 %%", PermissionChecker.decodeString("not base64 %%"));
    }

    @Test
    public void storageKeepsItsFrequencyRule() {
        PreferenceStorage storage = new PreferenceStorage(context, 0);
        // The JSON key "mdays" is read into the field days.
        FrequencyRule rule = new FrequencyRule("{\"times\":3,\"mdays\":5}");
        rule.timestamp = 42L;
        storage.saveRule(rule);

        FrequencyRule read = storage.readRule();
        assertEquals(3, read.times);
        assertEquals(5, read.days);
        // frequency reads back as 1024 although the JSON sets none.
        assertEquals(1024, read.frequency);
        assertEquals(42L, read.timestamp);
    }
}
