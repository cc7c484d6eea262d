// Stand-in for the QQ open SDK's TA report client (its server is not rebuilt): events are logged.
package tracking;

import android.util.Log;

import java.util.Arrays;

public class ReportClient {
    public static final ReportClient instance = new ReportClient();

    public static ReportClient getInstance() {
        return instance;
    }

    public void sendEvent(String... fields) {
        Log.i("openSDK_LOG.ReportClient", Arrays.toString(fields));
    }
}
