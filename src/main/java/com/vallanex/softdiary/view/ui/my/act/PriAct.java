/*
 * Loads the privacy policy page bundled in the app's assets into a WebView under a fixed title,
 * with a back icon that just closes the screen.
 */
package com.vallanex.softdiary.view.ui.my.act;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallanex.softdiary.R;
import com.vallanex.softdiary.view.base.BaseAct;

/**
 * 隐私政策：显示随应用附带的页面
 */
public class PriAct extends BaseAct {
    public ImageView ivBack;
    public WebView mWv;
    public TextView tv_title;

    @Override
    public int getContentId() {
        return R.layout.act_pri;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    @Override
    public void initView() {
        tv_title.setText("隐私政策");
        mWv.loadUrl("file:///android_asset/privacy.html");
    }

    @Override
    public void initListen() {
        ivBack.setOnClickListener(v -> finish());
    }

    @Override
    public void processLogic() {
    }
}
