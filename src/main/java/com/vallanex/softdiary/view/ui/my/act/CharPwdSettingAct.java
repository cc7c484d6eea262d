/*
 * Lets the user set the numeric password. The first full code entered on the panel is saved, a
 * success toast is shown, a Result with code 201 is posted on the EventBus, and the screen closes.
 * If the activity pauses before that happens, onPause posts code 401 and closes the screen, so a
 * listener hears one of the two outcomes.
 */
package com.vallanex.softdiary.view.ui.my.act;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;

import com.vallanex.softdiary.R;
import com.vallanex.softdiary.common.model.Result;
import com.vallanex.softdiary.common.utils.ClickDispatcher;
import com.vallanex.softdiary.common.utils.SharedPreferencesUtil;
import com.vallanex.softdiary.common.utils.StorageUtil;
import com.vallanex.softdiary.common.utils.UIUtils;
import com.vallanex.softdiary.view.base.BaseAct;

import org.greenrobot.eventbus.EventBus;

public class CharPwdSettingAct extends BaseAct {
    @BindView(R.id.num_lock)
    public NumLockPanel num_lock;
    @BindView(R.id.iv_back)
    public ImageView iv_back;
    /**
     * True until a code has been saved; decides whether onPause reports code 401.
     */
    public boolean resultPending = true;

    @Override
    public int getContentId() {
        return R.layout.activity_char_pwd_setting;
    }


    @Override
    public void initView() {

    }

    @Override
    public void initListen() {
        //设置数字密码输入回调
        num_lock.setInputListener(new NumLockPanel.InputListener() {
            @Override
            public void onInput(String numCode) {
                //存储数字密码
                SharedPreferencesUtil.getInstance().saveNumpwd(numCode,true);
                Toast.makeText(CharPwdSettingAct.this,"数字密码设置成功",Toast.LENGTH_SHORT).show();

                Result result = new Result();
                // Cleared before finish() so the pause that finishing triggers does not post 401
                // after 201 has been sent.
                resultPending = false;
                result.setCode(201);
                EventBus.getDefault().post(result);
                finish();

            }
        });
        iv_back.setOnClickListener(new ClickDispatcher(CharPwdSettingAct.this));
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
        // Reached when the screen pauses before any code was saved, for example when another app
        // comes to the front; it reports 401 and closes.
        if(resultPending) {
            Result result = new Result();
            result.setCode(401);
            EventBus.getDefault().post(result);
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        //更新页面色调
        boolean readnight = StorageUtil.readnight(this);
        // Re-read on each resume: alpha 0.5 when the night flag is set, 1 otherwise.
        if (readnight){
            UIUtils.backgroundAlpha(CharPwdSettingAct.this,0.5f);
        } else {
            UIUtils.backgroundAlpha(CharPwdSettingAct.this,1f);
        }
    }
}
