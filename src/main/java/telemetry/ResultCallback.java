/*
 * Success and failure callbacks that sendRequest passes on to SendRequestTask.
 */
package telemetry;

public interface ResultCallback {
    void onSuccess();

    void onFailure();
}
