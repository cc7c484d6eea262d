/*
 * Sends statistics events over HTTP through one lazily created shared instance and applies what
 * the server sends back. getInstance builds it with double-checked locking on the volatile field;
 * the constructor keeps the application context in a static field and creates the sender pool and
 * an Apache HTTP client. sendRequest hands an event's JSON to a SendRequestTask on the pool, and
 * handleResponse stores an identifier, configuration and a clock offset taken from a response.
 */
package telemetry;

import android.content.Context;

import app.net.KeepAliveDurationStrategy;
import app.identity.MidManager;
import app.stat.util.StatLogger;

import app.stat.util.PreferenceStore;
import util.StatHelper;

import com.tencent.stat.StatConfig;

import dispatch.SendRequestTask;

import stat.event.Event;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;

import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONObject;

import validation.MidValidator;

import workers.SenderThreadPool;

public class NetworkManager {
    public static StatLogger logger = StatHelper.getLogger();
    public static volatile NetworkManager instance = null;
    public static Context appContext = null;
    public SenderThreadPool threadPool = null;
    public StringBuilder buffer = new StringBuilder(4096);
    public DefaultHttpClient httpClient = null;
    public long lastTime = 0;

    public void sendRequest(Event event, ResultCallback callback) {
        // Wraps the event's JSON text in a one-element list for SendRequestTask, which also
        // receives this manager and the callback.
        List<String> requests = Arrays.asList(event.toJsonString());
        SenderThreadPool pool = threadPool;
        // If construction failed before the pool existed, threadPool is null and the event is
        // dropped without calling the callback.
        if (pool != null) {
            ((ExecutorService) pool.executor).execute(new SendRequestTask(this, requests, callback));
        }
    }

    public NetworkManager(Context context) {
        // Any failure is only logged as a warning, leaving later fields such as httpClient null.
        try {
            appContext = context.getApplicationContext();
            // Seconds since the epoch, not milliseconds.
            lastTime = System.currentTimeMillis() / 1000;
            threadPool = new SenderThreadPool(6);

            StatLogger config = StatConfig.logger;
            BasicHttpParams opts = new BasicHttpParams();
            HttpConnectionParams.setStaleCheckingEnabled(opts, false);
            // Connection and socket read timeouts are both 10,000 ms, with stale-connection
            // checking turned off.
            HttpConnectionParams.setConnectionTimeout(opts, 10 * 1000);
            HttpConnectionParams.setSoTimeout(opts, 10 * 1000);

            httpClient = new DefaultHttpClient(opts);
            httpClient.setKeepAliveStrategy(new KeepAliveDurationStrategy(this));
        } catch (Throwable warn) {
            logger.warn(warn);
        }
    }

    public static NetworkManager getInstance(Context context) {
        if (instance == null) {
            synchronized (NetworkManager.class) {
                if (instance == null) {
                    instance = new NetworkManager(context);
                }
            }
        }
        return instance;
    }

    public final void handleResponse(JSONObject jsonObject) {
        try {
            String midString = jsonObject.optString("mid");
            if (MidValidator.isValid(midString)) {
                StatLogger config = StatConfig.logger;
                MidManager.getInstance(appContext).persistMid(midString);
            }

            // isNull is true both for an absent key and for a JSON null, so either case skips this
            // step.
            if (!jsonObject.isNull("cfg")) {
                JSONObject cfg = jsonObject.getJSONObject("cfg");
                StatConfig.updateConfig(appContext, cfg);
            }
            if (!jsonObject.isNull("ncts")) {
                // Server time minus local time in seconds; e.g. ncts 1000 against a local 990
                // gives 10, which is kept in StatHelper and in preferences.
                int diff_time = (int) (jsonObject.getInt("ncts") - (System.currentTimeMillis() / 1000));
                StatLogger config = StatConfig.logger;
                StatHelper.checkTime = System.currentTimeMillis();

                PreferenceStore.putLong(appContext, "mta.qq.com.checktime", StatHelper.checkTime);
                StatHelper.diffTime = diff_time;
                PreferenceStore.putInt(appContext, "mta.qq.com.difftime", diff_time);
            }
        } catch (Throwable throwable) {
            // Steps that completed before a failure stay applied; the failure is only logged.
            logger.error(throwable);
        }
    }
}
