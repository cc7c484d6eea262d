/*
 * Binds the four text views of FoundDetailFg0 by id and releases them on unbind. Each lookup casts
 * to TextView and fails if the layout lacks that view. unbind throws if called twice, because the
 * first call nulls target.
 */
package com.vallanex.softdiary.view.ui.found.son;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vallanex.softdiary.R;

public class FoundDetailFg0_ViewBinding implements Unbinder {
  public FoundDetailFg0 target;

  @UiThread
  public FoundDetailFg0_ViewBinding(FoundDetailFg0 target, View source) {
    this.target = target;

    target.sddiary_date = Utils.findRequiredViewAsType(source, R.id.sddiary_date, "field 'sddiary_date'", TextView.class);
    target.tv_sddiary_report = Utils.findRequiredViewAsType(source, R.id.tv_sddiary_report, "field 'tv_sddiary_report'", TextView.class);
    target.tv_sddiary_time = Utils.findRequiredViewAsType(source, R.id.tv_sddiary_time, "field 'tv_sddiary_time'", TextView.class);
    target.tv_sddiary_content = Utils.findRequiredViewAsType(source, R.id.tv_sddiary_content, "field 'tv_sddiary_content'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reads target into a local so the fields can still be nulled after the binding itself is
    // cleared.
    FoundDetailFg0 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sddiary_date = null;
    target.tv_sddiary_report = null;
    target.tv_sddiary_time = null;
    target.tv_sddiary_content = null;
  }
}
