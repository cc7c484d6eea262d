// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout, not served): the refresh
// header, a strip in the primary colour with a spinner in the accent colour.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class BezierRadarHeader extends FrameLayout {

    private final ProgressBar spinner;

    public BezierRadarHeader(Context context) {
        this(context, null);
    }

    public BezierRadarHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        spinner = new ProgressBar(context);
        spinner.setIndeterminate(true);
        addView(spinner, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /** colors[0] fills the strip, colors[1] (if given) tints the spinner. */
    public void setPrimaryColors(int... colors) {
        if (colors.length > 0) {
            setBackgroundColor(colors[0]);
        }
        if (colors.length > 1) {
            spinner.setIndeterminateTintList(ColorStateList.valueOf(colors[1]));
        }
    }
}
