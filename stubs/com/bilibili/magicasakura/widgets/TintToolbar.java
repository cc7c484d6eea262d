// Stand-in for MagicaSakura (com.bilibili.magicasakura, not served): its toolbar; the app sets the
// theme colour itself, so this is a plain androidx Toolbar.
package com.bilibili.magicasakura.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.Toolbar;

public class TintToolbar extends Toolbar {

    public TintToolbar(Context context) {
        super(context);
    }

    public TintToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
