/*
 * Settings screen that loads stored preferences into its switches and then saves each switch's new
 * state as the user changes it. The switches cover the writing reminder, the notice service, night
 * dimming and the "switch_yc" flag. initData restores the reminder state with the reminder
 * switch's listener detached, and initListen attaches one handler for all four switches. initView
 * reads loggedIn, so the logout row appears only if initData has already stored the login status.
 * The reminder time text is shared by the time picker, the switch handler and
 * SharedPreferencesUtil, and closing the account deletes local data after a server call.
 */
package com.vallanex.softdiary.view.ui.my.act;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;

import com.baidu.mobstat.StatService;
import com.codetroopers.betterpickers.radialtimepicker.RadialTimePickerDialogFragment;
import com.kongzue.dialog.v2.MessageDialog;
import com.kongzue.dialog.v2.SelectDialog;
import com.vallanex.softdiary.R;
import com.vallanex.softdiary.common.model.Result;
import com.vallanex.softdiary.common.utils.CommonUtils;
import com.vallanex.softdiary.common.utils.EventPoster;
import com.vallanex.softdiary.common.utils.NetWorkHelper;
import com.vallanex.softdiary.common.utils.OSUtils;
import com.vallanex.softdiary.common.utils.SPUtils;
import com.vallanex.softdiary.common.utils.SharedPreferencesUtil;
import com.vallanex.softdiary.common.utils.StatusTitleUtil;
import com.vallanex.softdiary.common.utils.StorageUtil;
import com.vallanex.softdiary.common.utils.ThemeHelper;
import com.vallanex.softdiary.common.utils.ToastUtil;
import com.vallanex.softdiary.common.utils.UIUtils;
import com.vallanex.softdiary.common.videoeditor.model.MessageEvent;
import com.vallanex.softdiary.db.DBHelper;
import com.vallanex.softdiary.db.SdDiaryDataDBHelper;
import com.vallanex.softdiary.service.BackgroundService;
import com.vallanex.softdiary.service.InitService;
import com.vallanex.softdiary.view.base.BaseAct;
import com.vallanex.softdiary.view.dialog.CardPickerDialog;
import com.vallanex.softdiary.view.dialog.TextSizeDialog;

import org.greenrobot.eventbus.EventBus;

import app.listener.SettingClickListener;

import androidx.core.app.NotificationManagerCompat;

import com.bilibili.magicasakura.utils.ThemeUtils;

public class SettingAct extends BaseAct implements RadialTimePickerDialogFragment.OnTimeSetListener, CompoundButton.OnCheckedChangeListener, CardPickerDialog.ClickListener {


    public boolean loggedIn = false;

    /**
     * The annotated fields below are written directly by SettingAct_ViewBinding, so they must stay
     * reachable from that class; they are null again after unbind.
     */
    @BindView(R.id.line_remind_time)
    public LinearLayout line_remind_time;

    /**
     * The text shown here doubles as the stored reminder time, because the switch handler saves it
     * with its spaces removed.
     */
    @BindView(R.id.tv_time)
    public TextView tv_time;

    @BindView(R.id.line_switch_notice)
    public LinearLayout line_switch_notice;
    @BindView(R.id.line_switch_remind)
    public RelativeLayout line_switch_remind;
    @BindView(R.id.line_switch_mode)
    public RelativeLayout line_switch_mode;
    @BindView(R.id.line_night_mode)
    public RelativeLayout line_night_mode;

    @BindView(R.id.iv_back)
    public ImageView iv_back;

    @BindView(R.id.switch_remind)
    public Switch switch_remind;
    @BindView(R.id.switch_notice)
    public Switch switch_notice;
    @BindView(R.id.switch_yc)
    public Switch switch_yc;
    @BindView(R.id.switch_night)
    public Switch switch_night;
    /**
     * A TextView rather than a switch; it is painted with the theme's primary color in initView
     * and again after a theme change.
     */
    @BindView(R.id.switch_mode)
    public TextView switch_mode;

    @BindView(R.id.show_remind_time)
    public TextView show_remind_time;

    @BindView(R.id.tv_logout)
    public TextView tv_logout;
    @BindView(R.id.tv_software_agreement)
    public TextView tv_software_agreement;
    @BindView(R.id.vAndCTv)
    public TextView mVAndCTv;
    @BindView(R.id.tv_privacy)
    public TextView tv_privacy;

