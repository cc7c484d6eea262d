/*
 * Binds LikeAct's refresh layout, RecyclerView, header and back icon by id from a source view, and
 * sets them back to null on unbind. findRequiredViewAsType throws, naming the field, when a view
 * is missing or has another type.
 */
package com.vallanex.softdiary.view.ui.my.act;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vallanex.softdiary.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.BezierRadarHeader;

public class LikeAct_ViewBinding implements Unbinder {
  public LikeAct target;

  public LikeAct_ViewBinding(LikeAct target, View source) {
    this.target = target;

    target.likerefreshLayout = Utils.findRequiredViewAsType(source, R.id.likerefreshLayout, "field 'likerefreshLayout'", RefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", BezierRadarHeader.class);
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
  }

  @Override
  public void unbind() {
    LikeAct target = this.target;
    // Unbinding twice throws because target is cleared the first time. After unbind,
    // likerefreshLayout is null, which LikeAct's null checks in its refresh callback allow for.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.likerefreshLayout = null;
    target.recyclerView = null;
    target.header = null;
    target.iv_back = null;
  }
}
