package app.news;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import com.vallanex.softdiary.view.adapter.ScaleTransitionPagerTitleView;
import com.vallanex.softdiary.view.ui.found.son.NewsetDetailAct;

import java.util.List;

import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

public class TitleNavigatorAdapter extends CommonNavigatorAdapter {

    public final NewsetDetailAct activity;
    public final List titles;

    public TitleNavigatorAdapter(NewsetDetailAct activity, List titles) {
        this.activity = activity;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return titles == null ? 0 : titles.size();
    }

    @Override
    public IPagerTitleView getTitleView(Context context, final int index) {
        ScaleTransitionPagerTitleView titleView = new ScaleTransitionPagerTitleView(context);
        titleView.setText((CharSequence) titles.get(index));
        titleView.setTextSize(18);
        titleView.setNormalColor(Color.parseColor("#999999"));  //未选中标题颜色
        titleView.setSelectedColor(Color.parseColor("#333333"));  //选中标题颜色  渐变变化的颜色
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.mVp.setCurrentItem(index); //viewpager切换
            }
        });
        return titleView;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        LinePagerIndicator indicator = new LinePagerIndicator(context);
        indicator.setMode(2);
        indicator.setLineHeight(UIUtil.dip2px(context, 4)); //下面条条的高度
        indicator.setLineWidth(UIUtil.dip2px(context, 14)); //下面条条的宽度
        indicator.setRoundRadius(UIUtil.dip2px(context, 4));  //圆角
        indicator.setStartInterpolator(new AccelerateInterpolator()); //加速器
        indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
        indicator.setColors(Color.parseColor("#FB7299")); //下面条条的颜色
        return indicator;
    }
}
