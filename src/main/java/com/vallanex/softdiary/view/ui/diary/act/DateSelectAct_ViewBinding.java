/*
 * Binds the calendar screen's labels, list, calendar, add button, header layout and back icon to
 * their views in the inflated layout, and clears them again on unbind.
 */
package com.vallanex.softdiary.view.ui.diary.act;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.vallanex.softdiary.R;
import com.necer.calendar.Miui10Calendar;

public class DateSelectAct_ViewBinding implements Unbinder {
    public DateSelectAct target;

    /**
     * Each view must exist in the layout with the stated type, or construction throws an
     * IllegalStateException that names the field from its description string.
     */
    public DateSelectAct_ViewBinding(DateSelectAct dateSelectAct, View view) {
        this.target = dateSelectAct;
        dateSelectAct.tvMonth = Utils.findRequiredViewAsType(view, R.id.tvMonth, "field 'tvMonth'", TextView.class);
        dateSelectAct.tvYear = Utils.findRequiredViewAsType(view, R.id.tvYear, "field 'tvYear'", TextView.class);
        dateSelectAct.tvLunar = Utils.findRequiredViewAsType(view, R.id.tvLunar, "field 'tvLunar'", TextView.class);
        dateSelectAct.mRv = Utils.findRequiredViewAsType(view, R.id.mRv, "field 'mRv'", RecyclerView.class);
        dateSelectAct.mDateDv = Utils.findRequiredViewAsType(view, R.id.mDateDv, "field 'mDateDv'", Miui10Calendar.class);
        dateSelectAct.mAddBtn = Utils.findRequiredViewAsType(view, R.id.mAddBtn, "field 'mAddBtn'", FloatingActionButton.class);
        dateSelectAct.ac_d_s_t_r = Utils.findRequiredViewAsType(view, R.id.ac_d_s_t_r, "field 'ac_d_s_t_r'", RelativeLayout.class);
        dateSelectAct.iv_back = Utils.findRequiredViewAsType(view, R.id.iv_back, "field 'iv_back'", ImageView.class);
    }

    @Override
    public void unbind() {
        // unbind works only once: the first call nulls target and the eight view fields, and a
        // second call finds target null and throws.
        DateSelectAct dateSelectAct = this.target;
        if (dateSelectAct == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        dateSelectAct.tvMonth = null;
        dateSelectAct.tvYear = null;
        dateSelectAct.tvLunar = null;
        dateSelectAct.mRv = null;
        dateSelectAct.mDateDv = null;
        dateSelectAct.mAddBtn = null;
        dateSelectAct.ac_d_s_t_r = null;
        dateSelectAct.iv_back = null;
    }
}
