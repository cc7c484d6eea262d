/*
 * Wires PriAct's back icon, WebView and title text from an inflated layout into the activity's
 * fields, and clears them again on unbind. Each lookup throws when its id is absent from the
 * layout.
 */
package com.vallanex.softdiary.view.ui.my.act;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vallanex.softdiary.R;

public class PriAct_ViewBinding implements Unbinder {
    public PriAct target;

    public PriAct_ViewBinding(PriAct target, View source) {
        this.target = target;

        target.ivBack = Utils.findRequiredViewAsType(source, R.id.ac_main_menu_iv, "field 'ivBack'", ImageView.class);
        target.mWv = Utils.findRequiredViewAsType(source, R.id.statement_wv, "field 'mWv'", WebView.class);
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.general_title_tv, "field 'tv_title'", TextView.class);
    }

    @Override
    public void unbind() {
        PriAct target = this.target;
        // The target is set to null before the fields are cleared, so a second unbind reaches this
        // check and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivBack = null;
        target.mWv = null;
        target.tv_title = null;
    }
}
