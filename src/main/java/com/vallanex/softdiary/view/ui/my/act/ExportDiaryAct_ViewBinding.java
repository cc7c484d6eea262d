/*
 * Binds ExportDiaryAct's annotated view fields to views found by id in a source view, and sets
 * them back to null on unbind. Each lookup goes through findRequiredViewAsType, which throws an
 * exception naming the field when a view is missing or has the wrong type.
 */
package com.vallanex.softdiary.view.ui.my.act;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vallanex.softdiary.R;

public class ExportDiaryAct_ViewBinding implements Unbinder {
  public ExportDiaryAct target;

  public ExportDiaryAct_ViewBinding(ExportDiaryAct target, View source) {
    this.target = target;

    target.mExportBtn = Utils.findRequiredViewAsType(source, R.id.btn_export, "field 'mExportBtn'", Button.class);
    target.mStartTimeLin = Utils.findRequiredViewAsType(source, R.id.lin_start_time, "field 'mStartTimeLin'", LinearLayout.class);
    target.mEndTimeLin = Utils.findRequiredViewAsType(source, R.id.lin_end_time, "field 'mEndTimeLin'", LinearLayout.class);
    target.mRv = Utils.findRequiredViewAsType(source, R.id.rc_diary, "field 'mRv'", RecyclerView.class);
    target.mStartTimeTv = Utils.findRequiredViewAsType(source, R.id.start_time, "field 'mStartTimeTv'", TextView.class);
    target.mEndTimeTv = Utils.findRequiredViewAsType(source, R.id.end_time, "field 'mEndTimeTv'", TextView.class);
  }

  @Override
  public void unbind() {
    ExportDiaryAct target = this.target;
    // A second unbind throws, because target is cleared the first time. After unbind, all six view
    // fields of the activity are null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mExportBtn = null;
    target.mStartTimeLin = null;
    target.mEndTimeLin = null;
    target.mRv = null;
    target.mStartTimeTv = null;
    target.mEndTimeTv = null;
  }
}
