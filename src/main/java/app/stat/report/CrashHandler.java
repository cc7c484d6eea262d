/*
 * Process-wide uncaught-exception handler that records a crash before the app dies. install()
 * captures the previous default handler and puts the static instance in its place. On a crash,
 * uncaughtException ends the current session, records the throwable, notifies each listener held
 * by CrashListenerHub and saves pending reports. It then hands the crash on to the captured
 * handler.
 */
package app.stat.report;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.tencent.stat.StatConfig;
import stat.StatReporter;

import app.stat.util.StatLogger;
import app.stat.util.StatUtils;

public final class CrashHandler implements Thread.UncaughtExceptionHandler {
    public static StatLogger logger = StatUtils.getLogger();
    public static volatile CrashHandler instance = null;
    public static Thread.UncaughtExceptionHandler defaultHandler = null;
    /**
     * Set on the first crash this object sees, so any later call on the same object only logs and
     * returns.
     */
    public boolean handled = false;

    public CrashHandler(Context context) {
    }

    public void install() {
        // Runs only while defaultHandler is still null; once a previous handler has been captured,
        // further calls change nothing.
        if (defaultHandler == null) {
            defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(instance);
            logger.debug("set up java crash handler:" + instance);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        if (this.handled) {
            logger.error("already handle the uncaugth exception:" + throwable);
            return;
        }
        this.handled = true;
        logger.debug("catch app crash");
        Handler handler = StatReporter.handler;
        // Reporting needs both the send switch and a known context; without either, the crash goes
        // straight to the chained handler.
        if (StatConfig.sendFlag && StatReporter.context != null) {
            try {
                StatReporter.endSession(null, true);
                if (StatConfig.autoExceptionCaught) {
                    StatReporter.recordCrash(thread, throwable);
                    for (CrashListener listener : CrashListenerHub.getInstance(StatReporter.context).listeners) {
                        listener.onCrash(thread, throwable);
                    }
                    Log.e("MtaSDK.CaughtExp", "MTA has caught the following uncaught exception:");
                    Log.e("MtaSDK.CaughtExp", "", throwable);
                    Log.e("MtaSDK.CaughtExp", "App uncaught exception end.");
                } else {
                    StatReporter.logger.warn("crash happened, but MTA Auto Exception Caught Report is desable.");
                }
                StatReporter.saveReports(StatReporter.context);
                StatLogger serviceConfig = StatConfig.logger;
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
        if (defaultHandler != null) {
            logger.debug("Call the original uncaught exception handler.");
            Thread.UncaughtExceptionHandler uncaughtExceptionHandler = defaultHandler;
            // Skips chaining to another CrashHandler to avoid handling the same crash twice.
            if (!(uncaughtExceptionHandler instanceof CrashHandler)) {
                uncaughtExceptionHandler.uncaughtException(thread, throwable);
            }
        }
    }
}
