/*
 * Binds the six views of a DonateAct from a source view: two text views, two buttons and two image
 * views. On unbind it releases all of them. Each lookup throws when its id is absent or the widget
 * has a different class, so any layout change must keep all six ids with matching types. unbind
 * clears its target before the fields, so a repeated call fails rather than running twice.
 */
package com.vallanex.softdiary.view.ui.my.act;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vallanex.softdiary.R;

public class DonateAct_ViewBinding implements Unbinder {
  public DonateAct target;

  @UiThread
  public DonateAct_ViewBinding(DonateAct target, View source) {
    this.target = target;

    target.mContextTv0 = Utils.findRequiredViewAsType(source, R.id.textView, "field 'mContextTv0'", TextView.class);
    target.mContextTv1 = Utils.findRequiredViewAsType(source, R.id.textView2, "field 'mContextTv1'", TextView.class);
    target.mAlipayBtn = Utils.findRequiredViewAsType(source, R.id.alipay, "field 'mAlipayBtn'", Button.class);
    target.mWechatBtn = Utils.findRequiredViewAsType(source, R.id.wechat, "field 'mWechatBtn'", Button.class);
    target.mWechatIv = Utils.findRequiredViewAsType(source, R.id.iv_wechat_donate, "field 'mWechatIv'", ImageView.class);
    target.mAlipayIv = Utils.findRequiredViewAsType(source, R.id.iv_alipay_donate, "field 'mAlipayIv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DonateAct target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After release, all six activity fields are null, so any code that runs later and touches
    // them must expect that.
    target.mContextTv0 = null;
    target.mContextTv1 = null;
    target.mAlipayBtn = null;
    target.mWechatBtn = null;
    target.mWechatIv = null;
    target.mAlipayIv = null;
  }
}
