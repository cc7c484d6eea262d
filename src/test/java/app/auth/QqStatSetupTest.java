/*
 * Checks that QqStatSetup configures the Tencent stat SDK and that a report keeps the QQ openId.
 * SdkReset clears the SDK's static state before each test, and the timer of the PeriodicReporter
 * started by the setup is cancelled afterwards so it cannot fire into later tests. Setting up with
 * app id "1105" should enable reporting and set the app key, a periodic strategy of 1440, no
 * automatic exception catching, and a running reporter.
 */
package app.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import app.report.ReportBridge;
import app.stat.report.PeriodicReporter;
import app.stat.util.PreferenceStore;

import com.tencent.stat.StatConfig;
import com.tencent.stat.StatReportStrategy;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import request.QqToken;
import stat.SdkReset;

@RunWith(RobolectricTestRunner.class)
public class QqStatSetupTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void reset() {
        SdkReset.reset();
    }

    @After
    public void stopTimer() {
        if (PeriodicReporter.instance != null) {
            PeriodicReporter.instance.timer.cancel();
        }
    }

    @Test
    public void setupStartsTheStatServiceAndTheReportKeepsTheQq() {
        QqStatSetup setup = new QqStatSetup("1105", context);

        assertTrue(ReportBridge.reportEnabled);
        // The app key is the app id prefixed with "Aqc".
        assertEquals("Aqc1105", StatConfig.appKey);
        assertEquals(StatReportStrategy.PERIOD, StatConfig.reportStrategy);
        assertEquals(1440, StatConfig.reportInterval);
        assertFalse(StatConfig.autoExceptionCaught);
        assertTrue(PeriodicReporter.instance != null);

        QqToken token = new QqToken(setup.config.appId);
        token.openId = "OPENID";
        // Reporting with a token stores its openId under the preference "mta.acc.qq".
        ReportBridge.reportEvent(context, token);
        assertEquals("OPENID", PreferenceStore.getString(context, "mta.acc.qq", null));
    }
}
