/*
 * Connects NewsetDetailAct's three ButterKnife fields to views in a source view and clears them
 * again. The constructor looks up each view by id, failing on a missing or mistyped view, and
 * unbind nulls the fields and drops the target.
 */
package com.vallanex.softdiary.view.ui.found.son;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.vallanex.softdiary.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class NewsetDetailAct_ViewBinding implements Unbinder {
    public NewsetDetailAct target;

    public NewsetDetailAct_ViewBinding(NewsetDetailAct target, View source) {
        this.target = target;

        target.mEditBtn = Utils.findRequiredViewAsType(source, R.id.fr, "field 'mEditBtn'", FloatingActionButton.class);

        target.mVp = Utils.findRequiredViewAsType(source, R.id.vp, "field 'mVp'", ViewPager.class);
        target.mMi = Utils.findRequiredViewAsType(source, R.id.mi, "field 'mMi'", MagicIndicator.class);
    }

    @Override
    public void unbind() {
        NewsetDetailAct target = this.target;
        // A second unbind call finds target already null and throws instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mEditBtn = null;

        target.mVp = null;
        target.mMi = null;
    }
}
