/*
 * Callback that receives parallel bitmap and URL arrays, a flag and a throwable.
 */
package app.callback2;

import android.graphics.Bitmap;

public interface BitmapsStringsCallback extends LoadCallback {
    void onBitmapsAndStrings(boolean b, Bitmap[] bitmaps, String[] urls, Throwable t);
}
