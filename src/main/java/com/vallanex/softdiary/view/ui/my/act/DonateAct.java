/*
 * Shows a donation page. Two text blocks get a visual first-line indent, two images are loaded
 * with Glide, and the two payment buttons and a back arrow get click handlers. initView reads and
 * rewrites the bound text views, so it must run after the views are bound.
 */
package com.vallanex.softdiary.view.ui.my.act;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.vallanex.softdiary.R;
import com.vallanex.softdiary.view.base.BaseAct;

import app.listener.DonateClickListener;

public class DonateAct extends BaseAct {
    @BindView(R.id.textView)
    public TextView mContextTv0;
    @BindView(R.id.textView2)
    public TextView mContextTv1;
    @BindView(R.id.alipay)
    public Button mAlipayBtn;
    @BindView(R.id.iv_wechat_donate)
    public ImageView mWechatIv;
    @BindView(R.id.wechat)
    public Button mWechatBtn;
    @BindView(R.id.iv_alipay_donate)
    public ImageView mAlipayIv;


    @Override
    public int getContentId() {
        return R.layout.act_user_donsate;
    }

    @Override
    public void initView() {
        // A single transparent span object is applied to both texts.
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.TRANSPARENT);
        //设置首行缩进
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder("缩进"+mContextTv0.getText().toString());
        // The two prepended characters sit exactly in the range 0 to 2 and are coloured
        // transparent, so they take up width without being seen. For the text "ABC", the result is
        // two hidden characters followed by a visible "ABC".
        stringBuilder.setSpan(colorSpan, 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        mContextTv0.setText(stringBuilder);

        stringBuilder = new SpannableStringBuilder("缩进"+mContextTv1.getText().toString());
        stringBuilder.setSpan(colorSpan, 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        mContextTv1.setText(stringBuilder);

        //设置图片
        Glide.with(this).load("https://images.example/iv_donate_alipay.jpg").into(mAlipayIv);
        // Glide.with(this) ties both image requests to this activity's lifecycle.
        Glide.with(this).load("https://images.example/iv_donate_wechat.jpg").into(mWechatIv);

    }

    @Override
    public void initListen() {
        // The second argument, 0 here and 1 on the next line, is the only thing that sets the two
        // button handlers apart.
        mAlipayBtn.setOnClickListener(new DonateClickListener(DonateAct.this, 0));
        mWechatBtn.setOnClickListener(new DonateClickListener(DonateAct.this, 1));
        // The back arrow is not a bound field, so it is looked up directly; tapping it only
        // finishes the activity.
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void processLogic() {

    }
}
