// Stand-in for the Tencent MTA SDK's send task (not served by any registry): posts events to the
// stat server and applies its reply.
package dispatch;

import android.net.Proxy;

import com.tencent.stat.StatConfig;

import java.util.List;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.entity.StringEntity;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

import app.stat.report.NetworkMonitor;
import telemetry.NetworkManager;
import telemetry.ResultCallback;

public class SendRequestTask implements Runnable {
    public final NetworkManager manager;
    public final List<String> requests;
    public final ResultCallback callback;

    public SendRequestTask(NetworkManager manager, List<String> requests, ResultCallback callback) {
        this.manager = manager;
        this.requests = requests;
        this.callback = callback;
    }

    @Override
    public void run() {
        boolean sent = false;
        try {
            JSONArray events = new JSONArray();
            for (String request : requests) {
                events.put(new JSONObject(request));
            }
            HttpPost post = new HttpPost(StatConfig.reportUrl);
            // The APN's proxy, else the system one (http.proxyHost / http.proxyPort).
            HttpHost proxy = NetworkMonitor.getInstance(NetworkManager.appContext).proxyHost;
            if (proxy == null && Proxy.getDefaultHost() != null) {
                proxy = new HttpHost(Proxy.getDefaultHost(), Proxy.getDefaultPort());
            }
            if (proxy != null) {
                post.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
            }
            post.setEntity(new StringEntity(events.toString(), "UTF-8"));
            post.setHeader("Content-Type", "application/json");
            HttpResponse response = manager.httpClient.execute(post);
            String body = EntityUtils.toString(response.getEntity(), "UTF-8");
            if (response.getStatusLine().getStatusCode() == 200) {
                manager.handleResponse(new JSONObject(body));
                sent = true;
            }
        } catch (Throwable t) {
            NetworkManager.logger.warn(t);
        }
        if (callback != null) {
            if (sent) {
                callback.onSuccess();
            } else {
                callback.onFailure();
            }
        }
    }
}
