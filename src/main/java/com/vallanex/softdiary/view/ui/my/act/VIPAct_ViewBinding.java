/*
 * Connects VIPAct's sixteen view fields to views in a given root. The constructor looks up each id
 * in source, casts it to the field's declared type and stores it on the target.
 * Utils.findRequiredViewAsType throws, naming the field, if an id is absent or of a different
 * type, so the layout must contain all these views. unbind clears every field and the target link,
 * and it works once per binding.
 */
package com.vallanex.softdiary.view.ui.my.act;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vallanex.softdiary.R;

public class VIPAct_ViewBinding implements Unbinder {
    /**
     * Non-null while bindings are live; unbind sets it to null, and that null is how a repeated
     * unbind is detected.
     */
    public VIPAct target;

    public VIPAct_ViewBinding(VIPAct target, View source) {
        this.target = target;

        // Each lookup must match the field's class: top_wx_re, for example, is requested as a
        // RelativeLayout, so turning that view into another class in the layout makes the
        // constructor throw.
        target.mZfbIv = Utils.findRequiredViewAsType(source, R.id.zfb_iv, "field 'mZfbIv'", ImageView.class);
        target.mWxIv = Utils.findRequiredViewAsType(source, R.id.wx_iv, "field 'mWxIv'", ImageView.class);
        target.mWxRe = Utils.findRequiredViewAsType(source, R.id.top_wx_re, "field 'mWxRe'", RelativeLayout.class);
        target.mZfbRe = Utils.findRequiredViewAsType(source, R.id.top_zfb_re, "field 'mZfbRe'", RelativeLayout.class);
        target.mVipTypeMoneyTv3 = Utils.findRequiredViewAsType(source, R.id.vip_type_money3, "field 'mVipTypeMoneyTv3'", TextView.class);
        target.mVipTypeMoneyTv2 = Utils.findRequiredViewAsType(source, R.id.vip_type_money2, "field 'mVipTypeMoneyTv2'", TextView.class);
        target.mVipTypeMoneyTv1 = Utils.findRequiredViewAsType(source, R.id.vip_type_money1, "field 'mVipTypeMoneyTv1'", TextView.class);
        target.mVipTypeOldTv3 = Utils.findRequiredViewAsType(source, R.id.vip_type_old3, "field 'mVipTypeOldTv3'", TextView.class);
        target.mVipTypeOldTv2 = Utils.findRequiredViewAsType(source, R.id.vip_type_old2, "field 'mVipTypeOldTv2'", TextView.class);
        target.mVipTypeOldTv1 = Utils.findRequiredViewAsType(source, R.id.vip_type_old1, "field 'mVipTypeOldTv1'", TextView.class);
        target.mVipTypeLin1 = Utils.findRequiredViewAsType(source, R.id.vip_type_lin1, "field 'mVipTypeLin1'", LinearLayout.class);
        target.mVipTypeLin2 = Utils.findRequiredViewAsType(source, R.id.vip_type_lin2, "field 'mVipTypeLin2'", LinearLayout.class);
        target.mVipTypeLin3 = Utils.findRequiredViewAsType(source, R.id.vip_type_lin3, "field 'mVipTypeLin3'", LinearLayout.class);
        target.mHintTv = Utils.findRequiredViewAsType(source, R.id.vip_price_hint, "field 'mHintTv'", TextView.class);
        target.mTopUpBtn = Utils.findRequiredViewAsType(source, R.id.top_up_btn, "field 'mTopUpBtn'", Button.class);
        target.mFeedBackTv = Utils.findRequiredViewAsType(source, R.id.feed_back, "field 'mFeedBackTv'", TextView.class);
    }

    @Override
    public void unbind() {
        VIPAct target = this.target;
        // Copying the target to a local first lets the check, the clearing of this.target and the
        // field resets all use one reference; a second call finds null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling each field drops the activity's references to the views, so any code reading
        // these fields after unbind gets null.
        target.mZfbIv = null;
        target.mWxIv = null;
        target.mWxRe = null;
        target.mZfbRe = null;
        target.mVipTypeMoneyTv3 = null;
        target.mVipTypeMoneyTv2 = null;
        target.mVipTypeMoneyTv1 = null;
        target.mVipTypeOldTv3 = null;
        target.mVipTypeOldTv2 = null;
        target.mVipTypeOldTv1 = null;
        target.mVipTypeLin1 = null;
        target.mVipTypeLin2 = null;
        target.mVipTypeLin3 = null;
        target.mHintTv = null;
        target.mTopUpBtn = null;
        target.mFeedBackTv = null;
    }
}
