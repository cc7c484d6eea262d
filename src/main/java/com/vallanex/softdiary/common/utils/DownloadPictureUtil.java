/*
 * Downloads an image URL into the FileCommon.getImage_download() folder on a background task. Back
 * on the main thread, it asks the media scanner to index the file and shows a success or failure
 * toast. Both the HTTP client and the background executor come from NetWorkHelper.
 */
package com.vallanex.softdiary.common.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.vallanex.softdiary.common.videoeditor.common.FileCommon;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import okhttp3.Request;
import okhttp3.Response;

public class DownloadPictureUtil {
    /**
     * 下载图片到 FileCommon.getImage_download()，通知图库后提示；onSaved 不为空时在保存后执行
     */
    public static void downloadPicture(final Context context, final String url, final Runnable onSaved) {
        NetWorkHelper.getInstance().executeTask(new Runnable() {
            @Override
            public void run() {
                File dir = new File(FileCommon.getImage_download());
                dir.mkdirs();
                // The file name is the text after the last "/" of the URL; with no "/",
                // lastIndexOf gives -1 and the whole URL becomes the name.
                final File file = new File(dir, url.substring(url.lastIndexOf("/") + 1));
                boolean saved = false;
                try (Response response = NetWorkHelper.getInstance().getOkHttpClient().newCall(new Request.Builder().url(url).build()).execute();
                     InputStream in = response.body().byteStream();
                     FileOutputStream out = new FileOutputStream(file)) {
                    // Only a 2xx response has its body copied; any other response leaves saved
                    // false and ends in the failure toast.
                    if (response.isSuccessful()) {
                        byte[] buffer = new byte[8192];
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                        }
                        saved = true;
                    }
                } catch (Exception e) {
                    LogcatHelper.getInstance().log(e);
                }
                // Copied into a final local because the posted Runnable can only capture
                // effectively final variables.
                final boolean ok = saved;
                // The toasts and the scanner broadcast run on the main looper, and onSaved runs
                // there too, only after a successful save.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (ok) {
                            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                            ToastUtil.showToast(context, "图片已保存到相册");
                            if (onSaved != null) {
                                onSaved.run();
                            }
                        } else {
                            ToastUtil.showToast(context, "图片保存失败");
                        }
                    }
                });
            }
        });
    }
}
