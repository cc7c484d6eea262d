// Stand-in for MagicaSakura (com.bilibili.magicasakura, not served): its relative layout; the app
// sets the theme colour itself, so this is a plain RelativeLayout.
package com.bilibili.magicasakura.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class TintRelativeLayout extends RelativeLayout {

    public TintRelativeLayout(Context context) {
        super(context);
    }

    public TintRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
