// Stand-in for the QQ open SDK's log (not served by any registry), writing to android.util.Log.
package log;

import android.util.Log;

public class SdkLog {

    public static void log(String tag, String message) {
        Log.i(tag, message);
    }
}
