/*
 * Checks two reporting paths under Robolectric. The first sends an uncaught exception through the
 * installed crash handler. The exception must reach both the previous default handler and a
 * registered listener, and it must leave a crash file that a later flush uploads and deletes. The
 * second uses the PERIOD strategy, where stored events wait in a buffer until a scheduled timer
 * sends them. Each test first clears the SDK's static state, and reporting goes to a local stat
 * server started as a proxy and stopped afterwards.
 */
package app.stat.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.tencent.stat.StatConfig;
import com.tencent.stat.StatReportStrategy;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stat.SdkReset;
import stat.StatReporter;
import stat.event.PageViewEvent;
import stat.server.StatServer;
import telemetry.ReportScheduler;

@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Captured when the test instance is built, before any test installs a handler, so restore()
     * can put back the JVM-wide default; otherwise the crash handler would stay installed for
     * later tests.
     */
    private final Thread.UncaughtExceptionHandler original = Thread.getDefaultUncaughtExceptionHandler();
    private StatServer server;

    @Before
    public void reset() {
        // Clears static SDK state left by earlier tests before the reporter is given this test's
        // Application context.
        SdkReset.reset();
        StatReporter.getContext(context);
    }

    @After
    public void restore() {
        Thread.setDefaultUncaughtExceptionHandler(original);
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void crashIsKeptInAFileThatTheNextFlushSendsAndDeletes() throws Exception {
        Throwable[] seen = new Throwable[2];
        // Installed before the crash handler so it becomes the handler the crash handler chains
        // to; seen[0] proves the chain is kept.
        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> seen[0] = throwable);
        CrashHandler.instance = new CrashHandler(context);
        CrashHandler.instance.install();
        CrashListenerHub.getInstance(context).listeners.add((thread, throwable) -> seen[1] = throwable);
        RuntimeException crash = new RuntimeException("crashed");

        // Calls the default handler directly instead of throwing, so the test thread survives
        // while the crash handler runs its whole path.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);

        assertSame(crash, seen[0]);
        assertSame(crash, seen[1]);
        // Exactly one crash file exists before any server runs, so the crash was written to disk,
        // not sent.
        assertEquals(1, StatReporter.crashFiles(context).size());

        server = StatServer.startAsProxy();
        StatReporter.flushEvents(context);
        // The flush is asynchronous; waiting on both conditions checks the upload and the file
        // deletion together.
        SdkReset.await(() -> server.events.size() == 1 && StatReporter.crashFiles(context).isEmpty());
        JSONObject event = server.events.get(0);
        assertEquals(3, event.getInt("et"));
        assertEquals(2, event.getInt("ea"));
        assertTrue(event.getString("er").contains("crashed"));
    }

    @Test
    public void periodStrategyKeepsEventsUntilTheTimerFlushesThem() throws Exception {
        server = StatServer.startAsProxy();
        StatConfig.reportStrategy = StatReportStrategy.PERIOD;
        StatConfig.reportInterval = 0;
        StatReporter.storeEvent(new PageViewEvent(context, null, "Kept", 1, null, null));
        // Under PERIOD the event is buffered, not sent; one entry in ReportBuffer.reports shows
        // nothing has gone out yet.
        assertEquals(1, ReportBuffer.reports.size());
        // each timer fires at once (0 minutes); back on INSTANT it does not re-arm
        new ReportScheduler(context).scheduleReport();
        StatConfig.reportStrategy = StatReportStrategy.INSTANT;
        SdkReset.await(() -> server.events.size() == 1);
        assertEquals("Kept", server.events.get(0).getString("pi"));

        // Repeats the check through PeriodicReporter instead of ReportScheduler, expecting the
        // buffered event as the second arrival at the server.
        StatConfig.reportStrategy = StatReportStrategy.PERIOD;
        StatReporter.storeEvent(new PageViewEvent(context, null, "Later", 1, null, null));
        new PeriodicReporter(context).schedule();
        StatConfig.reportStrategy = StatReportStrategy.INSTANT;
        SdkReset.await(() -> server.events.size() == 2);
        assertEquals("Later", server.events.get(1).getString("pi"));
    }
}
