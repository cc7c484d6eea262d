/*
 * Problem-report screen that finds its title, text box and back icon by hand in initView. Click
 * handling goes to ReportClickListener, with index 0 for the back icon and 1 for the title. The
 * night-mode window dimming is reapplied on every resume.
 */
package com.vallanex.softdiary.view.ui.my.act;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallanex.softdiary.R;
import com.vallanex.softdiary.common.utils.StorageUtil;
import com.vallanex.softdiary.common.utils.UIUtils;
import com.vallanex.softdiary.view.base.BaseAct;

import app.listener.ReportClickListener;

public class ReportAct extends BaseAct {


    public EditText contentEdit;
    public TextView titleView;
    public ImageView backButton;
    public boolean isEnabled = true;
    /**
     * 获取内容布局的Id
     *
     * @return 内容布局Id
     */
    @Override
    public int getContentId() {
        return R.layout.act_report;
    }

    /**
     * 初始化View
     */
    @Override
    public void initView() {
        // These are plain findViewById lookups. Unlike the generated bindings, an absent id gives
        // null here instead of an exception.
        titleView = findViewById(R.id.commit_tv);
        contentEdit = findViewById(R.id.problem_et);
        backButton = findViewById(R.id.iv_back);
    }

    /**
     * 初始化数据
     *
     * @param savedInstanceState 携带数据
     */
    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Because this runs on every resume, the dimming follows the stored night setting each
        // time the screen comes back to the front.
        if (StorageUtil.readnight(this)) {
            UIUtils.backgroundAlpha(this, 0.5f);
        } else {
            UIUtils.backgroundAlpha(this, 1.0f);
        }
    }

    /**
     * 处理业务逻辑
     */
    @Override
    public void processLogic() {

    }

    /**
     * 初始化监听器
     */
    @Override
    public void initListen() {
        backButton.setOnClickListener(new ReportClickListener(ReportAct.this,0));
        titleView.setOnClickListener(new ReportClickListener(ReportAct.this,1));
    }

}
