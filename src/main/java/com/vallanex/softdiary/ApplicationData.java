/*
 * Application entry point. It keeps the global context and storage root, initialises xUtils, and
 * tracks every live activity through lifecycle callbacks. The saved font scale lives in the
 * "initData" preferences. applyFontScale pushes that scale onto a context's resources, and
 * applyFontScaleToActivities saves a new value, then reapplies and recreates each tracked
 * activity.
 */
package com.vallanex.softdiary;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Environment;

import org.xutils.x;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用入口：全局 Context、存储根目录、字体缩放与 xUtils 初始化
 */
public class ApplicationData extends Application {
    public static Context appContext;
    /** 存储根目录（外部存储根），FileCommon 在此之下建立 softdiary 目录 */
    public static String storageRoot;

    /**
     * Activities that are currently created. Entries are added in onActivityCreated and removed in
     * onActivityDestroyed, so the list only holds activities that have not been destroyed.
     */
    private static final List<Activity> activities = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        storageRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
        x.Ext.init(this);
        // Starts from an empty list each time the process creates the application.
        activities.clear();
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activities.add(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activities.remove(activity);
            }
        });
    }

    /** 保存的字体缩放（1.0/1.2/1.4/1.6），默认 1.0 */
    public static float getFontScale() {
        // Reads the scale through appContext, so onCreate must have run first. If nothing has been
        // saved, 1.0 is returned.
        return appContext.getSharedPreferences("initData", Context.MODE_PRIVATE).getFloat("font_scale", 1.0f);
    }

    /** 在加载布局前把保存的字体缩放设置到 context 的资源上 */
    @SuppressWarnings("deprecation")
    public static void applyFontScale(Context context) {
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        // The configuration is updated only when the scale differs, which avoids a needless
        // resource update on every call.
        if (configuration.fontScale != getFontScale()) {
            configuration.fontScale = getFontScale();
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
    }

    /** 保存新的字体缩放，并让打开着的界面按新字体重建 */
    public static void applyFontScaleToActivities(float fontScale) {
        // Saving the same scale again does nothing, so open screens are not recreated for no
        // change.
        if (fontScale == getFontScale()) {
            return;
        }
        // commit() writes synchronously, so the new value is already stored when the recreated
        // activities read it.
        appContext.getSharedPreferences("initData", Context.MODE_PRIVATE).edit().putFloat("font_scale", fontScale).commit();
        // A copy is iterated because recreate() destroys the activity, and onActivityDestroyed
        // then removes it from the list while the loop runs.
        for (Activity activity : new ArrayList<>(activities)) {
            applyFontScale(activity);
            activity.recreate();
        }
    }
}
