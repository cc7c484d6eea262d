/*
 * Connects MyFg's view fields to an inflated layout and later releases them. The constructor looks
 * up each view in source by its R.id and assigns it to the matching field, passing the field name
 * for the error raised when an id is missing or has the wrong type. unbind clears target first and
 * then every field, so a second unbind throws IllegalStateException.
 */
package com.vallanex.softdiary.view.ui.my;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vallanex.softdiary.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class MyFg_ViewBinding implements Unbinder {
  /**
   * target is non-null from construction until unbind, and it doubles as the flag that the
   * bindings have already been cleared.
   */
  public MyFg target;

  public MyFg_ViewBinding(MyFg target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception naming the field when the id is absent from
    // source, so the layout must contain every id listed here.
    target.iv_head_image = Utils.findRequiredViewAsType(source, R.id.iv_head_image, "field 'iv_head_image'", CircleImageView.class);
    target.nickname = Utils.findRequiredViewAsType(source, R.id.nickname, "field 'nickname'", TextView.class);
    target.tv_edit = Utils.findRequiredViewAsType(source, R.id.tv_edit, "field 'tv_edit'", TextView.class);
    target.tv_sign = Utils.findRequiredViewAsType(source, R.id.tv_sign, "field 'tv_sign'", TextView.class);
    target.tv_remind = Utils.findRequiredViewAsType(source, R.id.tv_remind, "field 'tv_remind'", TextView.class);
    target.tv_share = Utils.findRequiredViewAsType(source, R.id.tv_share, "field 'tv_share'", TextView.class);
    target.tv_donate = Utils.findRequiredViewAsType(source, R.id.tv_donate, "field 'tv_donate'", TextView.class);
    target.tv_setting = Utils.findRequiredViewAsType(source, R.id.tv_setting, "field 'tv_setting'", TextView.class);
    target.tv_feedback = Utils.findRequiredViewAsType(source, R.id.tv_feedback, "field 'tv_feedback'", TextView.class);
    target.tv_protocol = Utils.findRequiredViewAsType(source, R.id.tv_protocol, "field 'tv_protocol'", TextView.class);
    target.tv_vip = Utils.findRequiredViewAsType(source, R.id.tv_vip, "field 'tv_vip'", TextView.class);
    target.tv_vip_lin = Utils.findRequiredViewAsType(source, R.id.tv_vip_lin, "field 'tv_vip_lin'", TextView.class);
    target.mDonateLin = Utils.findRequiredViewAsType(source, R.id.ll_donate1, "field 'mDonateLin'", LinearLayout.class);
    // mDonateV and mVipView are plain View fields, so findRequiredView is used without a type
    // cast.
    target.mDonateV = Utils.findRequiredView(source, R.id.v_donate, "field 'mDonateV'");
    target.mExportTv = Utils.findRequiredViewAsType(source, R.id.tv_export, "field 'mExportTv'", TextView.class);
    target.mDateLin = Utils.findRequiredViewAsType(source, R.id.ll_date, "field 'mDateLin'", LinearLayout.class);
    target.mStarLin = Utils.findRequiredViewAsType(source, R.id.ll_star, "field 'mStarLin'", LinearLayout.class);
    target.mDustbinLin = Utils.findRequiredViewAsType(source, R.id.ll_dustbin, "field 'mDustbinLin'", LinearLayout.class);
    target.mVipLin = Utils.findRequiredViewAsType(source, R.id.ll_vip, "field 'mVipLin'", LinearLayout.class);
    target.mVipView = Utils.findRequiredView(source, R.id.v_vip, "field 'mVipView'");
    target.mPassWordTv = Utils.findRequiredViewAsType(source, R.id.tv_password, "field 'mPassWordTv'", TextView.class);
    target.tv_good = Utils.findRequiredViewAsType(source, R.id.tv_good, "field 'tv_good'", TextView.class);
  }

  @Override
  public void unbind() {
    MyFg target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before the fields makes a repeated unbind fail at the check above; afterwards
    // MyFg.onResume sees tv_vip as null and returns early.
    this.target = null;

    target.iv_head_image = null;
    target.nickname = null;
    target.tv_edit = null;
    target.tv_sign = null;
    target.tv_remind = null;
    target.tv_share = null;
    target.tv_donate = null;
    target.tv_setting = null;
    target.tv_feedback = null;
    target.tv_protocol = null;
    target.tv_vip = null;
    target.tv_vip_lin = null;
    target.mDonateLin = null;
    target.mDonateV = null;
    target.mExportTv = null;
    target.mDateLin = null;
    target.mStarLin = null;
    target.mDustbinLin = null;
    target.mVipLin = null;
    target.mVipView = null;
    target.mPassWordTv = null;
    target.tv_good = null;
  }
}
