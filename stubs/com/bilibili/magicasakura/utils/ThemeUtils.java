// Stand-in for MagicaSakura (com.bilibili.magicasakura, not served): after a theme switch, lets the
// caller re-colour the activity and then every view in it.
package com.bilibili.magicasakura.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

public final class ThemeUtils {

    public interface ExtraRefreshable {
        void refreshGlobal(Activity activity);

        void refreshSpecificView(View view);
    }

    private ThemeUtils() {
    }

    public static void refreshUI(Context context, ExtraRefreshable extraRefreshable) {
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (!(context instanceof Activity) || extraRefreshable == null) {
            return;
        }
        Activity activity = (Activity) context;
        extraRefreshable.refreshGlobal(activity);
        refreshView(activity.getWindow().getDecorView(), extraRefreshable);
    }

    /**
     * Here only the caller's refreshSpecificView runs on each view; MagicaSakura's own refresh
     * also retints its Tintable views, which this stub skips.
     */
    private static void refreshView(View view, ExtraRefreshable extraRefreshable) {
        extraRefreshable.refreshSpecificView(view);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                refreshView(group.getChildAt(i), extraRefreshable);
            }
        }
        view.invalidate();
    }

    public static int getColor(Context context, int colorId) {
        return ContextCompat.getColor(context, colorId);
    }
}
