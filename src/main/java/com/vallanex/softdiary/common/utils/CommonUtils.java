package com.vallanex.softdiary.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.core.content.ContextCompat;

import com.vallanex.softdiary.view.dialog.PriDialog;
import com.vallanex.softdiary.view.ui.my.act.LoginAct;

import java.util.regex.Pattern;

/**
 * Shared helpers for theme colours, email checks, login gating and the first-run privacy dialog.
 */
public class CommonUtils {
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

    /** 当前主题名 */
    public static String getTheme(Context context) {
        int position = ThemeHelper.getTheme(context);
        // An index outside THEMES gives null, which getThemeColorId then turns into -1.
        if (position < 0 || position >= ThemeHelper.THEMES.length) {
            return null;
        }
        return ThemeHelper.THEMES[position];
    }

    /** 主题名对应的颜色资源，没有时为 -1 */
    public static int getThemeColorId(Context context, String themeName) {
        // getIdentifier returns 0 when no colour resource has that name, so both a missing name
        // and an unknown one give -1.
        int id = themeName == null ? 0 : context.getResources().getIdentifier(themeName, "color", context.getPackageName());
        return id == 0 ? -1 : id;
    }

    /** 颜色资源转 "#RRGGBB" */
    public static String changeColor(Integer colorRes, Context context) {
        // The mask drops the alpha byte. Colour 0xFF3F51B5 gives "#3F51B5", and %06X pads with
        // zeros, so 0xFF0000FF gives "#0000FF".
        return String.format("#%06X", 0xFFFFFF & ContextCompat.getColor(context, colorRes));
    }

    public static boolean isEmail(String text) {
        return text != null && EMAIL.matcher(text).matches();
    }

    /**
     * 已登录时打开 target，否则先去登录
     */
    public static void isLogin(Intent target, Activity activity, boolean flag) {
        // The login flag is read from StorageUtil for each call.
        if (StorageUtil.readLoginStatus(activity)) {
            activity.startActivity(target);
        } else {
            ToastUtil.showToast(activity, "请您先登录");
            activity.startActivity(new Intent(activity, LoginAct.class));
        }
    }

    /**
     * 首次打开时显示隐私政策，同意后执行 onAgree；已同意过则直接执行
     */
    public static void showPriDialog(Activity activity, final Runnable onAgree) {
        // The stored flag "1" means the policy was accepted, and the dialog is skipped. Any other
        // value, including the default "0", shows the dialog.
        if ("1".equals(SPUtils.getData("one_opne_app", "0"))) {
            onAgree.run();
            return;
        }
        new PriDialog(activity, new PriDialog.IPriDialogCallBack() {
            @Override
            public void callBack() {
                // onAgree runs only from the dialog's agree callback; dismissing the dialog
                // another way does not run it.
                onAgree.run();
            }
        }).show();
    }
}
