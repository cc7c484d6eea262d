/*
 * Connects SettingAct's view fields to the inflated layout. The constructor looks up each id under
 * the source view, casts the view to the field's type and writes it straight into the target.
 * unbind later nulls the same fields and drops the target; it can succeed once per instance, and a
 * second call throws. The field list must match the annotated fields in SettingAct, and each id
 * must exist in the layout, or the lookup fails when the binding is built.
 */
package com.vallanex.softdiary.view.ui.my.act;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vallanex.softdiary.R;

public class SettingAct_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, which is how a repeated unbind is detected.
   */
  public SettingAct target;

  public SettingAct_ViewBinding(SettingAct target, View source) {
    this.target = target;

    // The quoted text names the field in the error that findRequiredViewAsType raises when the
    // view is absent or has another type.
    target.line_remind_time = Utils.findRequiredViewAsType(source, R.id.line_remind_time, "field 'line_remind_time'", LinearLayout.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.line_switch_notice = Utils.findRequiredViewAsType(source, R.id.line_switch_notice, "field 'line_switch_notice'", LinearLayout.class);
    target.line_switch_remind = Utils.findRequiredViewAsType(source, R.id.line_switch_remind, "field 'line_switch_remind'", RelativeLayout.class);
    target.line_switch_mode = Utils.findRequiredViewAsType(source, R.id.line_switch_mode, "field 'line_switch_mode'", RelativeLayout.class);
    target.line_night_mode = Utils.findRequiredViewAsType(source, R.id.line_night_mode, "field 'line_night_mode'", RelativeLayout.class);
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    target.switch_remind = Utils.findRequiredViewAsType(source, R.id.switch_remind, "field 'switch_remind'", Switch.class);
    target.switch_notice = Utils.findRequiredViewAsType(source, R.id.switch_notice, "field 'switch_notice'", Switch.class);
    target.switch_yc = Utils.findRequiredViewAsType(source, R.id.switch_yc, "field 'switch_yc'", Switch.class);
    target.switch_night = Utils.findRequiredViewAsType(source, R.id.switch_night, "field 'switch_night'", Switch.class);
    target.switch_mode = Utils.findRequiredViewAsType(source, R.id.switch_mode, "field 'switch_mode'", TextView.class);
    target.show_remind_time = Utils.findRequiredViewAsType(source, R.id.show_remind_time, "field 'show_remind_time'", TextView.class);
    target.tv_logout = Utils.findRequiredViewAsType(source, R.id.tv_logout, "field 'tv_logout'", TextView.class);
    target.tv_software_agreement = Utils.findRequiredViewAsType(source, R.id.tv_software_agreement, "field 'tv_software_agreement'", TextView.class);
    // Field names and ids do not always match: mVAndCTv uses R.id.vAndCTv and mYCRe uses
    // R.id.mReYC, so a rename must change both sides.
    target.mVAndCTv = Utils.findRequiredViewAsType(source, R.id.vAndCTv, "field 'mVAndCTv'", TextView.class);
    target.tv_privacy = Utils.findRequiredViewAsType(source, R.id.tv_privacy, "field 'tv_privacy'", TextView.class);
    target.mYCRe = Utils.findRequiredViewAsType(source, R.id.mReYC, "field 'mYCRe'", RelativeLayout.class);
    target.mTextSizeRe = Utils.findRequiredViewAsType(source, R.id.mTextSizeRe, "field 'mTextSizeRe'", RelativeLayout.class);
    target.tv_close = Utils.findRequiredViewAsType(source, R.id.tv_close, "field 'tv_close'", TextView.class);
  }

  @Override
  public void unbind() {
    SettingAct target = this.target;
    // Copying target into a local lets the fields below be cleared after this.target is already
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, any use of these fields in SettingAct meets null.
    target.line_remind_time = null;
    target.tv_time = null;
    target.line_switch_notice = null;
    target.line_switch_remind = null;
    target.line_switch_mode = null;
    target.line_night_mode = null;
    target.iv_back = null;
    target.switch_remind = null;
    target.switch_notice = null;
    target.switch_yc = null;
    target.switch_night = null;
    target.switch_mode = null;
    target.show_remind_time = null;
    target.tv_logout = null;
    target.tv_software_agreement = null;
    target.mVAndCTv = null;
    target.tv_privacy = null;
    target.mYCRe = null;
    target.mTextSizeRe = null;
    target.tv_close = null;
  }
}
