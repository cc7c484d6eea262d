/*
 * Connects the four views of the picture preview to EveryPreviewAct's fields, and clears them on
 * unbind.
 */
package com.vallanex.softdiary.view.ui.everyday;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vallanex.softdiary.R;

public class EveryPreviewAct_ViewBinding implements Unbinder {
  @UiThread
  public EveryPreviewAct_ViewBinding(EveryPreviewAct target, View source) {
    this.target = target;

    target.acPreviewBackIv = Utils.findRequiredViewAsType(source, R.id.acPreviewBackIv, "field 'acPreviewBackIv'", ImageView.class);
    target.acPDraw = Utils.findRequiredViewAsType(source, R.id.acPDraw, "field 'acPDraw'", ImageView.class);
    target.acPDrawDetail = Utils.findRequiredViewAsType(source, R.id.acPDrawDetail, "field 'acPDrawDetail'", TextView.class);
    target.acPPhilosophy = Utils.findRequiredViewAsType(source, R.id.acPPhilosophy, "field 'acPPhilosophy'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind throws, because the first one nulls target.
    EveryPreviewAct target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.acPreviewBackIv = null;
    target.acPDraw = null;
    target.acPDrawDetail = null;
    target.acPPhilosophy = null;
  }

  /**
   * Holds the bound activity until unbind; null means it has already been unbound.
   */
  public EveryPreviewAct target;
}