    @BindView(R.id.mReYC)
    public RelativeLayout mYCRe;
    @BindView(R.id.mTextSizeRe)
    public RelativeLayout mTextSizeRe;

    @BindView(R.id.tv_close)
    public TextView tv_close;
    @Override
    public int getContentId() {
        return R.layout.act_setting;
    }

    @Override
    public void onTimeSet(RadialTimePickerDialogFragment dialog, int hourOfDay, int minutes) {

        /**
         * 分钟前补0
         */
        String minutesStr = minutes<10?"0":"";
        minutesStr += minutes;
        // The label keeps spaces around the colon while the stored value has none: hour 8 and
        // minute 5 show "8 : 05" and save "8:05". Saving passes true, the flag the reminder switch
        // writes when turned on, whatever the switch currently shows.
        tv_time.setText(hourOfDay + " : " + minutesStr);
        SharedPreferencesUtil.getInstance().setRemind_time(hourOfDay + ":" + minutesStr, true);
    }

    /**
     * 主题选择确认后刷新界面
     */
    @Override
    public void onConfirm(int selectId) {
        // Skips all work when the chosen theme is already active, so refreshUI and the events run
        // only on a real change.
        if (ThemeHelper.getTheme(this) != selectId) {
            ThemeHelper.setTheme(this, selectId);
            ThemeUtils.refreshUI(this, new ThemeUtils.ExtraRefreshable() {
                @Override
                public void refreshGlobal(Activity activity) {
                    // Below Lollipop refreshGlobal does nothing, so the status bar and switch_mode
                    // are not repainted and neither event is posted.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        StatusTitleUtil.setStatusBarColor(activity, CommonUtils.getThemeColorId(activity
                                , CommonUtils.getTheme(activity)));
                        switch_mode.setBackgroundColor(ThemeUtils.getColor(SettingAct.this, R.color.theme_color_primary));

                        // Subscribers elsewhere get a Result with code 400 and a "style"/"color"
                        // message on the default EventBus after the new colors are applied.
                        Result resultRn = new Result();
                        resultRn.setCode(400);
                        EventBus.getDefault().post(resultRn);
                        EventPoster.postMessage("style", "color", EventBus.getDefault());
                    }

                }

                @Override
                public void refreshSpecificView(View view) {
                }
            });
        }
    }

    @Override
    public void initData(Bundle bundle) {

        // Night mode is represented by dimming the window to alpha 0.5, the same value the night
        // switch applies.
        boolean readnight = StorageUtil.readnight(this);
        if (readnight) {//读取夜间模式
            UIUtils.backgroundAlpha(this, 0.5f);
        }
        switch_night.setChecked(readnight);

        String remind_time = SharedPreferencesUtil.getInstance().readRemindTime();
        boolean isRemind = SharedPreferencesUtil.getInstance().readisRemind();
        boolean noticeOn = SharedPreferencesUtil.getInstance().getSwitch_notice();
        this.switch_notice.setChecked(noticeOn);

        loggedIn = StorageUtil.readLoginStatus(this);//判断用户登录状态

        // Reminder off and no saved time: the switch is off and the label falls back to "19:30".
        if (!isRemind && org.apache.commons.lang3.StringUtils.isBlank(remind_time)) {
            // Detaching the listener keeps setChecked from reaching onCheckedChanged, which would
            // start services and save the time; all three cases do this.
            switch_remind.setOnCheckedChangeListener(null);
            switch_remind.setChecked(isRemind);
            if (org.apache.commons.lang3.StringUtils.isBlank(remind_time)) {
                tv_time.setText("19:30");
            } else {
                tv_time.setText(remind_time);
            }
        } else {
            // Reminder on: the switch is checked and the label shows the saved time, or "19:30" if
            // none was saved.
            if (isRemind) {
                switch_remind.setOnCheckedChangeListener(null);
                switch_remind.setChecked(isRemind);
                if (org.apache.commons.lang3.StringUtils.isBlank(remind_time)) {
                    tv_time.setText("19:30");
                } else {
                    tv_time.setText(remind_time);
                }
            } else {
                // Reminder off with a saved time, which is non-blank in this branch: the labels
                // are dimmed to #F3F7FA, the row is made unclickable and the saved time is shown.
                switch_remind.setOnCheckedChangeListener(null);
                show_remind_time.setTextColor(Color.parseColor("#F3F7FA"));
                tv_time.setTextColor(Color.parseColor("#F3F7FA"));
                line_remind_time.setClickable(false);
                switch_remind.setChecked(isRemind);
                tv_time.setText(remind_time);
            }
        }
    }

    @Override
    public void initListen() {
        // One handler, onCheckedChanged, serves all four switches and tells them apart by view id.
        switch_remind.setOnCheckedChangeListener(this);
        switch_yc.setOnCheckedChangeListener(this);
        switch_notice.setOnCheckedChangeListener(this);
        switch_night.setOnCheckedChangeListener(this);
        // Each SettingClickListener gets this activity and a different index, 0 to 7, one per row.
        line_remind_time.setOnClickListener(new SettingClickListener(this, 0));
        // setOnClickListener makes the row clickable again; it stays so only while the reminder is on
        line_remind_time.setClickable(switch_remind.isChecked());
        line_switch_remind.setOnClickListener(new SettingClickListener(this, 1));
        line_switch_notice.setOnClickListener(new SettingClickListener(this, 2));
        iv_back.setOnClickListener(new SettingClickListener(this, 3));
        line_switch_mode.setOnClickListener(new SettingClickListener(this, 4));
        mYCRe.setOnClickListener(new SettingClickListener(this, 5));
        tv_logout.setOnClickListener(new SettingClickListener(this, 6));
        tv_software_agreement.setOnClickListener(new SettingClickListener(this, 7));
        tv_privacy.setOnClickListener(v -> startActivity(new Intent(this, PriAct.class)));
        mTextSizeRe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new TextSizeDialog(SettingAct.this).show();
            }
        });
        tv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing the account needs confirmation; only the confirm button sends the
                // request, with the stored user id as "uid".
                SelectDialog.show(SettingAct.this, "提示", "是否注销账号？账号注销后所有日记数据将被删除。"
                        , "确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        org.xutils.http.RequestParams xParams = NetWorkHelper.getInstance().getXParams("http://203.0.113.10:8080/qing-1.0/user/closeaccount");
                        xParams.addBodyParameter("uid", StorageUtil.readUserId(SettingAct.this)+"");
                        NetWorkHelper.getInstance().requestByXutils(SettingAct.this, xParams, new NetWorkHelper.ICallBackByString() {
                            @Override
                            public void onCallBack(Result respResult) throws Exception {

                                // On the callback local state is cleared in this order: toast,
                                // "autoRefresh" event, StorageUtil logout, table deletion,
                                // "logout1" event, diary data deletion. The activity then finishes
                                // and the statistics user id is set to null; finish only schedules
                                // the close, so the final line still runs.
                                ToastUtil.showToast(SettingAct.this, "账号已被注销");
                                EventPoster.postMessage("autoRefresh", "", EventBus.getDefault());
                                StorageUtil.logout(SettingAct.this);
                                DBHelper.getInstance().deleteTable();
                                EventBus.getDefault().post(new MessageEvent("logout1", "1"));
                                SdDiaryDataDBHelper.getInstance().delAllData();
                                SettingAct.this.finish();
                                //统计用户id登出
                                StatService.setUserId(SettingAct.this,null);
                            }
                        });
                    }
                }, "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setCanCancel(true);
            }
        });
    }

    @Override
    public void processLogic() {
    }

    @Override
    public void initView() {

        setSupportActionBar(findViewById(R.id.toolbarTitile));
        getSupportActionBar().setTitle(null);
        switch_mode.setBackgroundColor(ThemeUtils.getColor(this, R.color.theme_color_primary));
        if (loggedIn) {
            View logoutLine = findViewById(R.id.lv_logout);
            logoutLine.setVisibility(View.VISIBLE);
        }
        // "appversion:" is followed by the version name and the channel, with no separator between
        // them.
        StringBuilder version = new StringBuilder("appversion:").append(SPUtils.getAppVersionName()).append(SPUtils.getChannel());
        mVAndCTv.setText(version.toString());

        // An absent key reads as "n", so the switch starts off until a value is saved, and any
        // stored value other than "n" turns it on.
        if (SPUtils.getData("switch_yc", "n").equals("n")) {
            switch_yc.setChecked(false);
        } else {
            switch_yc.setChecked(true);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.switch_remind:

                // Turning the reminder on starts InitService as queued work on Android O and later
                // and as a plain service before that. It then re-enables the time row and saves
                // the shown time without spaces, so "19 : 30" becomes "19:30".
                if (isChecked) {
                    try {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            InitService.enqueueWork(this, new Intent());
                        } else {
                            startService(new Intent(this, InitService.BaseService.class));//低版本直接作为普通服务开启
                        }
                        show_remind_time.setTextColor(Color.parseColor("#000000"));
                        tv_time.setTextColor(Color.parseColor("#000000"));
                        line_remind_time.setClickable(true);
                        SharedPreferencesUtil.getInstance().setRemind_time(tv_time.getText().toString().replace(" ", ""), true);
                        // When the app's notifications are disabled, the dialog's confirm button
                        // opens the permission settings; otherwise confirming only closes it.
                        if (!NotificationManagerCompat.from(this).areNotificationsEnabled()) {
                            MessageDialog.show(this, "提示"
                                    , "提醒写日记已经开启，App被系统关闭的情况下，通知可能不及时。同时请您确认通知权限已经开启。"
                                    , "确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    //跳转到设置
                                    OSUtils.openPermissionSetting(SettingAct.this);
                                }
                            });
                        } else {

                            MessageDialog.show(this, "提示"
                                    , "提醒写日记已经开启，App被系统关闭的情况下，通知可能不及时。"
                                    , "确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            });
                        }
                    } catch (Exception e) {
                        // An exception from starting the service or showing a dialog is printed
                        // and swallowed, so the steps after it are skipped and the switch stays
                        // checked.
                        e.printStackTrace();
                    }

                } else {
                    // Turning the reminder off dims the labels with the same color as initData and
                    // blocks the row. It saves the time with the flag false, so the value is kept
                    // for later.
                    show_remind_time.setTextColor(Color.parseColor("#F3F7FA"));
                    tv_time.setTextColor(Color.parseColor("#F3F7FA"));
                    line_remind_time.setClickable(false);
                    SharedPreferencesUtil.getInstance().setRemind_time(tv_time.getText().toString().replace(" ", ""), false);
                }
                break;
            case R.id.switch_night:
                if (switch_night.isChecked()) {
                    // The listener is detached around setChecked so that call cannot re-enter this
                    // handler. Alpha 0.5 dims the window and 1.0 restores it.
                    switch_night.setOnCheckedChangeListener(null);
                    UIUtils.backgroundAlpha(this, 0.5f);
                    StorageUtil.savenightModel(this, true);
                    switch_night.setChecked(true);
                    switch_night.setOnCheckedChangeListener(this);
                } else {
                    switch_night.setOnCheckedChangeListener(null);
                    StorageUtil.savenightModel(this, false);
                    switch_night.setChecked(false);
                    UIUtils.backgroundAlpha(this, 1.0f);
                    switch_night.setOnCheckedChangeListener(this);
                }
                break;
            case R.id.switch_notice:

                // setChecked with the state the switch already has raises no new callback. The
                // case starts or stops BackgroundService and saves the flag.
                if (switch_notice.isChecked()) {
                    switch_notice.setChecked(true);
                    BackgroundService.startService(this);
                    SharedPreferencesUtil.getInstance().setSwitch_notice(true);
                } else {
                    switch_notice.setChecked(false);
                    BackgroundService.stopService(this);
                    SharedPreferencesUtil.getInstance().setSwitch_notice(false);
                }
                break;
            case R.id.switch_yc:
                // The value is stored as "y" or "n" under "switch_yc", the form initView reads,
                // and "refresh_diary_fg" is posted after either change.
                if (!isChecked) {
                    SPUtils.putData("switch_yc", "n");
                } else {
                    SPUtils.putData("switch_yc", "y");
                }
                EventPoster.postMessage("refresh_diary_fg", "", EventBus.getDefault());
                break;
        }
    }

    @Override
    public void onResume() {
        // A time picker kept by the fragment manager, e.g. after the activity is recreated, no
        // longer reports to this instance. Finding it by tag and setting the listener again
        // restores onTimeSet, so the tag must match the one used when the picker is shown.
        super.onResume();
        RadialTimePickerDialogFragment rtpd = (RadialTimePickerDialogFragment) getSupportFragmentManager().
                findFragmentByTag("hi\u55bd");
        if (rtpd != null) {
            rtpd.setOnTimeSetListener(this);
        }
    }


}
