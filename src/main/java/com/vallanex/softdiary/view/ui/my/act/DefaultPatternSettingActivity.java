/*
 * Records a new unlock pattern for the caller. The result code is set to 400 up front, and only a
 * pattern of at least four dots replaces it with 200, after the pattern string is saved under
 * gesture_pwd_key. Leaving before that, including any pause, finishes the screen with 400 still in
 * place.
 */
package com.vallanex.softdiary.view.ui.my.act;

import android.os.Bundle;
import android.widget.TextView;

import com.vallanex.softdiary.R;
import com.vallanex.softdiary.common.utils.SharedPreferencesUtil;
import com.vallanex.softdiary.view.base.BaseAct;

/**
 * 设置图形密码：存于 gesture_pwd_key，结果只回给启动它的 PrivacyAct（200 已设置，400 未设置）
 */
public class DefaultPatternSettingActivity extends BaseAct {
    public PatternLockView patternLock;
    public TextView hintTv;
    public boolean resultPending = true;

    @Override
    public int getContentId() {
        return R.layout.activity_pattern;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Set before anything is drawn, so back, home or any other pause reports "not set" without
        // extra code.
        setResult(400);
    }

    @Override
    public void initView() {
        hintTv = findViewById(R.id.tv_pattern_hint);
        patternLock = findViewById(R.id.pattern_lock);
        hintTv.setText("请绘制解锁图案");
    }

    @Override
    public void initListen() {
        patternLock.patternListener = pattern -> {
            // Length counts dots, one digit per dot index, so "012" is three dots and is refused.
            if (pattern.length() < 4) {
                hintTv.setText("至少连接4个点，请重新绘制");
                patternLock.clear();
                return;
            }
            SharedPreferencesUtil.getInstance().saveString("gesture_pwd_key", pattern, String.valueOf(System.currentTimeMillis()), true);
            resultPending = false;
            setResult(200);
            finish();
        };
    }

    @Override
    public void processLogic() {
    }

    @Override
    public void onPause() {
        super.onPause();
        if (resultPending) {
            finish();
        }
    }
}
