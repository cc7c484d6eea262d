// Stand-in for the okhttputils download client (com.zhy okhttputils, not served; named here as
// the app imports it): turns OkHttp's answer into FileDownloadCallback calls on the main thread -
// a failure or a non-2xx status gives onError, else the body is saved and onResponse gets the file.
package downloader;

import java.io.File;
import java.io.IOException;

import downloadcallback.FileDownloadCallback;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class DownloadCallbackAdapter implements Callback {

    private final DownloadClient client;
    private final FileDownloadCallback callback;
    private final int id;

    public DownloadCallbackAdapter(DownloadClient client, FileDownloadCallback callback, int id) {
        this.client = client;
        this.callback = callback;
        this.id = id;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        deliverError(call, null, e);
    }

    @Override
    public void onResponse(final Call call, final Response response) {
        try {
            // A cancelled call is not checked here; okhttputils' own client reports one to onError
            // as "Canceled!".
            if (!response.isSuccessful()) {
                deliverError(call, response, new IOException("request failed, response code is: " + response.code()));
                return;
            }
            final File file = callback.saveFile(response, id, client.delivery);
            client.delivery.post(new Runnable() {
                @Override
                public void run() {
                    callback.onResponse(file, id);
                }
            });
        } catch (final Exception e) {
            deliverError(call, response, e);
        } finally {
            response.close();
        }
    }

    private void deliverError(final Call call, final Response response, final Exception e) {
        client.delivery.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, response, e, id);
            }
        });
    }
}
