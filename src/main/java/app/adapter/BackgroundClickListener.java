/*
 * Handles a tap on one background thumbnail. It paints that image onto the host screen's bk_iv
 * view, saves its key, and moves the selection mark across every thumbnail the adapter has
 * created. It then tells the host screen to switch text colours, using the light setting only for
 * the default background.
 */
package app.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.vallanex.softdiary.R;
import com.vallanex.softdiary.common.utils.SPUtils;
import com.vallanex.softdiary.view.ui.diary.act.AddDiaryAct;

// 背景图片的点击事件
public class BackgroundClickListener implements View.OnClickListener {
    public final BackgroundAdapter.BackgroundViewHolder holder;
    public final Integer bgResId;

    public BackgroundClickListener(BackgroundAdapter.BackgroundViewHolder holder, Integer bgResId) {
        this.holder = holder;
        this.bgResId = bgResId;
    }

    @Override
    public void onClick(View v) {
        // The adapter's context is cast to an Activity to reach bk_iv, so the adapter must have
        // been created with an Activity context.
        Activity av = (Activity) holder.adapter.context;
        View bgLayout = av.findViewById(R.id.bk_iv);
        bgLayout.setBackground(holder.adapter.context.getResources().getDrawable(bgResId));

        // 保存背景到本地
        SPUtils.putData("check_bg", BackgroundAdapter.getBgKey(bgResId));

        // 设置选中效果
        for (ImageView imgView : holder.adapter.imageViews) {
            // Tags hold Integer drawable ids set during binding, so equals compares ids; exactly
            // the views showing the tapped background get the overlay.
            if (imgView.getTag().equals(bgResId)) {
                imgView.setImageResource(R.drawable.tuanzi);
            } else {
                imgView.setImageDrawable(null);
            }
        }

        // The cast to AddDiaryAct throws when the adapter lives in another activity; catching it
        // keeps the background change and saved key in effect. bg_s_s_0 passes false and every
        // other background passes true.
        try {
            if (bgResId == R.drawable.bg_s_s_0) {
                ((AddDiaryAct) holder.adapter.context).applyTextColorTheme(false);
            } else {
                ((AddDiaryAct) holder.adapter.context).applyTextColorTheme(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
