/*
 * Writes StatementAct's back icon and statement text view into its fields by looking up
 * R.id.iv_back and R.id.tv_statement under the source view. unbind nulls both fields once and
 * throws if it is called again.
 */
package com.vallanex.softdiary.view.ui.my.act;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vallanex.softdiary.R;

public class StatementAct_ViewBinding implements Unbinder {
  public StatementAct target;

  public StatementAct_ViewBinding(StatementAct target, View source) {
    this.target = target;

    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.statementTv = Utils.findRequiredViewAsType(source, R.id.tv_statement, "field 'statementTv'", TextView.class);
  }

  @Override
  public void unbind() {
    StatementAct target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.statementTv = null;
  }
}
