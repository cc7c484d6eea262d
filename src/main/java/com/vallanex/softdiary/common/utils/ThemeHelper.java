/*
 * Stores the chosen theme position in the "initData" preferences under "theme". getTheme defaults
 * to 0, which is "pink" in THEMES.
 */
package com.vallanex.softdiary.common.utils;

import android.content.Context;

/**
 * 主题：保存卡片选择器中选中的位置，THEMES 为各位置的主题名（与颜色资源同名）
 */
public class ThemeHelper {
    public static final String[] THEMES = {"pink", "purple", "blue", "green", "green_light", "yellow", "orange", "red"};

    public static int getTheme(Context context) {
        return context.getSharedPreferences("initData", Context.MODE_PRIVATE).getInt("theme", 0);
    }

    public static void setTheme(Context context, int position) {
        // commit writes before returning, instead of in the background as apply would.
        context.getSharedPreferences("initData", Context.MODE_PRIVATE).edit().putInt("theme", position).commit();
    }
}
