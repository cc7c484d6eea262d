package com.vallanex.softdiary.view.ui.my.act;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class PriAct_ViewBinding implements Unbinder {
    public PriAct target;

    public PriAct_ViewBinding(PriAct target, View source) {
        this.target = target;

        target.ivBack = Utils.findRequiredViewAsType(source, 2131296313, "field 'ivBack'", ImageView.class);
        target.mWv = Utils.findRequiredViewAsType(source, 2131297025, "field 'mWv'", WebView.class);
        target.tv_title = Utils.findRequiredViewAsType(source, 2131296666, "field 'tv_title'", TextView.class);
    }

    @Override
    public void unbind() {
        PriAct target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivBack = null;
        target.mWv = null;
        target.tv_title = null;
    }
}
