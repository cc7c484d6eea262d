/*
 * Binds the three views of HotFg's layout to the fragment's public fields when constructed. unbind
 * sets those fields back to null and drops the target.
 */
package com.vallanex.softdiary.view.ui.found.son;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vallanex.softdiary.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.BezierRadarHeader;

public class HotFg_ViewBinding implements Unbinder {
  public HotFg target;

  @UiThread
  public HotFg_ViewBinding(HotFg target, View source) {
    this.target = target;

    // Each lookup is required: a view that is missing from source, or has the wrong type, fails
    // here.
    target.hotrefreshLayout = Utils.findRequiredViewAsType(source, R.id.hotrefreshLayout, "field 'hotrefreshLayout'", RefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", BezierRadarHeader.class);
  }

  @Override
  public void unbind() {
    HotFg target = this.target;
    // The first unbind clears target, so a second call finds it null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.hotrefreshLayout = null;
    target.recyclerView = null;
    target.header = null;
  }
}
