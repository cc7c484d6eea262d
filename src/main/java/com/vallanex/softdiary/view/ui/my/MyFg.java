/*
 * Drives the profile tab: it reflects login and VIP state read from SPUtils, StorageUtil and
 * PayHelper in its views, and sends each row tap to an activity, a dialog or a MyFgClickListener
 * action. initData registers the fragment on the default EventBus and onDestroy unregisters it, so
 * onLogoutEvent can blank the header only while the fragment lives. onResume refreshes the
 * nickname, signature, avatar and VIP rows each time the fragment returns, and starts an
 * asynchronous VIP check whose callback can later override that state. onHiddenChanged and
 * onResume both switch the status bar between white while the tab is shown and the theme colour
 * while it is hidden.
 */
package com.vallanex.softdiary.view.ui.my;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.kongzue.dialog.v2.MessageDialog;
import com.vallanex.softdiary.ApplicationData;
import com.vallanex.softdiary.R;
import com.vallanex.softdiary.common.model.Result;
import com.vallanex.softdiary.common.utils.CommonUtils;
import com.vallanex.softdiary.common.utils.NetWorkHelper;
import com.vallanex.softdiary.common.utils.PayHelper;
import com.vallanex.softdiary.common.utils.SPUtils;
import com.vallanex.softdiary.common.utils.StatusTitleUtil;
import com.vallanex.softdiary.common.utils.StorageUtil;
import com.vallanex.softdiary.common.videoeditor.model.MessageEvent;
import com.vallanex.softdiary.view.base.BaseFragment;
import com.vallanex.softdiary.view.base.MainAct;
import com.vallanex.softdiary.view.dialog.LoadDialog;
import com.vallanex.softdiary.view.ui.diary.act.DateSelectAct;
import com.vallanex.softdiary.view.ui.my.act.ExportDiaryAct;
import com.vallanex.softdiary.view.ui.my.act.PrivacyAct;
import com.vallanex.softdiary.view.ui.my.act.VIPAct;

import de.hdodenhof.circleimageview.CircleImageView;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * MyFg_ViewBinding fills the view fields from the layout returned by getContentId and sets them
 * back to null in unbind, so they are usable only between those two points.
 */
public class MyFg extends BaseFragment {

    @BindView(R.id.iv_head_image)
    public CircleImageView iv_head_image;
    @BindView(R.id.nickname)
    public TextView nickname;
    @BindView(R.id.tv_edit)
    public TextView tv_edit;
    @BindView(R.id.tv_sign)
    public TextView tv_sign;
    @BindView(R.id.tv_remind)
    public TextView tv_remind;
    @BindView(R.id.tv_share)
    public TextView tv_share;
    @BindView(R.id.tv_donate)
    public TextView tv_donate;
    @BindView(R.id.tv_setting)
    public TextView tv_setting;
    @BindView(R.id.tv_feedback)
    public TextView tv_feedback;
    @BindView(R.id.tv_protocol)
    public TextView tv_protocol;
    /**
     * tv_vip holds the premium label; initView, onResume and the VIP callback set its text, and
     * its visibility always changes together with mVipLin and mVipView.
     */
    @BindView(R.id.tv_vip)
    public TextView tv_vip;
    @BindView(R.id.tv_vip_lin)
    public TextView tv_vip_lin;
    @BindView(R.id.ll_donate1)
    public LinearLayout mDonateLin;
    @BindView(R.id.v_donate)
    public View mDonateV;
    @BindView(R.id.tv_export)
    public TextView mExportTv;
    @BindView(R.id.ll_date)
    public LinearLayout mDateLin;
    @BindView(R.id.ll_star)
    public LinearLayout mStarLin;
    @BindView(R.id.ll_dustbin)
    public LinearLayout mDustbinLin;
    /**
     * mVipLin and mVipView are shown or hidden as a pair with tv_vip in every branch that touches
     * them.
     */
    @BindView(R.id.ll_vip)
    public LinearLayout mVipLin;
    @BindView(R.id.v_vip)
    public View mVipView;
    @BindView(R.id.tv_password)
    public TextView mPassWordTv;
    @BindView(R.id.tv_good)
    public TextView tv_good;

