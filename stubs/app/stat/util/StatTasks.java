// Stand-in for the Tencent MTA SDK's start-up steps (not served by any registry).
package app.stat.util;

import android.content.Context;

import app.stat.report.ReportBuffer;

import com.tencent.stat.StatConfig;

import java.io.File;
import java.util.List;

import org.json.JSONObject;

import stat.StatReporter;

public class StatTasks {

    /** Loads what the last server reply left: the clock offset and the cfg. */
    public static void loadConfig(Context context) throws Exception {
        StatUtils.diffTime = PreferenceStore.getInt(context, "mta.qq.com.difftime", 0);
        String cfg = PreferenceStore.getString(context, "mta.cfg", null);
        if (cfg != null) {
            StatConfig.serverConfig = new JSONObject(cfg);
        }
    }

    /** Sends what was kept, such as the crash of the last run. */
    public static void reportEvents(Context context) {
        StatReporter.flushEvents(context);
    }

    /** Keeps at most ReportBuffer.maxReports crash files, dropping the oldest. */
    public static void clearOldData(Context context) {
        List<File> files = StatReporter.crashFiles(context);
        for (int i = 0; i < files.size() - ReportBuffer.maxReports; i++) {
            files.get(i).delete();
        }
    }
}
