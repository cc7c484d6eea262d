/*
 * Runs the membership purchase screen. It shows three price tiers read from stored settings. It
 * connects the tier rows, two payment-method rows and the top-up button to VipOptionClickListener
 * instances told apart by an integer code. Payment results arrive two ways: payHandler takes order
 * results (what 0) and payment result maps (what 1), and checkWeChatPay takes EventBus events.
 * Both paths show the same success dialog, whose dismissal goes to VipDismissListener. The
 * activity registers with EventBus in initData and unregisters in onDestroy, so events reach it
 * only between those calls.
 */
package com.vallanex.softdiary.view.ui.my.act;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.kongzue.dialog.v2.MessageDialog;
import com.vallanex.softdiary.R;
import com.vallanex.softdiary.common.model.PayResult;
import com.vallanex.softdiary.common.model.Result;
import com.vallanex.softdiary.common.utils.SPUtils;
import com.vallanex.softdiary.common.utils.ToastUtil;
import com.vallanex.softdiary.common.videoeditor.model.MessageEvent;
import com.vallanex.softdiary.view.base.BaseAct;

import app.listener.VipOptionClickListener;
import app.listener.VipDismissListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VIPAct extends BaseAct {

    public static final int DEFAULT_INDEX = 0;

    /**
     * Holds the tier rows in order 1, 2, 3; it stays empty until processLogic fills it.
     */
    public List<LinearLayout> vipTypeLayouts = new ArrayList<>();

    @BindView(R.id.zfb_iv)
    public ImageView mZfbIv;
    @BindView(R.id.wx_iv)
    public ImageView mWxIv;

    @BindView(R.id.top_wx_re)
    public RelativeLayout mWxRe;
    @BindView(R.id.top_zfb_re)
    public RelativeLayout mZfbRe;

    @BindView(R.id.vip_type_money3)
    public TextView mVipTypeMoneyTv3;
    @BindView(R.id.vip_type_money2)
    public TextView mVipTypeMoneyTv2;
    @BindView(R.id.vip_type_money1)
    public TextView mVipTypeMoneyTv1;

    @BindView(R.id.vip_type_old3)
    public TextView mVipTypeOldTv3;
    @BindView(R.id.vip_type_old2)
    public TextView mVipTypeOldTv2;
    @BindView(R.id.vip_type_old1)
    public TextView mVipTypeOldTv1;

    @BindView(R.id.vip_type_lin1)
    public LinearLayout mVipTypeLin1;
    @BindView(R.id.vip_type_lin2)
    public LinearLayout mVipTypeLin2;
    @BindView(R.id.vip_type_lin3)
    public LinearLayout mVipTypeLin3;

    @BindView(R.id.vip_price_hint)
    public TextView mHintTv;
    @BindView(R.id.top_up_btn)
    public Button mTopUpBtn;
    @BindView(R.id.feed_back)
    public TextView mFeedBackTv;

    /**
     * Stored prices split on commas; index 0 is shown on the third tier and index 2 on the first.
     */
    public String[] cardMoneys;
    @SuppressLint("HandlerLeak")
    public Handler payHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    Result result = (Result) msg.obj;
                    int code = result.getCode();
                    // The code is compared as text, so every value other than 200 shows the
                    // failure toast, while a 200 result shows nothing.
                    if (!TextUtils.equals(String.valueOf(code), "200")) {
                        ToastUtil.showToast(VIPAct.this, "下单失败");
                    }
                    break;
                case 1:
                    // Message 1 expects msg.obj to be a String-to-String map, which PayResult
                    // wraps.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    // Only resultStatus decides the outcome; any status other than the success
                    // value leaves the screen unchanged.
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        //支付成功
                        MessageDialog.show(VIPAct.this, "成功", "支付完成，即刻开启数据云储存等功能")
                                .setOnDismissListener(new VipDismissListener(VIPAct.this));
                    }
                    break;
            }
        }
    };


    @Override
    public int getContentId() {
        return R.layout.activity_vip;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
    }

    @Override
    public void processLogic() {
        vipTypeLayouts.add(mVipTypeLin1);
        vipTypeLayouts.add(mVipTypeLin2);
        vipTypeLayouts.add(mVipTypeLin3);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void initView() {
        // With nothing stored under card_money, the default gives cardMoneys {"58","24","16"}, so
        // tier 1 shows ￥16 and tier 3 shows ￥58. A stored value with fewer than three
        // comma-separated parts throws ArrayIndexOutOfBoundsException below.
        String cardsMoney = SPUtils.getData("card_money", "58,24,16");
        cardMoneys = cardsMoney.split(",");
        mVipTypeMoneyTv1.setText("￥" + cardMoneys[2]);
        mVipTypeMoneyTv2.setText("￥" + cardMoneys[1]);
        mVipTypeMoneyTv3.setText("￥" + cardMoneys[0]);
        //添加中划线,相当于html中的<del>删除线标签</del>
        mVipTypeOldTv3.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        mVipTypeOldTv2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        mVipTypeOldTv1.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
    }

    @Override
    public void initListen() {
        // One listener built with code 0 serves all three tier rows; the other controls each get
        // their own instance, with codes 1 to 3.
        VipOptionClickListener noDoubleClickListener = new VipOptionClickListener(this, 0);
        mVipTypeLin1.setOnClickListener(noDoubleClickListener);
        mVipTypeLin2.setOnClickListener(noDoubleClickListener);
        mVipTypeLin3.setOnClickListener(noDoubleClickListener);

        mFeedBackTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(VIPAct.this, HelpFeedBackAct.class);
                startActivity(intent);
            }
        });

        mWxRe.setOnClickListener(new VipOptionClickListener(this, 1));
        mZfbRe.setOnClickListener(new VipOptionClickListener(this, 2));
        mTopUpBtn.setOnClickListener(new VipOptionClickListener(this, 3));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void checkWeChatPay(MessageEvent event) {
        // Events whose message does not start with "code" are skipped. For the rest, the object is
        // cast to String, and only "200" shows the success dialog.
        if (!event.getMessage().startsWith("code"))
            return;
        String code = (String) event.getObj();
        if (code.equals("200")) {
            //支付成功
            MessageDialog.show(VIPAct.this, "成功", "支付完成，即刻开启数据云储存等功能")
                    .setOnDismissListener(new VipDismissListener(VIPAct.this));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering pairs with the registration in initData; without it, EventBus would keep
        // referring to the destroyed activity.
        EventBus.getDefault().unregister(this);
    }

}
