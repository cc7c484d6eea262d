/*
 * Flushes pending reports on a repeating timer while the report strategy is PERIOD. Each call to
 * schedule() arms a one-shot task that flushes events for the stored context and then calls
 * schedule() again. The period is therefore re-read from StatConfig on every cycle, and the chain
 * stops once the strategy is no longer PERIOD.
 */
package app.stat.report;

import android.content.Context;

import com.tencent.stat.StatConfig;
import com.tencent.stat.StatReportStrategy;
import stat.StatReporter;

import java.util.Timer;
import java.util.TimerTask;

import app.stat.util.StatLogger;

public class PeriodicReporter {
    public static volatile PeriodicReporter instance;
    public Timer timer = null;
    public Context context = null;

    public PeriodicReporter(Context context) {
        if (context != null) {
            if (context.getApplicationContext() != null) {
                this.context = context.getApplicationContext();
            } else {
                this.context = context;
            }
        }
        // A non-daemon timer thread; its tasks run one after another on it.
        this.timer = new Timer(false);
    }

    public void schedule() {
        if (StatConfig.reportStrategy == StatReportStrategy.PERIOD) {
            // StatConfig.reportInterval is in minutes; e.g. 5 gives 5 * 60 * 1000 = 300000 ms.
            long statSendPeriodMillis = StatConfig.reportInterval * 60 * 1000;
            StatLogger serviceConfig = StatConfig.logger;
            // one-shot task that reports and then schedules the next run
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    StatLogger serviceConfig = StatConfig.logger;
                    StatReporter.flushEvents(context);
                    cancel();
                    schedule();
                }
            };
            if (this.timer != null) {
                this.timer.schedule(task, statSendPeriodMillis);
            }
        }
    }
}
