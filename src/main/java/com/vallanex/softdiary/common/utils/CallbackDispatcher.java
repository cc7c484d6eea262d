/*
 * Handles a server Result for one of two targets, chosen by which constructor built it. The
 * like-list variant shows the returned count and unchecks the like button. The article variant
 * parses the data into SdEveryday and fills the article screen's views. In both cases a failed
 * result only shows the server message as a toast.
 */
package com.vallanex.softdiary.common.utils;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.sackcentury.shinebuttonlib.ShineButton;
import com.vallanex.softdiary.common.model.Result;
import com.vallanex.softdiary.common.model.SdEveryday;
import com.vallanex.softdiary.view.ui.everyday.EssayDetailAct;

import app.adapter.DiaryListAdapter2;
import app.essay.EssayTypeReference;

public final class CallbackDispatcher implements NetWorkHelper.ICallBack {
    // 取消点赞的结果，或每日一文详情的结果

    public final Object target;
    public final Object payload;

    /**
     * The listener argument is not stored; only the holder is kept, and payload is null because
     * this path never reads it.
     */
    public CallbackDispatcher(ShineButton.OnCheckedChangeListener listener, DiaryListAdapter2.DiaryViewHolder holder) {
        this.target = holder;
        this.payload = null;
    }

    public CallbackDispatcher(EssayDetailAct act, String from) {
        this.target = act;
        // payload holds the befrom value that picks the screen title.
        this.payload = from;
    }

    @Override
    public final void onCallBack(Result result) {
        // The type check decides the path, so any target other than a DiaryViewHolder is cast to
        // EssayDetailAct.
        if (target instanceof DiaryListAdapter2.DiaryViewHolder) {
            DiaryListAdapter2.DiaryViewHolder holder = (DiaryListAdapter2.DiaryViewHolder) target;
            if (result.isSuccess()) {
                // On success the data text is the new like count, shown as is.
                holder.likeCountView.setText(result.getData());
                // Unchecking the button after the server confirms shows the post as no longer
                // liked.
                holder.likeButton.setChecked(false);
            } else {
                ToastUtil.showToast(holder.itemView.getContext(), result.getMessage());
            }
            return;
        }
        EssayDetailAct act = (EssayDetailAct) target;
        if (!result.isSuccess()) {
            ToastUtil.showToast(act, result.getMessage());
            return;
        }
        // The EssayTypeReference tells fastjson the target type. The parsed object is stored on
        // the activity before the views are filled.
        SdEveryday everyday = JSON.parseObject(result.getData(), new EssayTypeReference(act));
        act.everyday = everyday;
        // befrom 为 "1"（remark 10，每日一图）是图文，其余（remark 30）为文章
        act.tv_title.setText("1".equals(payload) ? "图文" : "文章");
        act.articleTitle.setText(everyday.getTitle());
        act.articleAuthor.setText(everyday.getAuthor());
        act.article_content.setText(everyday.getContent());
        act.tv_draw_authors.setText(everyday.getImgAuthor());
        act.tv_every_date.setText(everyday.getDate());
        // Glide is bound to the activity, so loading follows that activity's lifecycle.
        Glide.with(act).load(everyday.getImgUrl()).into(act.iv_draw_every);
    }
}
