/*
 * Receives WeChat payment results: each Intent from onCreate or onNewIntent goes to the IWXAPI,
 * which calls onResp here, and a payment response becomes an EventPoster message on the default
 * EventBus.
 */
package com.vallanex.softdiary.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.vallanex.softdiary.R;
import com.vallanex.softdiary.common.utils.EventPoster;

import org.greenrobot.eventbus.EventBus;

import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.vallanex.softdiary.common.global.APICommon;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

//微信支付结果回调
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    public IWXAPI wxApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wxpay_entry);
        wxApi = WXAPIFactory.createWXAPI(this, APICommon.WX_APP_ID, true);
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    public void onNewIntent(Intent arg0) {
        super.onNewIntent(arg0);
        // setIntent keeps getIntent in step with the newest Intent when this activity is reused.
        this.setIntent(arg0);
        wxApi.handleIntent(arg0, this);

    }


    @Override
    public void onReq(BaseReq request) {}

    @Override
    public void onResp(BaseResp resp) {
        if(resp.getType() == 5){//微信支付
            // errCode 0 posts key "code" with "200"; any other code posts "error" with "400". Only
            // this response type finishes the activity, so other types leave it open.
            if(String.valueOf(resp.errCode).equals("0")){
                //支付成功继续处理订单
                EventPoster.postMessage("code", "200", EventBus.getDefault());
            }else{
                EventPoster.postMessage("error", "400", EventBus.getDefault());
            }
            finish();
        }
    }
}
