/*
 * Styles the top tabs of FoundFg on the titles passed in. Each title view and the indicator are
 * built by TitleNavigatorAdapter and only recoloured here: translucent white for normal titles,
 * plain white for the selected title and the indicator line. A click on a title calls
 * FoundFg.setCurrentPage with that title's index, so paging stays with the fragment.
 */
package navigator;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import app.news.TitleNavigatorAdapter;

import com.vallanex.softdiary.view.adapter.ScaleTransitionPagerTitleView;
import com.vallanex.softdiary.view.ui.found.FoundFg;

import java.util.List;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

/**
 * 发现页顶部标签（最新 / 热门 / 我的）：样式同详情页标签，白色字和指示条，点击切换页面
 */
public class TabTitleAdapter extends TitleNavigatorAdapter {

    public final FoundFg fragment;

    public TabTitleAdapter(FoundFg fragment, List<String> titles) {
        super(null, titles);
        this.fragment = fragment;
    }

    @Override
    public IPagerTitleView getTitleView(Context context, final int index) {
        // The cast only holds if the superclass builds a ScaleTransitionPagerTitleView; any other
        // view type would throw ClassCastException here.
        ScaleTransitionPagerTitleView titleView = (ScaleTransitionPagerTitleView) super.getTitleView(context, index);
        titleView.setNormalColor(Color.parseColor("#CCFFFFFF"));
        titleView.setSelectedColor(Color.WHITE);
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // index is captured per title view, so each title switches to its own page.
                fragment.setCurrentPage(index);
            }
        });
        return titleView;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        // The cast only holds if the superclass builds a LinePagerIndicator.
        LinePagerIndicator indicator = (LinePagerIndicator) super.getIndicator(context);
        indicator.setColors(Color.WHITE);
        return indicator;
    }
}
