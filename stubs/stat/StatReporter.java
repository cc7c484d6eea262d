// Stand-in for the Tencent MTA SDK's service core (not served by any registry): the SDK context,
// the session, the events kept for a later send (ReportBuffer in memory, crash files on disk)
// and their flush to the stat server.
package stat;

import android.content.Context;
import android.os.Handler;

import app.stat.report.CrashFileCallback;
import app.stat.report.ReportBuffer;
import app.stat.report.SpecifiedReportInfo;
import app.stat.util.StatLogger;

import com.tencent.stat.StatConfig;
import com.tencent.stat.StatReportStrategy;

import dispatch.SendRequestTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stat.event.ErrorEvent;
import stat.event.Event;
import telemetry.NetworkManager;

public class StatReporter {
    public static volatile Context context;
    public static Handler handler;
    public static StatLogger logger = new StatLogger();
    public static int sessionId;

    /** The SDK context, taken from the given one when none is stored yet; null when neither is. */
    public static Context getContext(Context ctx) {
        if (context == null && ctx != null) {
            context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        }
        return context;
    }

    public static synchronized int getSessionId(Context ctx, boolean newSession, SpecifiedReportInfo reportInfo) {
        if (newSession || sessionId == 0) {
            sessionId = (int) (System.currentTimeMillis() / 1000);
        }
        return sessionId;
    }

    /** Ends the current session: the next event starts a new one. */
    public static synchronized void endSession(Context ctx, boolean crashed) {
        sessionId = 0;
    }

    /** Sends the event now under the INSTANT strategy, else keeps it for the next flush. */
    public static void storeEvent(Event event) {
        if (StatConfig.reportStrategy == StatReportStrategy.INSTANT) {
            new EventSender(event).send();
            return;
        }
        synchronized (ReportBuffer.reports) {
            if (ReportBuffer.reports.size() < ReportBuffer.maxReports) {
                ReportBuffer.reports.add(event.toJsonString());
            }
        }
    }

    /** Keeps an error event for the crash on thread, to be written by saveReports. */
    public static void recordCrash(Thread thread, Throwable throwable) {
        synchronized (ReportBuffer.reports) {
            ReportBuffer.reports.add(new ErrorEvent(context, getSessionId(context, false, null), 2, throwable, thread, null).toJsonString());
        }
    }

    /** Writes the kept events to crash files, which survive the process. */
    public static void saveReports(Context ctx) {
        synchronized (ReportBuffer.reports) {
            File dir = crashDir(ctx);
            dir.mkdirs();
            for (int i = 0; i < ReportBuffer.reports.size(); i++) {
                try (FileOutputStream out = new FileOutputStream(new File(dir, System.currentTimeMillis() + "_" + i))) {
                    out.write(ReportBuffer.reports.get(i).getBytes("UTF-8"));
                } catch (Exception e) {
                    logger.error(e);
                }
            }
            ReportBuffer.reports.clear();
        }
    }

    public static boolean hasPendingReports() {
        String[] files = context == null ? null : crashDir(context).list();
        return !ReportBuffer.reports.isEmpty() || (files != null && files.length > 0);
    }

    /** Sends the kept events in one request, then each crash file, deleted once it is sent. */
    public static void flushEvents(Context ctx) {
        NetworkManager manager = NetworkManager.getInstance(ctx);
        if (manager.threadPool == null) {
            return;
        }
        synchronized (ReportBuffer.reports) {
            if (!ReportBuffer.reports.isEmpty()) {
                manager.threadPool.executor.execute(new SendRequestTask(manager, new ArrayList<>(ReportBuffer.reports), null));
                ReportBuffer.reports.clear();
            }
        }
        for (File file : crashFiles(ctx)) {
            try (FileInputStream in = new FileInputStream(file)) {
                byte[] data = new byte[(int) file.length()];
                int read = in.read(data);
                List<String> report = Collections.singletonList(new String(data, 0, Math.max(read, 0), "UTF-8"));
                manager.threadPool.executor.execute(new SendRequestTask(manager, report, new CrashFileCallback(file.getName())));
            } catch (Exception e) {
                logger.error(e);
            }
        }
    }

    /** The crash files, oldest first (their names start with the time they were written). */
    public static List<File> crashFiles(Context ctx) {
        File[] files = crashDir(ctx).listFiles();
        List<File> list = new ArrayList<>();
        if (files != null) {
            Collections.addAll(list, files);
            Collections.sort(list);
        }
        return list;
    }

    public static File crashDir(Context ctx) {
        return new File(common.StatFileUtils.buildPath(ctx, "mtajcrash", ""));
    }
}
