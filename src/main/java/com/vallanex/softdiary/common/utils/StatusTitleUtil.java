/*
 * Colors the status bar from the current theme and switches its icons between light and dark.
 * changeTitle only reruns setStateTitle after a theme change.
 */
package com.vallanex.softdiary.common.utils;

import android.app.Activity;
import android.view.View;
import android.view.Window;

import androidx.core.content.ContextCompat;

/**
 * 状态栏颜色与字体颜色
 */
public class StatusTitleUtil {
    /** 状态栏取当前主题色 */
    public static void setStateTitle(Activity activity) {
        int colorId = CommonUtils.getThemeColorId(activity, CommonUtils.getTheme(activity));
        // A -1 from CommonUtils.getThemeColorId means there is no color resource, so the status
        // bar keeps its current color.
        if (colorId != -1) {
            setStatusBarColor(activity, colorId);
        }
    }

    /** 主题变化后刷新状态栏 */
    public static void changeTitle(Activity activity) {
        setStateTitle(activity);
    }

    public static void setStatusBarColor(Activity activity, int colorRes) {
        activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, colorRes));
    }

    /** dark 为 true 时状态栏用深色图标（浅色背景） */
    public static void setStatusBarDarkTheme(Activity activity, boolean dark) {
        Window window = activity.getWindow();
        // Reads the current flags and changes only the light-status-bar bit, leaving every other
        // system UI flag as it was.
        int flags = window.getDecorView().getSystemUiVisibility();
        if (dark) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        window.getDecorView().setSystemUiVisibility(flags);
    }
}
