// Stand-in for the Tencent MTA SDK's logger (not served by any registry), writing to android.util.Log.
package app.stat.util;

import android.util.Log;

public class StatLogger {
    public static final String TAG = "MtaSDK";

    public void debug(Object message) {
        Log.d(TAG, String.valueOf(message));
    }

    public void info(Object message) {
        Log.i(TAG, String.valueOf(message));
    }

    public void warn(Object message) {
        Log.w(TAG, String.valueOf(message));
    }

    public void error(Object message) {
        Log.e(TAG, String.valueOf(message));
    }

    public void exception(Throwable throwable) {
        Log.e(TAG, "", throwable);
    }
}
