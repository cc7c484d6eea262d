/*
 * Binds the num_lock panel and the iv_back image of a CharPwdSettingAct from a source view, and
 * clears them on unbind. findRequiredViewAsType throws when an id is missing or the view has
 * another type, so the layout must contain both.
 */
package com.vallanex.softdiary.view.ui.my.act;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vallanex.softdiary.R;

public class CharPwdSettingAct_ViewBinding implements Unbinder {
  public CharPwdSettingAct target;

  @UiThread
  public CharPwdSettingAct_ViewBinding(CharPwdSettingAct target, View source) {
    this.target = target;

    target.num_lock = Utils.findRequiredViewAsType(source, R.id.num_lock, "field 'num_lock'", NumLockPanel.class);
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CharPwdSettingAct target = this.target;
    // The first unbind nulls target, so a repeated call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.num_lock = null;
    target.iv_back = null;
  }
}
