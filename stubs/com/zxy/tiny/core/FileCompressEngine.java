// Stand-in for Tiny (com.zxy.tiny, not served): compresses a picture file in the background -
// scaled so that its longer side is at most 1280 px, written as JPEG to a new file in the temp
// directory - and reports the new file's path on the main thread.
package com.zxy.tiny.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.zxy.tiny.Tiny;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.UUID;

import com.zxy.tiny.callback.FileCallback;

/**
 * Unlike Tiny, whose file options can also choose the output file and a target size, this stub
 * reads only options.config and options.quality. It always halves the sample size, then scales to
 * its fixed 1280 px limit, and writes a new JPEG with a random name under java.io.tmpdir/tiny.
 */
public class FileCompressEngine {

    private static final int MAX_SIDE = 1280;

    private final String path;
    private Tiny.FileCompressOptions options = new Tiny.FileCompressOptions();

    FileCompressEngine(String path) {
        this.path = path;
    }

    public FileCompressEngine withOptions(Tiny.FileCompressOptions options) {
        this.options = options;
        return this;
    }

    public void compress(final FileCallback callback) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                String outfile = null;
                Throwable error = null;
                try {
                    outfile = compressNow();
                } catch (Throwable t) {
                    error = t;
                }
                final String result = outfile;
                final Throwable failure = error;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.callback(failure == null, result, failure);
                        }
                    }
                });
            }
        }, "tiny-compress").start();
    }

    private String compressNow() throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            throw new IOException("not a picture: " + path);
        }
        BitmapFactory.Options decode = new BitmapFactory.Options();
        decode.inPreferredConfig = options.config == Bitmap.Config.RGB_565 ? Bitmap.Config.RGB_565 : Bitmap.Config.ARGB_8888;
        decode.inSampleSize = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / (decode.inSampleSize * 2) >= MAX_SIDE) {
            decode.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path, decode);
        if (bitmap == null) {
            throw new IOException("cannot decode " + path);
        }
        float scale = (float) MAX_SIDE / Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (scale < 1f) {
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                    Math.round(bitmap.getHeight() * scale), true);
            bitmap.recycle();
            bitmap = scaled;
        }
        File dir = new File(System.getProperty("java.io.tmpdir"), "tiny");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        File out = new File(dir, UUID.randomUUID() + ".jpg");
        try (OutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, options.quality, stream);
        } finally {
            bitmap.recycle();
        }
        return out.getAbsolutePath();
    }
}
