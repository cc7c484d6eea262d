/*
 * A ViewPager whose only addition is a narrower page-change hook: the caller's PageChangeListener
 * is wrapped in a platform SimpleOnPageChangeListener that forwards just the selected position.
 */
package com.vallanex.softdiary.view.customview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * 发现页的 ViewPager：页面切换时只通知选中的页码
 */
public class MorePreloadViewPager extends ViewPager {

    public interface PageChangeListener {
        void onPageSelected(int page);
    }

    public MorePreloadViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPageChangeListener(final PageChangeListener listener) {
        // This adds rather than replaces, so each call registers one more forwarder and earlier
        // listeners keep firing.
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                listener.onPageSelected(position);
            }
        });
    }
}
