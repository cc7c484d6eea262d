/*
 * Binds RegisterAct's register button and three text fields from the layout by id, and sets them
 * back to null on unbind. A missing id or a wrong view type makes the constructor throw instead of
 * leaving a field null. A second unbind throws because the target has already been cleared.
 */
package com.vallanex.softdiary.view.ui.my.act;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vallanex.softdiary.R;

public class RegisterAct_ViewBinding implements Unbinder {
  public RegisterAct target;

  public RegisterAct_ViewBinding(RegisterAct target, View source) {
    this.target = target;

    target.btn_register = Utils.findRequiredViewAsType(source, R.id.btn_register, "field 'btn_register'", Button.class);
    target.et_user_name = Utils.findRequiredViewAsType(source, R.id.et_user_name, "field 'et_user_name'", EditText.class);
    target.et_psw = Utils.findRequiredViewAsType(source, R.id.et_psw, "field 'et_psw'", EditText.class);
    target.et_psw_again = Utils.findRequiredViewAsType(source, R.id.et_psw_again, "field 'et_psw_again'", EditText.class);
  }

  @Override
  public void unbind() {
    RegisterAct target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btn_register = null;
    target.et_user_name = null;
    target.et_psw = null;
    target.et_psw_again = null;
  }
}
