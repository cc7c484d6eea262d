/*
 * Connects a DiaryFg's view fields to views found by id in a given root view, and disconnects them
 * again. The constructor fills all ten fields from the root. unbind sets each field back to null
 * and drops the target reference, so a second unbind throws.
 */
package com.vallanex.softdiary.view.ui.diary;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.vallanex.softdiary.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class DiaryFg_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null means the bindings have already been
   * released.
   */
  public DiaryFg target;

  /**
   * Each lookup must find a view with the given id and of the given type; the string names the
   * field, for use in the error raised when the lookup fails.
   */
  public DiaryFg_ViewBinding(DiaryFg target, View source) {
    this.target = target;

    target.mCalenderIv = Utils.findRequiredViewAsType(source, R.id.calender_iv, "field 'mCalenderIv'", ImageView.class);
    target.mMoreIv = Utils.findRequiredViewAsType(source, R.id.more_iv, "field 'mMoreIv'", ImageView.class);
    target.mSearchIv = Utils.findRequiredViewAsType(source, R.id.search_iv, "field 'mSearchIv'", ImageView.class);
    target.mTitleRe = Utils.findRequiredViewAsType(source, R.id.title_re, "field 'mTitleRe'", RelativeLayout.class);
    target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", RecyclerView.class);
    target.mAddFb = Utils.findRequiredViewAsType(source, R.id.add_fb, "field 'mAddFb'", FloatingActionButton.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", RefreshLayout.class);
    target.mSearchEdit = Utils.findRequiredViewAsType(source, R.id.search_edit, "field 'mSearchEdit'", EditText.class);
    target.mDeleteIv = Utils.findRequiredViewAsType(source, R.id.delete_iv, "field 'mDeleteIv'", ImageView.class);
    target.mEdLin = Utils.findRequiredViewAsType(source, R.id.ed_lin, "field 'mEdLin'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    DiaryFg target = this.target;
    // A second unbind on the same instance throws IllegalStateException instead of clearing the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so the instance no longer holds the
    // fragment.
    this.target = null;

    target.mCalenderIv = null;
    target.mMoreIv = null;
    target.mSearchIv = null;
    target.mTitleRe = null;
    target.mRv = null;
    target.mAddFb = null;
    target.mRefreshLayout = null;
    target.mSearchEdit = null;
    target.mDeleteIv = null;
    target.mEdLin = null;

  }
}
