/*
 * Attaches the num_lock panel of a CharPwdCheckAct by looking it up in a source view, and detaches
 * it on unbind by clearing both the activity field and this binding's target.
 */
package com.vallanex.softdiary.view.ui.my.act;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vallanex.softdiary.R;

public class CharPwdCheckAct_ViewBinding implements Unbinder {
  public CharPwdCheckAct target;

  @UiThread
  public CharPwdCheckAct_ViewBinding(CharPwdCheckAct target, View source) {
    this.target = target;

    target.num_lock = Utils.findRequiredViewAsType(source, R.id.num_lock, "field 'num_lock'", NumLockPanel.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CharPwdCheckAct target = this.target;
    // The first unbind clears target, so a second call throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.num_lock = null;
  }
}
