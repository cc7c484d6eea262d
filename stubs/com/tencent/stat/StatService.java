// Stand-in for the Tencent MTA SDK's public StatService (not served by any registry): the calls
// that the QQ auth setup finds by reflection, run through the bundled MTA code.
package com.tencent.stat;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import app.stat.report.CrashHandler;
import app.stat.report.PeriodicReporter;
import app.stat.util.PreferenceStore;
import app.stat.util.StatInitTask;

import java.util.Arrays;

import org.json.JSONArray;

import stat.EventSender;
import stat.StatReporter;
import stat.event.CustomEvent;
import stat.event.SessionEnvEvent;

/**
 * Ignores requiredVersion and always returns true, whereas the MTA SDK checks that version against
 * its own.
 */
public class StatService {

    /** Starts the service under appKey: init task, crash handler, periodic flush, session env event. */
    public static boolean startStatService(Context context, String appKey, String requiredVersion) {
        StatConfig.appKey = appKey;
        StatReporter.getContext(context);
        if (StatReporter.handler == null) {
            HandlerThread thread = new HandlerThread("StatService");
            thread.start();
            StatReporter.handler = new Handler(thread.getLooper());
        }
        StatReporter.handler.post(new StatInitTask(StatReporter.context));
        if (StatConfig.autoExceptionCaught) {
            CrashHandler.instance = new CrashHandler(context);
            CrashHandler.instance.install();
        }
        if (StatConfig.reportStrategy == StatReportStrategy.PERIOD && PeriodicReporter.instance == null) {
            PeriodicReporter.instance = new PeriodicReporter(context);
            PeriodicReporter.instance.schedule();
        }
        new EventSender(new SessionEnvEvent(context, StatReporter.getSessionId(context, true, null), StatConfig.serverConfig, null)).send();
        return true;
    }

    public static void reportQQ(Context context, String qq) {
        PreferenceStore.putString(context, "mta.acc.qq", qq);
    }

    public static void trackCustomEvent(Context context, String eventId, String... args) {
        CustomEvent event = new CustomEvent(context, StatReporter.getSessionId(context, false, null), eventId, null);
        if (args != null && args.length > 0) {
            event.eventInfo.jsonArray = new JSONArray(Arrays.asList(args));
        }
        StatReporter.storeEvent(event);
    }

    /**
     * maxNumber is ignored here, unlike the SDK, where it caps how many events one commit sends.
     */
    public static void commitEvents(Context context, int maxNumber) {
        StatReporter.flushEvents(context);
    }
}
