/*
 * Schedules one delayed flush of statistics events when the reporting strategy is periodic; each
 * ReportTask then reschedules the next.
 */
package telemetry;

import android.content.Context;

import app.stat.util.StatLogger;

import com.tencent.stat.StatConfig;
import com.tencent.stat.StatReportStrategy;

import java.util.Timer;

public class ReportScheduler {
    public static volatile ReportScheduler instance;
    public Context context = null;
    public Timer timer = null;

    public ReportScheduler(Context context) {
        this.context = context.getApplicationContext();
        // A non-daemon timer thread shared by every scheduled ReportTask.
        this.timer = new Timer(false);
    }

    public void scheduleReport() {
        if (StatConfig.reportStrategy == StatReportStrategy.PERIOD) {
            // reportInterval is treated as minutes: e.g. 5 gives 5 * 60 * 1000 = 300,000 ms.
            long delay = StatConfig.reportInterval * 60 * 1000;
            StatLogger config = StatConfig.logger;

            ReportTask task = new ReportTask(this);
            Timer timer = this.timer;
            if (timer != null) {
                timer.schedule(task, delay);
            }
        }
    }
}
