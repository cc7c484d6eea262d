/*
 * Changes an activity window's alpha by editing its layout attributes and setting them back, which
 * applies the change.
 */
package com.vallanex.softdiary.common.utils;

import android.app.Activity;
import android.view.WindowManager;

public class UIUtils {
    /**
     * 设置窗口透明度（弹窗时变暗，夜间模式 0.5）
     */
    public static void backgroundAlpha(Activity activity, float alpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        activity.getWindow().setAttributes(lp);
    }
}
