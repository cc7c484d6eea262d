/*
 * Shows one image, given as a path in the preview_data intent extra and loaded by Glide. The back
 * and delete controls both send their clicks to ImgPreviewClickListener, which tells them apart by
 * the codes 0 and 1.
 */
package com.vallanex.softdiary.view.ui.diary.act;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import action.ImgPreviewClickListener;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.vallanex.softdiary.R;
import com.vallanex.softdiary.view.base.BaseAct;

public class ImgPreviewAct extends BaseAct {
    public static final int initialIndex = 0;
    public String imagePath;

    @BindView(R.id.mBackIv)
    public ImageView mBackIv;

    @BindView(R.id.mDeleteIv)
    public TextView mDeleteIv;

    @Override
    public void initView() {
    }

    @Override
    public void processLogic() {
    }

    @Override
    public void initListen() {
        this.mBackIv.setOnClickListener(new ImgPreviewClickListener(this, 0));
        this.mDeleteIv.setOnClickListener(new ImgPreviewClickListener(this, 1));
    }

    @Override
    public int getContentId() {
        return R.layout.activity_img_preview;
    }

    @Override
    public void initData(Bundle bundle) {
        this.imagePath = getIntent().getStringExtra("preview_data");
        // The image view is found by id here rather than through the binding class.
        Glide.with(this).load(this.imagePath).into((ImageView) findViewById(R.id.ac_preview_img_iv));
    }
}