    @Subscribe(threadMode = ThreadMode.MAIN)//在UI线程执行
    public void onLogoutEvent(MessageEvent messageEvent) {
        // Only the exact message "logout1" is handled, and any other MessageEvent on the bus is
        // ignored; the header is reset to an empty nickname, a hidden signature and the default
        // avatar.
        if ("logout1".equals(messageEvent.getMessage())) {
            nickname.setText("");
            tv_sign.setText("");
            tv_sign.setVisibility(View.GONE);
            iv_head_image.setImageResource(R.mipmap.avatar_normal);
        }
    }

    @Override
    public int getContentId() {
        // ApplicationData.applyFontScale runs on every layout inflation, before the views exist.
        ApplicationData.applyFontScale(getContext());
        return R.layout.fg_my_lay;
    }

    @Override
    public void initView() {
        // A missing "is_type_user" preference reads as "no", so only the stored string "yes" gives
        // the unlocked label; onResume's VIP callback can overwrite this text later.
        if (SPUtils.getData("is_type_user", "no").equals("yes")) {
            tv_vip.setText("  高级版");
        } else {
            tv_vip.setText("  解锁高级版");
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // EventBus rejects a second registration of the same subscriber, so this call pairs
        // one-to-one with the unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //解除订阅
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void initListen() {
        // The integer passed to MyFgClickListener selects that row's action; the twelve codes used
        // here are 0 through 11, each once, while the remaining rows are handled inline below.
        iv_head_image.setOnClickListener(new MyFgClickListener(this, 0));
        nickname.setOnClickListener(new MyFgClickListener(this, 3));
        tv_edit.setOnClickListener(new MyFgClickListener(this, 4));
        tv_remind.setOnClickListener(new MyFgClickListener(this, 5));
        mStarLin.setOnClickListener(new MyFgClickListener(this, 6));
        tv_share.setOnClickListener(new MyFgClickListener(this, 7));
        tv_donate.setOnClickListener(new MyFgClickListener(this, 8));
        mDustbinLin.setOnClickListener(new MyFgClickListener(this, 9));
        tv_setting.setOnClickListener(new MyFgClickListener(this, 10));
        tv_feedback.setOnClickListener(new MyFgClickListener(this, 11));
        tv_protocol.setOnClickListener(new MyFgClickListener(this, 1));
        tv_vip_lin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LoadDialog dialog = new LoadDialog(getContext());
                // The load dialog stays up until the VIP callback dismisses it, whether or not the
                // user is VIP.
                dialog.show();
                PayHelper.getInstance().isVIP(new NetWorkHelper.ICallBackByVIP() {
                    @Override
                    public void onCallBack(boolean bool, Result result) throws Exception {
                        dialog.dismiss();
                        // getData is read as type%%%time: for "A%%%B", split gives ["A","B"], so B
                        // is shown as the top-up time and A as the type.
                        String timeType = result.getData();
                        if (bool) {
                            MessageDialog.show(getContext(), "提示", "您目前正在使用高级版\n充值时间为：" + timeType.split("%%%")[1] + "\n充值类型为：" + timeType.split("%%%")[0]);
                        } else {
                            // For a non-VIP user, the VIPAct intent is tagged with open_type "my"
                            // and handed to CommonUtils.isLogin instead of being started here.
                            Intent intent = new Intent(getActivity(), VIPAct.class);
                            intent.putExtra("open_type", "my");
                            CommonUtils.isLogin(intent, getActivity(), false);
                        }
                    }
                });
            }
        });
        tv_vip.setOnClickListener(new MyFgClickListener(this, 2));
        mDateLin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses BaseFragment's class-based startActivity helper rather than building an
                // Intent.
                startActivity(DateSelectAct.class);
            }
        });
        mPassWordTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), PrivacyAct.class);
                startActivity(intent);
            }
        });
        mExportTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), ExportDiaryAct.class);
                startActivity(intent);
            }
        });
        tv_good.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Context context = getContext();
                // The market URI is tried first so an installed store app can open the listing.
                Uri uri = Uri.parse("market://details?id=com.vallanex.softdiary");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // NO_HISTORY keeps the store screen out of the back stack, and MULTIPLE_TASK with
                // NEW_DOCUMENT opens it as a separate task instead of inside this app's task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
                        | Intent.FLAG_ACTIVITY_MULTIPLE_TASK
                        | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                try {
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // If no activity can handle the market scheme, the same listing opens as a web
                    // page instead.
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.vallanex.softdiary")));
                }
            }
        });
    }

    @Override
    public void processLogic() {
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Being hidden means another tab is in front, so the status bar takes the theme colour
        // with the dark-theme flag off; being shown restores white with the flag on.
        if (hidden) {
            String themeName = CommonUtils.getTheme(getActivity());
            int colorId = CommonUtils.getThemeColorId(getActivity(), themeName);
            StatusTitleUtil.setStatusBarColor(getActivity(), colorId);
            StatusTitleUtil.setStatusBarDarkTheme(getActivity(), false);
        } else {
            // On reveal, the VIP rows appear only when VIP is switched on in SPUtils and a login
            // is stored; otherwise all three are hidden.
            if (SPUtils.isOpenVip() && StorageUtil.readLoginStatus(getContext())) {
                tv_vip.setVisibility(View.VISIBLE);
                mVipLin.setVisibility(View.VISIBLE);
                mVipView.setVisibility(View.VISIBLE);
            } else {
                tv_vip.setVisibility(View.GONE);
                mVipLin.setVisibility(View.GONE);
                mVipView.setVisibility(View.GONE);
            }
            StatusTitleUtil.setStatusBarColor(getActivity(), R.color.white);
            StatusTitleUtil.setStatusBarDarkTheme(getActivity(), true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        boolean visible = isVisible();
        Log.e("onResume", visible + "");
        // A null tv_vip means the views are not bound, either before binding or after unbind, so
        // the method returns before touching any view.
        if (tv_vip == null) {
            return;
        }
        // isOpenVip is read once and captured by the callback, so the callback uses the value from
        // this resume even if the preference changes before the check returns.
        boolean isOpenVip = SPUtils.isOpenVip();
        // The callback may arrive after the synchronous code below has run; it shows the unlock
        // rows only while VIP is switched on. When logged out it changes nothing.
        PayHelper.getInstance().isVIP(new NetWorkHelper.ICallBackByVIP() {
            @Override
            public void onCallBack(boolean isVip, Result result) throws Exception {
                if (isVip && StorageUtil.readLoginStatus(getContext())) {
                    tv_vip.setText("  高级版");
                    mVipLin.setVisibility(View.GONE);
                    mVipView.setVisibility(View.GONE);
                } else if (StorageUtil.readLoginStatus(getContext()) && isOpenVip) {
                    tv_vip.setText("  解锁高级版");
                    mVipLin.setVisibility(View.VISIBLE);
                    mVipView.setVisibility(View.VISIBLE);
                }
            }
        });
        // isVisible picks the same two status bar schemes as onHiddenChanged, so the bar is
        // correct after returning from another activity.
        if (visible) {
            StatusTitleUtil.setStatusBarColor((Activity) MainAct.context, R.color.white);
            StatusTitleUtil.setStatusBarDarkTheme((Activity) MainAct.context, true);
        } else {
            String themeName = CommonUtils.getTheme(getActivity());
            int colorId = CommonUtils.getThemeColorId(getActivity(), themeName);
            StatusTitleUtil.setStatusBarColor(getActivity(), colorId);
            StatusTitleUtil.setStatusBarDarkTheme(getActivity(), false);
        }
        if (StorageUtil.readLoginStatus(getContext())) {
            // Logged in but with VIP switched off, the VIP rows keep whatever visibility they
            // already had.
            if (isOpenVip) {
                tv_vip.setVisibility(View.VISIBLE);
                mVipLin.setVisibility(View.VISIBLE);
                mVipView.setVisibility(View.VISIBLE);
            }
            // The userInfo array is read as avatar at index 0, nickname at 1 and signature at 2.
            String[] userInfo = StorageUtil.readUserInfo(getContext());
            nickname.setText(userInfo[1]);
            String sign = userInfo[2];
            // The signature row is hidden when StringUtils.isBlank(sign) is true. Otherwise it is shown with the
            // text.
            if (StringUtils.isBlank(sign)) {
                tv_sign.setVisibility(View.GONE);
            } else {
                tv_sign.setText(sign);
                tv_sign.setVisibility(View.VISIBLE);
            }
            Glide.with(getActivity())
                    .load(userInfo[0])
                    .into(iv_head_image);
        } else {
            // When logged out, the nickname slot becomes a login prompt and the VIP rows are
            // hidden regardless of isOpenVip.
            nickname.setText("登录/注册");
            tv_vip.setVisibility(View.GONE);
            mVipLin.setVisibility(View.GONE);
            mVipView.setVisibility(View.GONE);
        }
    }

}
