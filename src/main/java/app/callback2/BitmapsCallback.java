/*
 * Callback that receives an array of bitmaps, a boolean flag and a throwable.
 */
package app.callback2;

import android.graphics.Bitmap;

public interface BitmapsCallback extends LoadCallback {
    void onBitmaps(boolean b, Bitmap[] bitmap, Throwable t);
}
