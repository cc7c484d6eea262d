/*
 * Result callback with success and failure hooks that take no arguments.
 */
package app.stat.report;

public interface ReportCallback extends telemetry.ResultCallback {
    void onSuccess();

    void onFailure();
}
