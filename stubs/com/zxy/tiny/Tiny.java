// Stand-in for Tiny (com.zxy.tiny, not served): image compression,
// Tiny.getInstance().source(path).asFile().withOptions(options).compress(callback).
package com.zxy.tiny;

import android.graphics.Bitmap;

import com.zxy.tiny.core.CompressEngine;

public final class Tiny {

    private static final Tiny INSTANCE = new Tiny();

    /** How a picture is compressed into a file: pixel format and JPEG quality (0..100). */
    public static class FileCompressOptions {
        public Bitmap.Config config = Bitmap.Config.ARGB_8888;
        public int quality = 76;
    }

    private Tiny() {
    }

    public static Tiny getInstance() {
        return INSTANCE;
    }

    /** Tiny's debug logging: the app never turns it on. */
    public boolean isDebug() {
        return false;
    }

    public CompressEngine source(String path) {
        return new CompressEngine(path);
    }
}
