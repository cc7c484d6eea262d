/*
 * Base activity that fixes the order of setup. onCreate sets the layout from getContentId, styles
 * the status title and binds ButterKnife views. It then calls initData, initView, initListen and
 * processLogic in that order, and any exception is printed instead of crashing creation. Pause and
 * resume are reported to the com.baidu.mobstat StatService only when the one_opne_app preference
 * equals "1". loadData shows a loading dialog and runs work on a new thread through
 * DispatchRunnable.
 */
package com.vallanex.softdiary.view.base;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.LayoutRes;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.baidu.mobstat.StatService;
import com.vallanex.softdiary.R;
import com.vallanex.softdiary.common.utils.DialogUtils;
import com.vallanex.softdiary.common.utils.DispatchRunnable;
import com.vallanex.softdiary.common.utils.SPUtils;
import com.vallanex.softdiary.common.utils.StatusTitleUtil;
import com.vallanex.softdiary.view.dialog.LoadDialog;

/**
 * 活动基类
 */
public abstract class BaseAct extends AppCompatActivity {
    private Unbinder unbinder;


    /**
     * 开始加载操作
     */
    public void loadData(Runnable runnable) {
        try {
            // The dialog is shown on the calling thread before the worker thread starts, and
            // DispatchRunnable receives it along with this activity and the work.
            LoadDialog dialog = DialogUtils.getLoadDigLo(this, "");
            dialog.show();
            new Thread(new DispatchRunnable(this, runnable, dialog)).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All steps share one try, so an exception in any step skips every step after it.
        try{
            setContentView(getContentId());
            StatusTitleUtil.setStateTitle(this);
            Log.e("baseAct--->",this.getClass().getSimpleName());
            unbinder = ButterKnife.bind(this);
            initData(savedInstanceState);
            initView();
            initListen();
            processLogic();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @CallSuper
    @Override
    public void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    @CallSuper
    @Override
    public void onPause() {
        super.onPause();
        // The default "0" covers a missing value, so statistics stay off until the flag is saved
        // as "1".
        if (SPUtils.getData("one_opne_app", "0").equals("1")) {
            StatService.onPause(this);
        }
    }

    //即将可见
    @Override
    public void onResume() {
        super.onResume();
        // Reapplies the status title styling each time the activity comes back to the foreground.
        StatusTitleUtil.changeTitle(this);
        if (SPUtils.getData("one_opne_app", "0").equals("1")) {
            StatService.onResume(this);
        }
    }

    /**
     * 通用标题栏返回事件
     */
    public void setBackListenInGeneralTitle() {
        // The layout must contain iv_return. Otherwise findViewById returns null and setting the
        // listener throws.
        findViewById(R.id.iv_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 设置通用标题
     *
     * @param title 标题
     */
    public void setTitle(String title) {
        ((TextView) findViewById(R.id.tit_mid_tt)).setText(title);
    }

    /**
     * 获取布局Id
     *
     * @return 布局Id
     */
    @LayoutRes
    public abstract int getContentId();

    /**
     * 初始化数据
     */
    public abstract void initData(Bundle savedInstanceState);

    /**
     * 初始化视图
     */
    public abstract void initView();

    /**
     * 初始化监听事件
     */
    public abstract void initListen();

    /**
     * 做一些逻辑动作
     */
    public abstract void processLogic();

    /**
     * 快速启动一个新活动
     */
    public void startActivity(Class<? extends AppCompatActivity> activityClass) {
        // Overload taking only a class; it starts that activity from this one with an explicit
        // intent.
        startActivity(new Intent(this, activityClass));
    }


    public static void dismissDialog(LoadDialog dialog) {
        dialog.dismiss();
    }

    /**
     * Runs the work on the calling thread, then posts DismissDialogTask(dialog, 0) to the UI
     * thread. If the work throws, the dialog is dismissed directly from the calling thread and the
     * error is printed.
     */
    public static void runWithDialog(BaseAct activity, Runnable runnable, LoadDialog dialog) {
        try {
            runnable.run();

            activity.runOnUiThread(new DismissDialogTask(dialog, 0));
        } catch (Exception e) {
            dialog.dismiss();
            e.printStackTrace();
        }
    }
}
