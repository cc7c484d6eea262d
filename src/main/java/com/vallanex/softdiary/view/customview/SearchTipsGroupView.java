/*
 * Arranges its children in a vertical column; all three constructors force the orientation to
 * VERTICAL.
 */
package com.vallanex.softdiary.view.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * des: 搜索标签框 layout
 */

public class SearchTipsGroupView extends LinearLayout {

    public SearchTipsGroupView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public SearchTipsGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public SearchTipsGroupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
    }

    /**
     * Declares no methods. It serves as the type of the item held by TipsItemClickListener.
     */
    public interface TipsItem {}
}
