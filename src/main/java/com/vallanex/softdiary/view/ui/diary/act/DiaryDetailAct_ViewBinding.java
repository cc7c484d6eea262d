/*
 * Binds the detail screen's ViewPager to its view by id and clears it on unbind, which throws if
 * called a second time.
 */
package com.vallanex.softdiary.view.ui.diary.act;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vallanex.softdiary.R;

public class DiaryDetailAct_ViewBinding implements Unbinder {
    public DiaryDetailAct target;

    /**
     * The pager view must exist with this id and be a ViewPager, or construction throws.
     */
    public DiaryDetailAct_ViewBinding(DiaryDetailAct diaryDetailAct, View view) {
        this.target = diaryDetailAct;
        diaryDetailAct.mViewPager = Utils.findRequiredViewAsType(view, R.id.mViewPager, "field 'mViewPager'", ViewPager.class);
    }

    @Override
    public void unbind() {
        DiaryDetailAct diaryDetailAct = this.target;
        if (diaryDetailAct == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        diaryDetailAct.mViewPager = null;
    }
}
