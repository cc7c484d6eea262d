/*
 * Binds six views of a DustbinAct from a source view: the recycler list, the clear text, the hint
 * panel, the back arrow, the open-VIP button and the VIP hint text. It nulls all of them on
 * unbind. Each lookup throws when its id is missing or the widget type differs, so the layout must
 * provide all six.
 */
package com.vallanex.softdiary.view.ui.my.act;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vallanex.softdiary.R;

public class DustbinAct_ViewBinding implements Unbinder {
  public DustbinAct target;

  @UiThread
  public DustbinAct_ViewBinding(DustbinAct target, View source) {
    this.target = target;

    target.mRv = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRv'", RecyclerView.class);
    target.mClearTv = Utils.findRequiredViewAsType(source, R.id.clear_dustbin, "field 'mClearTv'", TextView.class);
    target.mHintLin = Utils.findRequiredViewAsType(source, R.id.layoutLin, "field 'mHintLin'", LinearLayout.class);
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    target.mOpenVip = Utils.findRequiredViewAsType(source, R.id.qinglx_open_vip_btn, "field 'mOpenVip'", Button.class);
    target.mHintTv = Utils.findRequiredViewAsType(source, R.id.tv_vip_hint, "field 'mHintTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DustbinAct target = this.target;
    // The first unbind cleared target, so a second call throws here; after release, the activity's
    // fields stay null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRv = null;
    target.mClearTv = null;
    target.mHintLin = null;
    target.iv_back = null;
    target.mOpenVip = null;
    target.mHintTv = null;
  }
}
