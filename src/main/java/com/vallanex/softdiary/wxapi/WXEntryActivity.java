package com.vallanex.softdiary.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.vallanex.softdiary.common.model.WeiXin;

import org.greenrobot.eventbus.EventBus;

import utils.CommonUtils2;

import wxauth.AuthResponse;

import wxmodel.WxRequest;
import wxmodel.WxResponse;

import wxsdk.WxApi;
import wxsdk.WxApiImpl;
import wxsdk.WxEventHandler;

public class WXEntryActivity extends Activity implements WxEventHandler {

    public WxApi wxApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wxApi = CommonUtils2.createApi(this, "WX_APP_ID_PLACEHOLDER", true);
        ((WxApiImpl) wxApi).register("WX_APP_ID_PLACEHOLDER");
        ((WxApiImpl) wxApi).handleIntent(getIntent(), this);
    }

    @Override
    public void onNewIntent(Intent arg0) {
        super.onNewIntent(arg0);
        ((WxApiImpl) wxApi).handleIntent(arg0, this);
    }

    @Override
    public void onRequest(WxRequest request) {
        Log.i("mora", "WXEntryActivity onReq:" + request);
    }

    @Override
    public void onResponse(WxResponse paramBaseResp) {
        if(paramBaseResp.getType() == 1){
            Log.i("mora", "微信登录操作.....");
            AuthResponse paramBaseResp1 = (AuthResponse)paramBaseResp;
            WeiXin weixin = new WeiXin(paramBaseResp.errorCode,paramBaseResp1.code,null);
            EventBus.b().g(weixin);
        }
        finish();
    }

}
