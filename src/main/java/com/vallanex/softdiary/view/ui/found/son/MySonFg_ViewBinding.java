/*
 * Fills the seven annotated view fields of MySonFg from an inflated view by resource id when
 * constructed, and sets them back to null on unbind, so the fragment's views are non-null only
 * between these two calls.
 */
package com.vallanex.softdiary.view.ui.found.son;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vallanex.softdiary.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.BezierRadarHeader;

public class MySonFg_ViewBinding implements Unbinder {
  public MySonFg target;

  public MySonFg_ViewBinding(MySonFg target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type, so a layout mismatch fails here at binding time.
    target.myrefreshLayout = Utils.findRequiredViewAsType(source, R.id.myrefreshLayout, "field 'myrefreshLayout'", RefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", BezierRadarHeader.class);
    target.go_login = Utils.findRequiredViewAsType(source, R.id.go_login, "field 'go_login'", TextView.class);
    target.line_refresh = Utils.findRequiredViewAsType(source, R.id.line_refresh, "field 'line_refresh'", LinearLayout.class);
    target.tv_hint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tv_hint'", TextView.class);
    target.tv_hint1 = Utils.findRequiredViewAsType(source, R.id.tv_hint1, "field 'tv_hint1'", TextView.class);
  }

  @Override
  public void unbind() {
    MySonFg target = this.target;
    // target is cleared before the fields, so a second unbind throws instead of clearing the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myrefreshLayout = null;
    target.recyclerView = null;
    target.header = null;
    target.go_login = null;
    target.line_refresh = null;
    target.tv_hint = null;
    target.tv_hint1 = null;
  }
}
