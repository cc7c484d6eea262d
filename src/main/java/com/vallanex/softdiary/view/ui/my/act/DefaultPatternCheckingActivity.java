/*
 * Lock screen shown at launch that accepts a drawn pattern only if it equals the string saved
 * under gesture_pwd_key. A match clears resultPending before finishing, so the onPause that
 * finishing triggers stays silent. Any other way of leaving reaches onPause with the flag still
 * set, which posts a Result with code 200 on EventBus and closes this screen.
 */
package com.vallanex.softdiary.view.ui.my.act;

import android.os.Bundle;
import android.widget.TextView;

import com.vallanex.softdiary.R;
import com.vallanex.softdiary.common.model.Result;
import com.vallanex.softdiary.common.utils.SharedPreferencesUtil;
import com.vallanex.softdiary.view.base.NormalActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * 启动时的图形解锁：图案正确则关闭；未解锁就离开则发出 Result(200)，MainAct 随之结束
 */
public class DefaultPatternCheckingActivity extends NormalActivity {
    public PatternLockView patternLock;
    public TextView hintTv;
    public boolean resultPending = true;

    @Override
    public int getContentId() {
        return R.layout.activity_pattern;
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
            // Patterns are compared as PatternLockView's dot-index strings. A null stored value
            // makes equals false, so every drawing is then rejected.
            if (pattern.equals(SharedPreferencesUtil.getInstance().getString("gesture_pwd_key"))) {
                resultPending = false;
                finish();
            } else {
                hintTv.setText("图案错误，请重新绘制");
                // A wrong pattern wipes the drawing so the next attempt starts with no dots
                // selected.
                patternLock.clear();
            }
        };
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    @Override
    public void processLogic() {
    }

    @Override
    public void onPause() {
        super.onPause();
        if (resultPending) {
            Result result = new Result();
            result.setCode(200);
            EventBus.getDefault().post(result);
            finish();
        }
    }
}
