/*
 * Measures the bottom navigation bar as the display's full height minus the height given to apps.
 * For example, 2400 minus 2280 gives 120 pixels, and the result is 0 when nothing is reserved.
 */
package com.vallanex.softdiary.common.utils;

import android.app.Activity;
import android.util.DisplayMetrics;

public class VirtualkeyboardHeight {
    /**
     * 底部导航栏高度：屏幕真实高度减去可用高度
     */
    public static int getBottomStatusHeight(Activity activity) {
        DisplayMetrics real = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(real);
        DisplayMetrics usable = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(usable);
        return real.heightPixels - usable.heightPixels;
    }
}
