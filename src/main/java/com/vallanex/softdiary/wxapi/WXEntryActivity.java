/*
 * Receives WeChat SDK callbacks: onCreate and onNewIntent hand each incoming Intent to the IWXAPI,
 * which calls back onReq or onResp on this activity. A login (SendAuth) response becomes a WeiXin
 * event carrying the error code and auth code, posted on the default EventBus, and the activity
 * finishes after any response.
 */
package com.vallanex.softdiary.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.vallanex.softdiary.common.model.WeiXin;

import org.greenrobot.eventbus.EventBus;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import com.tencent.mm.opensdk.modelmsg.SendAuth;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.vallanex.softdiary.common.global.APICommon;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    public IWXAPI wxApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wxApi = WXAPIFactory.createWXAPI(this, APICommon.WX_APP_ID, true);
        // The app is registered with the same APICommon.WX_APP_ID before handleIntent, so the
        // first Intent is handled by a configured API.
        wxApi.registerApp(APICommon.WX_APP_ID);
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq request) {
        Log.i("mora", "WXEntryActivity onReq:" + request);
    }

    @Override
    public void onResp(BaseResp resp) {
        if(resp.getType() == ConstantsAPI.COMMAND_SENDAUTH){
            Log.i("mora", "微信登录操作.....");
            SendAuth.Resp authResp = (SendAuth.Resp)resp;
            WeiXin weixin = new WeiXin(resp.errCode,authResp.code,null);
            EventBus.getDefault().post(weixin);
        }
        // Finishing outside the if means responses of other types also close this screen.
        finish();
    }

}
