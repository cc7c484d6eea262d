/*
 * Callback that CrashHandler invokes for each uncaught crash it reports.
 */
package app.stat.report;

public interface CrashListener {
    void onCrash(Thread thread, Throwable throwable);
}
