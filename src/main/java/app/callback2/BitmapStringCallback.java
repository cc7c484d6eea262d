/*
 * Callback that receives one bitmap with its URL, a flag and a throwable.
 */
package app.callback2;

import android.graphics.Bitmap;

public interface BitmapStringCallback extends LoadCallback {
    void onBitmapAndString(boolean b, Bitmap bitmap, String url, Throwable t);
}
