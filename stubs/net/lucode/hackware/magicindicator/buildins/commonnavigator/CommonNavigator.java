// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator, not served): the adapter's
// titles side by side in equal parts, with its indicator drawn over them.
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import net.lucode.hackware.magicindicator.abs.IPagerNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import java.util.ArrayList;
import java.util.List;

public class CommonNavigator extends FrameLayout implements IPagerNavigator {

    private final LinearLayout titleContainer;
    private final List<View> titleViews = new ArrayList<>();
    private IPagerIndicator indicator;
    private int currentIndex;
    private boolean scrolling;

    public CommonNavigator(Context context) {
        super(context);
        titleContainer = new LinearLayout(context);
        addView(titleContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        titleContainer.removeAllViews();
        titleViews.clear();
        if (indicator instanceof View) {
            removeView((View) indicator);
        }
        Context context = getContext();
        for (int i = 0; i < adapter.getCount(); i++) {
            View title = (View) adapter.getTitleView(context, i);
            titleViews.add(title);
            // Every title gets an equal share of the width in this stub; the library's
            // CommonNavigator does this only in adjust mode, and otherwise keeps each title at its
            // own width inside a horizontal scroll view.
            titleContainer.addView(title, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        indicator = adapter.getIndicator(context);
        if (indicator instanceof View) {
            addView((View) indicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        if (indicator != null) {
            indicator.onPositionDataProvide(titleViews);
        }
        currentIndex = Math.min(currentIndex, Math.max(0, titleViews.size() - 1));
        settle(currentIndex);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        int count = titleViews.size();
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = (IPagerTitleView) titleViews.get(i);
            if (i == position) {
                // This stub always passes true for leftToRight. The library's navigator works out
                // the swipe direction and passes false when the swipe goes the other way.
                title.onLeave(i, count, positionOffset, true);
            } else if (i == position + 1) {
                title.onEnter(i, count, positionOffset, true);
            } else {
                title.onLeave(i, count, 1f, true);
            }
        }
        if (indicator != null) {
            indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        currentIndex = position;
        int count = titleViews.size();
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = (IPagerTitleView) titleViews.get(i);
            if (i == position) {
                title.onSelected(i, count);
            } else {
                title.onDeselected(i, count);
            }
        }
        if (!scrolling) {
            // selected without a swipe (a tap or a direct call): jump straight to the end state
            settle(position);
        }
        if (indicator != null) {
            indicator.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        scrolling = state != 0;
        if (indicator != null) {
            indicator.onPageScrollStateChanged(state);
        }
    }

    private void settle(int position) {
        int count = titleViews.size();
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = (IPagerTitleView) titleViews.get(i);
            if (i == position) {
                title.onEnter(i, count, 1f, true);
            } else {
                title.onLeave(i, count, 1f, true);
            }
        }
        if (indicator != null) {
            indicator.onPageScrolled(position, 0f, 0);
        }
    }
}
