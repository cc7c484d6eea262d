/*
 * A pager title view that, besides blending its text color between the normal and selected colors,
 * scales the text between minScale and full size as the pager scrolls. Both callbacks get a
 * progress from 0 to 1 and interpolate linearly, so entering and leaving meet at the same scale.
 */
package com.vallanex.softdiary.view.adapter;

import android.content.Context;

import net.lucode.hackware.magicindicator.buildins.ArgbEvaluatorHolder;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

/**
 *
 * 自定义标题 ScaleTransitionPagerTitleView
 */

public class ScaleTransitionPagerTitleView extends ColorTransitionPagerTitleView {

    //”标题“时的缩放
    public float minScale = 0.75f;

    public ScaleTransitionPagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {  // 进入“标题”
        setTextColor(ArgbEvaluatorHolder.eval(enterPercent, mNormalColor, mSelectedColor));
        // With minScale 0.75 and enterPercent 0.4, the scale is 0.75 + 0.25 × 0.4 = 0.85; at 1.0
        // the title reaches full size.
        setScaleX(minScale + (1.0f - minScale) * enterPercent);
        setScaleY(minScale + (1.0f - minScale) * enterPercent);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {  // 准备离开“标题”
        setTextColor(ArgbEvaluatorHolder.eval(leavePercent, mSelectedColor, mNormalColor));
        // Mirror of onEnter: leavePercent 0.4 gives 1 + (0.75 − 1) × 0.4 = 0.9, and at 1.0 the
        // scale is back to minScale.
        setScaleX(1.0f + (minScale - 1.0f) * leavePercent);
        setScaleY(1.0f + (minScale - 1.0f) * leavePercent);

    }

    public float getMinScale() {
        return minScale;
    }

    public void setMinScale(float minScale) {
        this.minScale = minScale;
    }
}
