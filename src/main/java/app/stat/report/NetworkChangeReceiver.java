/*
 * Reacts to connectivity broadcasts by posting monitor.refresh() onto the monitor's handler
 * thread, so onReceive returns at once and refreshes run one after another there; with no handler
 * the event is dropped.
 */
package app.stat.report;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

public class NetworkChangeReceiver extends BroadcastReceiver {
    public final NetworkMonitor monitor;

    public NetworkChangeReceiver(NetworkMonitor networkMonitor) {
        monitor = networkMonitor;
    }

    @Override
    public void onReceive(Context ctx, Intent intent) {
        Handler handler = monitor.handler;
        if (handler == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                monitor.refresh();
            }
        });
    }
}
