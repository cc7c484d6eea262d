/*
 * Shows a daily picture with its author and text, taken from the "mImgUrl", "mAName" and "mText"
 * extras. initData copies the extras into fields. initView then loads the image with Glide and
 * fills the two text views, and the back icon finishes the activity. Night dimming is reapplied on
 * each resume.
 */
package com.vallanex.softdiary.view.ui.everyday;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.vallanex.softdiary.R;
import com.vallanex.softdiary.common.utils.StorageUtil;
import com.vallanex.softdiary.common.utils.UIUtils;
import com.vallanex.softdiary.view.base.BaseAct;

/**
 * 预览每日一图
 */
public class EveryPreviewAct extends BaseAct {

    @BindView(R.id.acPreviewBackIv)
    public ImageView acPreviewBackIv;

    @BindView(R.id.acPDraw)
    public ImageView acPDraw;

    @BindView(R.id.acPDrawDetail)
    public TextView acPDrawDetail;

    @BindView(R.id.acPPhilosophy)
    public TextView acPPhilosophy;

    public String imgUrl;

    public String author;

    public String text;

    @Override
    public int getContentId() {
        return R.layout.ac_every_preview;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // getStringExtra returns null for an absent key, so any missing extra leaves its field
        // null.
        imgUrl = intent.getStringExtra("mImgUrl");
        author = intent.getStringExtra("mAName");
        text = intent.getStringExtra("mText");
    }

    @Override
    public void initListen() {
        acPreviewBackIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    @Override
    public void processLogic() {

    }

    @Override
    public void initView() {
        // Uses the fields that initData filled from the extras.
        Glide.with(this).load(imgUrl).into(acPDraw);
        acPDrawDetail.setText(author);
        acPPhilosophy.setText(text);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Half window alpha in night mode and full alpha otherwise.
        if (StorageUtil.readnight(this)){
            UIUtils.backgroundAlpha(this,0.5f);//0.0-1.0
        }else {
            UIUtils.backgroundAlpha(this,1f);//0.0-1.0
        }
    }
}
