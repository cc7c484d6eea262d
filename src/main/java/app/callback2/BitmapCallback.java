/*
 * Callback that receives one bitmap, a boolean flag and a throwable.
 */
package app.callback2;

import android.graphics.Bitmap;

public interface BitmapCallback extends LoadCallback {
    void onBitmap(boolean b, Bitmap bitmap, Throwable t);
}
