// Stand-in for the okhttputils file callback (com.zhy okhttputils, not served; named here as the
// app imports it): saves a response body to destFileDir/destFileName, reporting progress (0..1).
package downloadcallback;

import android.os.Handler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public abstract class FileDownloadCallback {

    private final String destFileDir;
    private final String destFileName;

    public FileDownloadCallback(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    public void onBefore(Request request, int id) {
    }

    public abstract void inProgress(float progress, long total, int id);

    public abstract void onError(Call call, Response response, Exception e, int id);

    public abstract void onResponse(File file, int id);

    /** Writes the body to the destination file; progress goes to inProgress on {@code delivery}. */
    public File saveFile(Response response, final int id, Handler delivery) throws IOException {
        File dir = new File(destFileDir);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        File file = new File(dir, destFileName);
        final long total = response.body().contentLength();
        long done = 0;
        int lastPercent = -1;
        try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
                done += n;
                final float progress = total > 0 ? done * 1f / total : 0f;
                // Unlike okhttputils, which posts inProgress after every read, this stub posts
                // only when the whole percent changes. The first chunk always posts because
                // lastPercent starts at -1, so a download gets at most 101 progress calls.
                if ((int) (progress * 100) == lastPercent) {
                    continue;
                }
                lastPercent = (int) (progress * 100);
                delivery.post(new Runnable() {
                    @Override
                    public void run() {
                        inProgress(progress, total, id);
                    }
                });
            }
        }
        return file;
    }
}
