/*
 * Edit-profile screen. On start, it fills the nickname and signature boxes from stored user info
 * when the user is logged in, and otherwise shows a toast asking them to log in. The back and
 * commit buttons are both handled by EditDataClickListener, told apart only by the numbers 0 and
 * 1.
 */
package com.vallanex.softdiary.view.ui.my.act;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;

import com.vallanex.softdiary.R;
import com.vallanex.softdiary.common.utils.StorageUtil;
import com.vallanex.softdiary.common.utils.ToastUtil;
import com.vallanex.softdiary.common.utils.UIUtils;
import com.vallanex.softdiary.view.base.BaseAct;

import app.listener.EditDataClickListener;

public class EditDataAct extends BaseAct {
    @BindView(R.id.iv_commint)
    public Button iv_commint;
    @BindView(R.id.iv_back)
    public ImageView iv_back;
    @BindView(R.id.edit_nickname)
    public EditText edit_nickname;
    @BindView(R.id.edit_sign)
    public EditText edit_sign;

    @Override
    public int getContentId() {
        return R.layout.activity_edit_data;
    }


    @Override
    public void initView() {

    }

    @Override
    public void initListen() {
        iv_back.setOnClickListener(new EditDataClickListener(EditDataAct.this,0));
        iv_commint.setOnClickListener(new EditDataClickListener(EditDataAct.this,1));
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // When the user is logged out, the two edit boxes keep whatever the layout gives them.
        if (!StorageUtil.readLoginStatus(this)) {
            ToastUtil.showToast(this, "用户不存在请先登录");
        } else {
            // Index 1 holds the nickname and index 2 the signature, so the array needs at least
            // three entries or this throws.
            String[] userInfo = StorageUtil.readUserInfo(this);
            edit_nickname.setText(userInfo[1]);
            edit_sign.setText(userInfo[2]);
        }
    }

    @Override
    public void processLogic() {

    }
    @Override
    public void onResume() {
        super.onResume();
        //更新页面色调
        boolean readnight = StorageUtil.readnight(this);
        if (readnight){
            UIUtils.backgroundAlpha(EditDataAct.this,0.5f);
        } else {
            UIUtils.backgroundAlpha(EditDataAct.this,1f);
        }
    }
}
