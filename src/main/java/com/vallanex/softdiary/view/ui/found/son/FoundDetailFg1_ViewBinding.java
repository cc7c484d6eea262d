/*
 * Binds FoundDetailFg1's list and loading view by id, failing if either is absent, and nulls both
 * on unbind. A second unbind throws because the first one clears target.
 */
package com.vallanex.softdiary.view.ui.found.son;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vallanex.softdiary.R;
import com.mingle.widget.LoadingView;

public class FoundDetailFg1_ViewBinding implements Unbinder {
  public FoundDetailFg1 target;

  @UiThread
  public FoundDetailFg1_ViewBinding(FoundDetailFg1 target, View source) {
    this.target = target;

    target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", RecyclerView.class);
    // The loading view is bound alongside the list so the fragment can toggle between the two.
    target.mLv = Utils.findRequiredViewAsType(source, R.id.lv, "field 'mLv'", LoadingView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FoundDetailFg1 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRv = null;
    target.mLv = null;
  }
}
