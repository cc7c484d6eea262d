/*
 * Binds the commit button, the back arrow and the nickname and signature edit boxes of an
 * EditDataAct from a source view, and releases them on unbind. A missing id or a different widget
 * type makes a lookup throw, so the layout must keep all four.
 */
package com.vallanex.softdiary.view.ui.my.act;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vallanex.softdiary.R;

public class EditDataAct_ViewBinding implements Unbinder {
  public EditDataAct target;

  @UiThread
  public EditDataAct_ViewBinding(EditDataAct target, View source) {
    this.target = target;

    target.iv_commint = Utils.findRequiredViewAsType(source, R.id.iv_commint, "field 'iv_commint'", Button.class);
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    target.edit_nickname = Utils.findRequiredViewAsType(source, R.id.edit_nickname, "field 'edit_nickname'", EditText.class);
    target.edit_sign = Utils.findRequiredViewAsType(source, R.id.edit_sign, "field 'edit_sign'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditDataAct target = this.target;
    // Clearing target first makes any second unbind throw instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_commint = null;
    target.iv_back = null;
    target.edit_nickname = null;
    target.edit_sign = null;
  }
}
