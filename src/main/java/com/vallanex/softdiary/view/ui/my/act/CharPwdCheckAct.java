/*
 * Guards a screen with the stored numeric password. Each code entered on the panel is checked
 * against the saved one: a match closes the activity quietly, and a mismatch vibrates the device
 * and shakes the panel. The resultPending flag links the input callback to onPause, so leaving the
 * screen any other way posts a Result with code 200 on the EventBus and closes it.
 */
package com.vallanex.softdiary.view.ui.my.act;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.widget.Toast;

import butterknife.BindView;

import com.vallanex.softdiary.R;
import com.vallanex.softdiary.common.model.Result;
import com.vallanex.softdiary.common.utils.SharedPreferencesUtil;
import com.vallanex.softdiary.common.utils.StorageUtil;
import com.vallanex.softdiary.common.utils.UIUtils;
import com.vallanex.softdiary.view.base.NormalActivity;

import app.listener.NumLockAnimationListener;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

public class CharPwdCheckAct extends NormalActivity {
    @BindView(R.id.num_lock)
    public NumLockPanel num_lock;

    /**
     * Stays true until a matching code arrives; onPause reads it to decide whether to post the
     * code-200 result.
     */
    public boolean resultPending = true;

    @Override
    public int getContentId() {
        return R.layout.activity_char_pwd_check;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initListen() {
        num_lock.setInputListener(new NumLockPanel.InputListener() {
            @Override
            public void onInput(String numCode) {
                // The saved password is read again on every input, so a change saved elsewhere
                // applies to the next attempt.
                String pwd = SharedPreferencesUtil.getInstance().readNumPwd();
                // A blank stored password (null, empty or whitespace only) can never match, so the
                // user is only asked to set one first and the screen stays open.
                if(org.apache.commons.lang3.StringUtils.isBlank(pwd)) {
                    Toast.makeText(CharPwdCheckAct.this,"请您先设置数字密码", Toast.LENGTH_SHORT).show();
                } else {
                    if(pwd.equals(numCode)) {
                        // Cleared before finish() so the onPause that finishing triggers does not
                        // post the code-200 result.
                        resultPending = false;
                        finish();
                    } else {
                        //密码错误：震动并左右抖动
                        num_lock.vibrator.vibrate(new long[]{100L, 100L, 100L, 100L}, -1);
                        // After a single vibration (repeat index -1), the shake view's
                        // translationX moves to -50, 50, -50 and back to 0 pixels over 400 ms.
                        ArrayList<Animator> animators = new ArrayList<>();
                        ObjectAnimator shakeAnimator = ObjectAnimator.ofFloat(num_lock.shakeView, "translationX",
                                -50f, 50f, -50f, 0f);
                        shakeAnimator.setDuration(400L);
                        animators.add(shakeAnimator);
                        AnimatorSet animatorSet = new AnimatorSet();
                        animatorSet.playTogether(animators);
                        animatorSet.start();
                        animatorSet.addListener(new NumLockAnimationListener(num_lock));
                    }
                }

            }
        });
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
        // Reached when the activity pauses before a correct code was entered, such as when another
        // app comes to the front; it posts code 200 and closes the screen.
        if(resultPending) {
            Result result = new Result();
            result.setCode(200);
            EventBus.getDefault().post(result);
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        //更新页面色调
        boolean readnight = StorageUtil.readnight(this);
        // The night flag is read again on every resume, so a change made on another screen applies
        // here. Alpha is 0.5 when the flag is set and 1 otherwise.
        if (readnight){
            UIUtils.backgroundAlpha(CharPwdCheckAct.this,0.5f);
        } else {
            UIUtils.backgroundAlpha(CharPwdCheckAct.this,1f);
        }
    }
}
