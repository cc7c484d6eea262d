/*
 * Flushes events once, cancels itself, then has the scheduler queue a fresh task, repeating while
 * the strategy stays periodic.
 */
package telemetry;

import app.stat.util.StatLogger;

import com.tencent.stat.StatConfig;

import java.util.TimerTask;

import stat.StatReporter;

public class ReportTask extends TimerTask {
    public final ReportScheduler scheduler;

    public ReportTask(ReportScheduler scheduler) {
        this.scheduler = scheduler;
    }

    @Override
    public void run() {
        StatLogger config = StatConfig.logger;
        StatReporter.flushEvents(scheduler.context);
        cancel();
        scheduler.scheduleReport();
    }
}
