/*
 * Settings screen for a daily reminder with a time and an on/off switch. initData restores the
 * switch and time from SharedPreferencesUtil. On a first visit with nothing stored, it writes
 * 19:30 as the default and turns the reminder on, then starts InitService through enqueueWork.
 * Choosing a time in the radial picker and toggling the switch both save the time together with
 * the on flag. The time row, both switch rows and the back icon are wired to RemindClickListener.
 */
package com.vallanex.softdiary.view.ui.my.act;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;

import com.codetroopers.betterpickers.radialtimepicker.RadialTimePickerDialogFragment;
import com.vallanex.softdiary.R;
import com.vallanex.softdiary.common.utils.SharedPreferencesUtil;
import com.vallanex.softdiary.common.utils.StorageUtil;
import com.vallanex.softdiary.common.utils.UIUtils;
import com.vallanex.softdiary.service.InitService;
import com.vallanex.softdiary.view.base.BaseAct;

import app.listener.RemindClickListener;

public class RemindAct extends BaseAct implements RadialTimePickerDialogFragment.OnTimeSetListener,CompoundButton.OnCheckedChangeListener{
    @BindView(R.id.line_remind_time)
    public LinearLayout line_remind_time;
    @BindView(R.id.tv_time)
    public TextView tv_time;
    @BindView(R.id.line_switch_notice)
    public LinearLayout line_switch_notice;
    @BindView(R.id.line_switch_remind)
    public LinearLayout line_switch_remind;
    @BindView(R.id.iv_back)
    public ImageView iv_back;
    @BindView(R.id.switch_remind)
    public Switch switch_remind;
    @BindView(R.id.switch_notice)
    public Switch switch_notice;
    @BindView(R.id.show_remind_time)
    public TextView show_remind_time;




    @Override
    public int getContentId() {
        return R.layout.act_remind;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        if (StorageUtil.readnight(RemindAct.this)) {
            UIUtils.backgroundAlpha(RemindAct.this, 0.5f);
        } else {
            UIUtils.backgroundAlpha(RemindAct.this, 1.0f);
        }
        String remind_time = SharedPreferencesUtil.getInstance().readRemindTime();
        boolean isRemind = SharedPreferencesUtil.getInstance().readisRemind();
        /**第一次进入不存存储的值*/

        if(!isRemind&&org.apache.commons.lang3.StringUtils.isBlank(remind_time)) {
            // In every branch the listener is cleared before setChecked, so restoring state does
            // not call onCheckedChanged and write preferences.
            switch_remind.setOnCheckedChangeListener(null);
            switch_remind.setChecked(!isRemind);
            if (org.apache.commons.lang3.StringUtils.isBlank(remind_time)) {
                tv_time.setText("19:30");
            } else {
                tv_time.setText(remind_time);
            }
            SharedPreferencesUtil.getInstance().setRemind_time("19:30",true);
        }else if(isRemind){
            switch_remind.setOnCheckedChangeListener(null);
            switch_remind.setChecked(isRemind);
            if (org.apache.commons.lang3.StringUtils.isBlank(remind_time)) {
                tv_time.setText("19:30");
            } else {
                tv_time.setText(remind_time);
            }
        }else {
            switch_remind.setOnCheckedChangeListener(null);
            show_remind_time.setTextColor(Color.parseColor("#F3F7FA"));
            tv_time.setTextColor(Color.parseColor("#F3F7FA"));
            line_remind_time.setClickable(false);
            switch_remind.setChecked(isRemind);
            tv_time.setText(remind_time);
        }



        //启动service
        Intent service=new Intent();
        // InitService receives an empty Intent. It is started every time this screen initialises,
        // whatever the switch state.
        InitService.enqueueWork(RemindAct.this, service);

    }

    @Override
    public void processLogic() {

    }

    @Override
    public void initListen() {
        switch_remind.setOnCheckedChangeListener(RemindAct.this);
        line_remind_time.setOnClickListener(new RemindClickListener(RemindAct.this,0));
        // setOnClickListener makes the row clickable again; it stays so only while the reminder is on
        line_remind_time.setClickable(switch_remind.isChecked());
        line_switch_remind.setOnClickListener(new RemindClickListener(RemindAct.this,1));
        line_switch_notice.setOnClickListener(new RemindClickListener(RemindAct.this,2));
        iv_back.setOnClickListener(new RemindClickListener(RemindAct.this,3));
    }


    @Override
    public void onTimeSet(RadialTimePickerDialogFragment radialTimePickerDialog, int hourOfDay, int minute) {
        String minutes;
        // Only the minute is padded. For example, 9 and 5 give "9 : 05" on screen and "9:05" in
        // storage; the hour is never padded.
        if(minute<10){
            minutes="0"+minute;
        }else{
            minutes=minute+"";
        }
        tv_time.setText(hourOfDay+" : "+minutes);
        SharedPreferencesUtil.getInstance().setRemind_time(hourOfDay+":"+minutes,true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A picker fragment already open under this tag can outlive the activity. Its listener is
        // reattached so onTimeSet still reaches this instance.
        RadialTimePickerDialogFragment rtpd = (RadialTimePickerDialogFragment) getSupportFragmentManager()
                .findFragmentByTag("hi喽");
        if (rtpd != null) {
            rtpd.setOnTimeSetListener(this);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Spaces are removed from the displayed time before saving, so "9 : 05" becomes "9:05"
        // again. The two branches save the same time and differ only in the flag, the text colour
        // and whether the time row can be clicked.
        if(isChecked){
            show_remind_time.setTextColor(Color.parseColor("#000000"));
            tv_time.setTextColor(Color.parseColor("#000000"));
            line_remind_time.setClickable(true);
            SharedPreferencesUtil.getInstance().setRemind_time(tv_time.getText().toString().replace(" ", ""),true);
        }else{
            show_remind_time.setTextColor(Color.parseColor("#F3F7FA"));
            tv_time.setTextColor(Color.parseColor("#F3F7FA"));
            line_remind_time.setClickable(false);
            SharedPreferencesUtil.getInstance().setRemind_time(tv_time.getText().toString().replace(" ", ""),false);
        }
    }

}
