/*
 * Feedback screen that looks up its submit, content, contact and back views by id. Both clicks go
 * to HelpFeedBackClickListener, which tells them apart by code: 0 for back and 1 for submit. The
 * window is dimmed in night mode on each resume.
 */
package com.vallanex.softdiary.view.ui.my.act;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.listener.HelpFeedBackClickListener;

import com.vallanex.softdiary.R;
import com.vallanex.softdiary.common.utils.StorageUtil;
import com.vallanex.softdiary.common.utils.UIUtils;
import com.vallanex.softdiary.view.base.BaseAct;

public class HelpFeedBackAct extends BaseAct {

    public TextView submitView;
    public EditText contentEdit, contactEdit;
    public ImageView backView;
    public boolean enabled = true;

    @Override
    public void initListen() {
        // Needs initView to have run first, because the view fields stay null until it assigns
        // them.
        backView.setOnClickListener(new HelpFeedBackClickListener(this, 0));
        submitView.setOnClickListener(new HelpFeedBackClickListener(this, 1));
    }

    @Override
    public void initView() {
        submitView = findViewById(R.id.submitView);
        contentEdit = findViewById(R.id.content_editText);
        contactEdit = findViewById(R.id.contact_editText);
        backView = findViewById(R.id.iv_back);
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public int getContentId() {
        return R.layout.help_feedback;
    }

    @Override
    public void processLogic() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Read again on each resume, so a night-mode setting changed elsewhere takes effect when
        // the user returns.
        if (StorageUtil.readnight(this)) {
            UIUtils.backgroundAlpha(this, 0.5f);
        } else {
            UIUtils.backgroundAlpha(this, 1.0f);
        }
    }
}
