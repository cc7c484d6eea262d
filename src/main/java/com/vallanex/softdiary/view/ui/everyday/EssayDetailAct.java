/*
 * Shows the detail of one daily entry, fetched from the server by its id. initData posts the
 * "everyday_id" extra as the id parameter and hands the response, together with the "befrom"
 * origin, to CallbackDispatcher. That dispatcher fills the views and the everyday field. Tapping
 * the picture opens EveryPreviewAct with the loaded image, author and text, and does nothing until
 * a detail has arrived. On destroy, the shared player and media states are reset.
 */
package com.vallanex.softdiary.view.ui.everyday;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.vallanex.softdiary.R;
import com.vallanex.softdiary.common.model.SdEveryday;
import com.vallanex.softdiary.common.utils.CallbackDispatcher;
import com.vallanex.softdiary.common.utils.NetWorkHelper;
import com.vallanex.softdiary.common.utils.StorageUtil;
import com.vallanex.softdiary.common.utils.UIUtils;
import com.vallanex.softdiary.view.base.BaseAct;

import media.MediaManager;
import media.MediaState;

import player.PlayerState;

import org.apache.commons.lang3.StringUtils;
import org.xutils.http.RequestParams;

public class EssayDetailAct extends BaseAct {

    @BindView(R.id.article_content)
    public TextView article_content;

    @BindView(R.id.article_title)
    public TextView articleTitle;

    @BindView(R.id.article_author)
    public TextView articleAuthor;

    @BindView(R.id.tv_title)
    public TextView tv_title;

    @BindView(R.id.iv_draw_every)
    public ImageView iv_draw_every;

    @BindView(R.id.tv_draw_authors)
    public TextView tv_draw_authors;

    @BindView(R.id.tv_every_date)
    public TextView tv_every_date;


    /**
     * 已加载的详情（由 CallbackDispatcher 设置），点击图片时传给 EveryPreviewAct
     */
    public SdEveryday everyday;

    @Override
    public int getContentId() {
        return R.layout.activity_everyday_detail;
    }

    @Override
    public void initListen() {
        iv_draw_every.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // everyday stays null until the response has been handled, so taps before then are
                // ignored.
                if (everyday == null) {
                    return;
                }
                Intent intent = new Intent(EssayDetailAct.this, EveryPreviewAct.class);
                // These extra keys match the ones EveryPreviewAct reads in its initData.
                intent.putExtra("mImgUrl", everyday.getImgUrl());
                intent.putExtra("mAName", everyday.getImgAuthor());
                intent.putExtra("mText", everyday.getContent());
                startActivity(intent);
            }
        });
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        String everydayId = getIntent().getStringExtra("everyday_id");
        String fromPage = getIntent().getStringExtra("befrom");
        // With an empty or missing id no request is made, and the views keep their layout
        // defaults.
        if (StringUtils.isNotEmpty(everydayId)) {
            RequestParams params = new RequestParams("http://203.0.113.10:8080/qing-1.0/everyday/querydetail", null, null, null);
            params.addBodyParameter("id", everydayId);
            NetWorkHelper.getInstance().requestByXutilsNotCheckResult(this, params, false, new CallbackDispatcher(this,fromPage));
        }
    }

    @Override
    public void processLogic() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        boolean mediaEnabled = MediaManager.enabled;
        int playerMode = PlayerState.mode;
        // Both shared holder states are set to -1 whenever this screen is destroyed.
        PlayerState.Holder.INSTANCE.state.setValue(-1);
        MediaState.Holder.INSTANCE.state.setValue(-1);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Half window alpha in night mode and full alpha otherwise, reapplied on every resume so
        // that a changed setting shows on return.
        if (StorageUtil.readnight(this)) {
            UIUtils.backgroundAlpha(this, 0.5f);//0.0-1.0
        } else {
            UIUtils.backgroundAlpha(this, 1f);//0.0-1.0
        }
    }

}
