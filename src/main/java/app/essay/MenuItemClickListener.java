/*
 * Handles a click on one item of a popup menu. According to its fixed index, it loads one of four
 * pages into the fragment's web view and sets the matching title text. It then dismisses the
 * popup, so the menu closes once a page is chosen.
 */
package app.essay;

import android.view.View;
import android.widget.PopupWindow;

import com.vallanex.softdiary.view.ui.everyday.EveryDayFg1;

/**
 * 弹出菜单各项的点击处理, 按 {@link #index} 切换网页和标题.
 */
public final class MenuItemClickListener implements View.OnClickListener {
    
    /**
     * 菜单项序号: 0 每日一文, 1 每日阅读, 2 每日音乐, 其他 每日影视.
     */
    public final int index;
    
    /**
     * 所属对象.
     */
    public final EveryDayFg1 fragment;
    
    /**
     * Dismissed at the end of every branch, so any item choice closes the menu.
     */
    public final PopupWindow popup;

    /**
     * The index is stored as given, with no range check; onClick decides what out-of-range values
     * mean.
     */
    public MenuItemClickListener(EveryDayFg1 fragment, PopupWindow popup, int index) {
        this.index = index;
        this.fragment = fragment;
        this.popup = popup;
    }

    @Override
    public final void onClick(View view) {
        
        // Indices 0 to 2 each pick a fixed page. Every other value, including negatives, falls to
        // the default branch: both index 3 and index -1 show the 每日影视 page.
        switch (index) {
        case 0:
            // fragment's web view and title view must be set before any click.
            fragment.mWebView.loadUrl("http://m.wufazhuce.com/one");
            fragment.mTitleTv.setText("每日一文");
            popup.dismiss();
            return;
        case 1:
            fragment.mWebView.loadUrl("http://m.wufazhuce.com/article");
            fragment.mTitleTv.setText("每日阅读");
            popup.dismiss();
            return;
        case 2:
            fragment.mWebView.loadUrl("http://m.wufazhuce.com/music");
            fragment.mTitleTv.setText("每日音乐");
            popup.dismiss();
            return;
        default:
            fragment.mWebView.loadUrl("http://m.wufazhuce.com/movie");
            fragment.mTitleTv.setText("每日影视");
            popup.dismiss();
        }
    }
}
