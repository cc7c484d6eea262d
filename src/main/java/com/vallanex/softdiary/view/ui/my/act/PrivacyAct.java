/*
 * Screen for turning the app's two lock modes on and off and choosing which one is the default.
 * onResume sets the two switches from flags read through SharedPreferencesUtil. Turning a switch
 * on opens a setup screen, and turning it off clears its flag. Setup results arrive either through
 * onActivityResult or as a Result posted on EventBus, and both paths end in onEvent, which stores
 * the flags and default mode and moves the spinner. The spinner is enabled only while both modes
 * are on, and any choice made in it is saved as the default.
 */
package com.vallanex.softdiary.view.ui.my.act;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;

import butterknife.BindView;

import com.vallanex.softdiary.R;
import com.vallanex.softdiary.common.model.Result;
import com.vallanex.softdiary.common.utils.ClickDispatcher;
import com.vallanex.softdiary.common.utils.CommonUtils;
import com.vallanex.softdiary.common.utils.SharedPreferencesUtil;
import com.vallanex.softdiary.common.utils.StorageUtil;
import com.vallanex.softdiary.common.utils.ThemeHelper;
import com.vallanex.softdiary.common.utils.UIUtils;
import com.vallanex.softdiary.view.base.BaseAct;

import app.listener.PrivacyCheckListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import org.angmarch.views.NiceSpinner;
import org.angmarch.views.OnSpinnerItemSelectedListener;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PrivacyAct extends BaseAct implements CompoundButton.OnCheckedChangeListener{
    @BindView(R.id.switch_patter)
    public Switch switch_patter;
    @BindView(R.id.switch_number)
    public Switch switch_number;
    @BindView(R.id.spinner_unlock)
    public NiceSpinner spinner_unlock;
    @BindView(R.id.iv_back_private)
    public ImageView iv_back_private;
    /**
     * These are the labels the spinner actually shows. Positions 0 and 1 are the two modes and are
     * the strings saved as the default, so their order must match the comparison in initView and
     * the indexes used in onEvent.
     */
    public List<String> unlockModes = new LinkedList<>(Arrays.asList("图形解锁", "数字解锁"));
    public List<String> unlockItems = null;
    public Integer themeColorId=null;


    @Override
    public int getContentId() {
        return R.layout.activity_privacy;
    }

    @Override
    public void initView() {
        unlockItems = new ArrayList<>();
        unlockItems.add("图形解锁");
        unlockItems.add("数字解锁");
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, unlockItems);
        spinner_unlock.setAdapter(adapter);
        String defaultUnlock = SharedPreferencesUtil.getInstance().readdefaultunlock();
        // attachDataSource replaces the ArrayAdapter set just above, so unlockModes is the list
        // the spinner displays and the one the selection listener indexes.
        spinner_unlock.attachDataSource(unlockModes);
        // Any stored value other than the second label, including no value at all, selects index
        // 0.
        if ("数字解锁".equals(defaultUnlock)) {
            spinner_unlock.setSelectedIndex(1);
        } else {
            spinner_unlock.setSelectedIndex(0);
        }
        spinner_unlock.setTextSize(14.0f);
        // The spinner starts disabled. onResume enables it only when both lock flags are set.
        spinner_unlock.setEnabled(false);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // In night mode the window is dimmed to half opacity.
        if (StorageUtil.readnight(PrivacyAct.this)) {
            UIUtils.backgroundAlpha(PrivacyAct.this, 0.5f);
        } else {
            UIUtils.backgroundAlpha(PrivacyAct.this, 1.0f);
        }
        Integer mThemeId = ThemeHelper.getTheme(this);//背景
        String themeColor = CommonUtils.getTheme(this);//背景名称
        // The spinner text is recoloured only when both a theme id and a non-empty theme name
        // exist. Otherwise the spinner keeps its default colours.
        if (mThemeId != null && org.apache.commons.lang3.StringUtils.isNotEmpty(themeColor)) {
            themeColorId = CommonUtils.getThemeColorId(this, themeColor);
            spinner_unlock.setTextColor(Color.parseColor(CommonUtils.changeColor(themeColorId, this)));
            spinner_unlock.setHintTextColor(Color.parseColor(CommonUtils.changeColor(themeColorId, this)));
        }
        // Registered here and unregistered in onDestroy, so a Result posted by a setup screen
        // reaches onEvent for as long as this screen exists.
        EventBus.getDefault().register(this);

    }

    @Override
    public void processLogic() {

    }

    @Override
    public void initListen() {
        spinner_unlock.setOnSpinnerItemSelectedListener(new OnSpinnerItemSelectedListener() {
            @Override
            public void onItemSelected(NiceSpinner parent, View view, int position, long id) {
                try {

                    // position indexes unlockModes, the same list attached to the spinner. If the
                    // index is out of range the exception is only logged and the saved default
                    // stays unchanged.
                    String config = unlockModes.get(position);
                    SharedPreferencesUtil.getInstance().setdefaultunlock(config);


                } catch (Exception e) {
                    Log.e("softdiary:", "onItemSelected: " + e.toString());
                }
            }
        });
        iv_back_private.setOnClickListener(new ClickDispatcher(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        // The listeners are detached before the switches are restored, so setChecked cannot
        // trigger them and open a setup screen or clear a flag.
        switch_patter.setOnCheckedChangeListener(null);
        switch_number.setOnCheckedChangeListener(null);
        // Index 0 is the number flag and index 1 is the pattern flag, matching the order in which
        // the switches are set below.
        Boolean[] boolArr = SharedPreferencesUtil.getInstance().getisCheck();
        switch_number.setChecked(boolArr[0]);
        switch_patter.setChecked(boolArr[1]);
        // This line only enables the spinner. Disabling happens in initView and whenever a switch
        // is turned off.
        if(boolArr[0]&&boolArr[1]){
            spinner_unlock.setEnabled(true);
        }
        switch_number.setOnCheckedChangeListener(new PrivacyCheckListener(PrivacyAct.this,0));
        switch_patter.setOnCheckedChangeListener(new PrivacyCheckListener(PrivacyAct.this,1));

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Turning a switch on opens its setup screen and saves nothing; the flag is written only
        // when a result reaches onEvent. Turning a switch off clears its flag immediately and
        // disables the spinner.
        switch (buttonView.getId()){
            case R.id.switch_patter:
                if(isChecked){
                    Intent intent = new Intent(PrivacyAct.this, DefaultPatternSettingActivity.class);
                    // onActivityResult does not check request code 200; it forwards only the
                    // result code.
                    startActivityForResult(intent, 200);
                }else{
                    spinner_unlock.setEnabled(false);
                    SharedPreferencesUtil.getInstance().savePatter(false);
                }
                break;
            case R.id.switch_number:
                if(isChecked){
                    //打开设置手机密码界面，继续操作
                    Intent intent = new Intent(PrivacyAct.this, CharPwdSettingAct.class);

                    // This screen is started without asking for a result, so number setup can
                    // report back only through an EventBus Result.
                    startActivity(intent);
                }else{
                    spinner_unlock.setEnabled(false);
                    SharedPreferencesUtil.getInstance().saveNum(false);
                }
                break;
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /** The pattern screen answers here only (200 set, 400 not set), so MainAct never sees its 200. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The bare result code is wrapped in a Result so that both reporting paths share onEvent.
        Result result = new Result();
        result.setCode(resultCode);
        onEvent(result);
    }

    @Subscribe
    public void onEvent(Result result) {
        if(result!=null){
                Integer code = result.getCode();
                switch_patter.setOnCheckedChangeListener(null);
                switch_number.setOnCheckedChangeListener(null);
                // Result codes: 200 means pattern set, 400 pattern not set, 201 number set and 401
                // number not set. For example, 201 selects index 1, saves the second label as the
                // default and sets the number flag. Any other code changes nothing, but the
                // listeners are still reinstalled.
                if(code==200){//开启了图形解锁后
                     spinner_unlock.setSelectedIndex(0);
                    String config = unlockModes.get(0);
                    SharedPreferencesUtil.getInstance().setdefaultunlock(config);
                    SharedPreferencesUtil.getInstance().savePatter(true);

                }
                if(code==400){
                    SharedPreferencesUtil.getInstance().savePatter(false);
                }
                 if(code==201){//开启了数字解锁后
                     spinner_unlock.setSelectedIndex(1);
                     String config = unlockModes.get(1);
                     SharedPreferencesUtil.getInstance().setdefaultunlock(config);
                     SharedPreferencesUtil.getInstance().saveNum(true);
                }
                if(code==401){
                    SharedPreferencesUtil.getInstance().saveNum(false);
                }
                 // These listeners are reinstalled with indexes 2 and 3, not the 0 and 1 used in
                 // onResume. The next onResume replaces them with 0 and 1 again.
                 switch_number.setOnCheckedChangeListener(new PrivacyCheckListener(PrivacyAct.this,2));
                 switch_patter.setOnCheckedChangeListener(new PrivacyCheckListener(PrivacyAct.this,3));
            }

    }
}
