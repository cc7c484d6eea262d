// Stand-in for the okhttputils download client (com.zhy okhttputils, not served; named here as
// the app imports it): one shared OkHttpClient and the main thread the results are delivered on.
package downloader;

import android.os.Handler;
import android.os.Looper;

import okhttp3.OkHttpClient;

public class DownloadClient {

    private static DownloadClient instance;

    public final OkHttpClient okHttpClient = new OkHttpClient();
    final Handler delivery = new Handler(Looper.getMainLooper());

    public static synchronized DownloadClient getInstance() {
        if (instance == null) {
            instance = new DownloadClient();
        }
        return instance;
    }
}
