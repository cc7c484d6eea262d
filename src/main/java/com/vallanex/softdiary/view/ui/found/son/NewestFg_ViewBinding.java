/*
 * ButterKnife view binder for NewestFg: the constructor looks up the refresh layout, recycler view
 * and header in the inflated view and stores them in the fragment's fields, and unbind nulls them
 * again.
 */
package com.vallanex.softdiary.view.ui.found.son;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vallanex.softdiary.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.BezierRadarHeader;

public class NewestFg_ViewBinding implements Unbinder {
  public NewestFg target;

  public NewestFg_ViewBinding(NewestFg target, View source) {
    this.target = target;

    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", RefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", BezierRadarHeader.class);
  }

  @Override
  public void unbind() {
    NewestFg target = this.target;
    // Unbinding twice throws, since target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
    target.recyclerView = null;
    target.header = null;
  }
}
