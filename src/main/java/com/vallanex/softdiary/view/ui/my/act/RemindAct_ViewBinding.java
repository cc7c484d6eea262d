/*
 * Looks up RemindAct's eight views by id in the inflated layout and assigns them to the activity's
 * public fields: the time row and its two labels, the two switch rows with their switches, and the
 * back icon. Each lookup throws if the id is absent or the view has a different type, so a layout
 * mismatch shows up at bind time. unbind sets every field to null and drops the target.
 */
package com.vallanex.softdiary.view.ui.my.act;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vallanex.softdiary.R;

public class RemindAct_ViewBinding implements Unbinder {
  public RemindAct target;

  public RemindAct_ViewBinding(RemindAct target, View source) {
    this.target = target;

    target.line_remind_time = Utils.findRequiredViewAsType(source, R.id.line_remind_time, "field 'line_remind_time'", LinearLayout.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.line_switch_notice = Utils.findRequiredViewAsType(source, R.id.line_switch_notice, "field 'line_switch_notice'", LinearLayout.class);
    target.line_switch_remind = Utils.findRequiredViewAsType(source, R.id.line_switch_remind, "field 'line_switch_remind'", LinearLayout.class);
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    target.switch_remind = Utils.findRequiredViewAsType(source, R.id.switch_remind, "field 'switch_remind'", Switch.class);
    target.switch_notice = Utils.findRequiredViewAsType(source, R.id.switch_notice, "field 'switch_notice'", Switch.class);
    target.show_remind_time = Utils.findRequiredViewAsType(source, R.id.show_remind_time, "field 'show_remind_time'", TextView.class);
  }

  @Override
  public void unbind() {
    RemindAct target = this.target;
    // The target is cleared before the fields, so calling unbind a second time fails here instead
    // of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.line_remind_time = null;
    target.tv_time = null;
    target.line_switch_notice = null;
    target.line_switch_remind = null;
    target.iv_back = null;
    target.switch_remind = null;
    target.switch_notice = null;
    target.show_remind_time = null;
  }
}
