package com.vallanex.softdiary.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.vallanex.softdiary.R;
import com.vallanex.softdiary.common.utils.EventPoster;

import org.greenrobot.eventbus.EventBus;

import utils.CommonUtils2;

import wxmodel.WxRequest;
import wxmodel.WxResponse;

import wxsdk.WxApi;
import wxsdk.WxApiImpl;
import wxsdk.WxEventHandler;

//微信支付结果回调
public class WXPayEntryActivity extends Activity implements WxEventHandler {

    public WxApi wxApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wxpay_entry);
        wxApi = CommonUtils2.createApi(this, "WX_APP_ID_PLACEHOLDER", true);
        ((WxApiImpl) wxApi).handleIntent(getIntent(), this);
    }

    @Override
    public void onNewIntent(Intent arg0) {
        super.onNewIntent(arg0);
        this.setIntent(arg0);
        ((WxApiImpl) wxApi).handleIntent(arg0, this);

    }


    @Override
    public void onRequest(WxRequest request) {}

    @Override
    public void onResponse(WxResponse resp) {
        if(resp.getType() == 5){//微信支付
            if(String.valueOf(resp.errorCode).equals("0")){
                //支付成功继续处理订单
                EventPoster.postMessage("code", "200", EventBus.b());
            }else{
                EventPoster.postMessage("error", "400", EventBus.b());
            }
            finish();
        }
    }
}
