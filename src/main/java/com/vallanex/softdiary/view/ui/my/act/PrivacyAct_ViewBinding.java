package com.vallanex.softdiary.view.ui.my.act;

import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vallanex.softdiary.R;

import org.angmarch.views.NiceSpinner;

/**
 * Sets the four PrivacyAct view fields. All are required, so a missing id or a wrong widget class
 * throws while binding instead of later in the activity.
 */
public class PrivacyAct_ViewBinding implements Unbinder {
  public PrivacyAct target;

  public PrivacyAct_ViewBinding(PrivacyAct target, View source) {
    this.target = target;

    target.switch_patter = Utils.findRequiredViewAsType(source, R.id.switch_patter, "field 'switch_patter'", Switch.class);
    target.switch_number = Utils.findRequiredViewAsType(source, R.id.switch_number, "field 'switch_number'", Switch.class);
    target.spinner_unlock = Utils.findRequiredViewAsType(source, R.id.spinner_unlock, "field 'spinner_unlock'", NiceSpinner.class);
    target.iv_back_private = Utils.findRequiredViewAsType(source, R.id.iv_back_private, "field 'iv_back_private'", ImageView.class);
  }

  @Override
  public void unbind() {
    PrivacyAct target = this.target;
    // Unbinding is single use, and a second call throws. The fields are nulled afterwards, so
    // touching these views after unbind gives a NullPointerException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.switch_patter = null;
    target.switch_number = null;
    target.spinner_unlock = null;
    target.iv_back_private = null;
  }
}
