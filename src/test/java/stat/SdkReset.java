/*
 * Sets the stat SDK's static state back to starting values before each test, and offers a polling
 * wait for conditions met on other threads. reset nulls the cached singletons and stored values,
 * clears the report buffer in place, sets the counters back, and restores StatConfig to fixed
 * defaults. EventTest sets its app key only after calling reset, since reset clears it.
 */
package stat;

import static org.junit.Assert.assertTrue;

import app.identity.MidManager;
import app.stat.report.CrashHandler;
import app.stat.report.CrashListenerHub;
import app.stat.report.NetworkMonitor;
import app.stat.report.PeriodicReporter;
import app.stat.report.ReportBuffer;
import app.stat.util.DeviceInfoCollector;
import app.stat.util.PreferenceStore;
import app.stat.util.StatUtils;

import com.tencent.stat.StatConfig;
import com.tencent.stat.StatReportStrategy;

import java.util.function.BooleanSupplier;

import stat.event.Event;
import telemetry.NetworkManager;

/** Resets the SDK's process-wide state, which Robolectric keeps from one test to the next. */
public final class SdkReset {

    public static void reset() {
        PreferenceStore.prefs = null;
        // After these counters are reset, EventTest sees an index of 1 on the first event.
        StatUtils.eventIndex = 0;
        StatUtils.firstActivate = -1;
        StatUtils.checkTime = -1L;
        StatUtils.diffTime = 0;
        Event.machineId = null;
        NetworkManager.instance = null;
        NetworkMonitor.instance = null;
        MidManager.instance = null;
        StatManager.instance = null;
        device.info.SettingsStore.instance = null;
        DeviceInfoCollector.deviceInfo = null;
        StatReporter.context = null;
        StatReporter.sessionId = 0;
        // Cleared in place rather than replaced.
        ReportBuffer.reports.clear();
        CrashHandler.instance = null;
        CrashListenerHub.instance = null;
        CrashHandler.defaultHandler = null;
        PeriodicReporter.instance = null;
        // Fixed config defaults: instant reporting, an interval of 1440, exception capture and
        // sending on, and no server config or app key.
        StatConfig.reportStrategy = StatReportStrategy.INSTANT;
        StatConfig.reportInterval = 1440;
        StatConfig.autoExceptionCaught = true;
        StatConfig.sendFlag = true;
        StatConfig.serverConfig = null;
        StatConfig.appKey = null;
    }

    /**
     * Checks the condition up to 200 times, 50 ms apart, about ten seconds in all, then asserts it
     * once more, so a timeout fails the test instead of returning quietly.
     */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }
}
