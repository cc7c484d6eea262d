/*
 * Shows the user agreement text from its layout. Its only behaviour is the back icon, which closes
 * the activity.
 */
package com.vallanex.softdiary.view.ui.my.act;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallanex.softdiary.R;
import com.vallanex.softdiary.view.base.BaseAct;

/**
 * 用户协议：协议正文在布局中
 */
public class StatementAct extends BaseAct {
    public ImageView ivBack;
    public TextView statementTv;

    @Override
    public int getContentId() {
        return R.layout.act_statement;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    @Override
    public void initView() {
    }

    @Override
    public void initListen() {
        // Finishing returns to whichever screen opened this one, such as the agreement row on the
        // My screen.
        ivBack.setOnClickListener(v -> finish());
    }

    @Override
    public void processLogic() {
    }
}
