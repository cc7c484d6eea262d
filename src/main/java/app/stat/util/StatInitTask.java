/*
 * A Runnable that calls StatTasks.loadConfig, reportEvents and clearOldData in that order on the
 * context given at construction. Any throw is swallowed and skips the steps that remain.
 */
package app.stat.util;

import android.content.Context;

public final class StatInitTask implements Runnable {
    public final Context context;

    public StatInitTask(Context ctx) {
        this.context = ctx;
    }

    @Override
    public void run() {
        try {
            StatTasks.loadConfig(this.context);
            StatTasks.reportEvents(this.context);
            StatTasks.clearOldData(this.context);
        } catch (Throwable th) {
        }
    }
}
