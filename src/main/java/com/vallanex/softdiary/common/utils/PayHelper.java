/*
 * Starts in-app purchases and queries membership status by posting NetWorkHelper's common params
 * plus order fields, then handing the reply to a payment SDK. For Alipay, a successful order reply
 * starts a new thread that runs PayTask.payV2 and posts its result map to the caller's Handler.
 * For WeChat, the reply's data JSON becomes a PayReq sent through IWXAPI, and the server Result is
 * posted to the Handler. The VIP query writes is_type_user and card_money to SPUtils and reports a
 * boolean to the callback. The run methods wrap the throwing handlers for use as lambdas,
 * rethrowing anything unchanged.
 */
package com.vallanex.softdiary.common.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.alipay.sdk.app.PayTask;
import com.vallanex.softdiary.ApplicationData;
import com.vallanex.softdiary.common.global.APICommon;
import com.vallanex.softdiary.common.model.Result;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

public class PayHelper {

    private static PayHelper payHelper = new PayHelper();

    private PayHelper() {

    }

    public synchronized static PayHelper getInstance() {
        return payHelper;
    }

    /**
     * Message.what values that let the caller's Handler tell a WeChat result (obj is the server
     * Result) from an Alipay result (obj is the SDK's result map).
     */
    public static final int SDK_WECHAT_FLAG = 0;
    public static final int SDK_PAY_FLAG = 1;

    /**
     * Uses the silent requestByXutils overload, so payment starts only when the order reply's
     * isSuccess() is true; otherwise the handler gets no message.
     */
    public void reqZfbOrderInfo(final Context context, String viptype, final Handler mHandler) {
        org.xutils.http.RequestParams requestParams = NetWorkHelper.getInstance().getXParams("http://203.0.113.10:8080/qing-1.0/alipay/placeOreder");
        requestParams.addBodyParameter("goods_name", viptype);
        requestParams.addBodyParameter("user_id", StorageUtil.readUserId(context) + "");
        NetWorkHelper.getInstance().requestByXutils(requestParams, result -> runZfbOrderInfo(context, mHandler, result));
    }

    private static void startZfbPayThread(Context context, Handler mHandler, Result result) throws Exception {
        Runnable payRunnable = () -> runZfbPay(context, result, mHandler);
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    private static void payWithAlipaySdk(Context context, Result result, Handler mHandler) {
        // context must be an Activity, or the cast throws on the pay thread, outside
        // NetWorkHelper's catch.
        PayTask alipay = new PayTask((Activity) context);
        // payV2 runs synchronously on the thread started by startZfbPayThread and returns the
        // outcome map.
        Map<String, String> resutlt = alipay.payV2(result.getData(), true);
        Log.i("msp", resutlt.toString());
        Message msg = new Message();
        msg.what = PayHelper.SDK_PAY_FLAG;
        msg.obj = resutlt;
        mHandler.sendMessage(msg);
    }

    /**
     * Shows a non-cancelable dialog and receives every reply, success or not. The one Message
     * created here is filled and sent once, when the reply arrives.
     */
    public void reqWeChatOrderInfo(Context context, String viptype, Handler mHandler) {
        IWXAPI msgApi = WXAPIFactory.createWXAPI(context, APICommon.WX_APP_ID,false);
        //先请求得到微信prePay id,然后再唤起微信
        org.xutils.http.RequestParams requestParams = NetWorkHelper.getInstance().getXParams("http://203.0.113.10:8080/qing-1.0/wechat/apppay");
        requestParams.addBodyParameter("viptype", viptype);
        requestParams.addBodyParameter("user_id", StorageUtil.readUserId(context) + "");

        Message message = new Message();
        NetWorkHelper.getInstance().requestByXutilsNotCheckResult(context, requestParams, true, result -> runWeChatOrderInfo(msgApi, message, mHandler, result));
    }

    public void isVIP(NetWorkHelper.ICallBackByVIP iCallBackByString) {
        org.xutils.http.RequestParams requestParams = NetWorkHelper.getInstance().getXParams("http://203.0.113.10:8080/qing-1.0/vip/getvipinfo");
        requestParams.addBodyParameter("user_id", StorageUtil.readUserId(ApplicationData.appContext) + "");
        NetWorkHelper.getInstance().requestByXutilsNotCheckResult(requestParams, result -> runIsVIP(iCallBackByString, result));
    }

    private static void handleWeChatOrderResult(IWXAPI msgApi, Message message, Handler mHandler, Result result) throws Exception {
        if (result.isSuccess()) {
            String data = result.getData();
            com.google.gson.Gson gson = new com.google.gson.Gson();
            // Map values must be JSON strings, because the raw Map lets Gson parse numbers as
            // Double, which would fail at the String assignments below. Null data yields a null
            // map and takes the else branch.
            Map<String, String> resultWX = gson.fromJson(data, Map.class);
            if (resultWX != null) {
                String appid = resultWX.get("appid");
                String partnerid = resultWX.get("partnerid");
                String prepayid = resultWX.get("prepayid");
                String packageStr = resultWX.get("package");
                String noncestr = resultWX.get("noncestr");
                String timestamp = resultWX.get("timestamp");
                String extdata = resultWX.get("extdata");
                String sign = resultWX.get("sign");

                PayReq req = new PayReq();
                //将需要的参数赋值给req对象
                req.appId = appid;
                req.partnerId = partnerid;
                req.prepayId = prepayid;
                req.packageValue = packageStr;
                req.nonceStr = noncestr;
                req.timeStamp = timestamp;
                req.extData = extdata;
                req.sign = sign;
                //发送请求到微信
                boolean isSuccess = msgApi.sendReq(req);
                // Every path of this method sends the same SDK_WECHAT_FLAG message carrying the
                // server Result.
                if (isSuccess) {
                    message.what = SDK_WECHAT_FLAG;
                    message.obj = result;
                    mHandler.sendMessage(message);
                } else {
                    message.what = SDK_WECHAT_FLAG;
                    message.obj = result;
                    mHandler.sendMessage(message);
                }
            } else {
                message.what = SDK_WECHAT_FLAG;
                message.obj = result;
                mHandler.sendMessage(message);
            }
        } else {
            message.what = SDK_WECHAT_FLAG;
            message.obj = result;
            mHandler.sendMessage(message);
        }
    }

    public static void runWeChatOrderInfo(IWXAPI msgApi, Message message, Handler mHandler, Result result) {
        try {
            handleWeChatOrderResult(msgApi, message, mHandler, result);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    public static void runIsVIP(NetWorkHelper.ICallBackByVIP iCallBackByString, Result result) {
        try {
            handleVipResult(iCallBackByString, result);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Only a successful result updates storage or calls back.
     */
    private static void handleVipResult(NetWorkHelper.ICallBackByVIP iCallBackByString, Result result) throws Exception {
        if (result.isSuccess()) {
            String data = result.getData();
            // Data that is empty, null, or the literal text null or NULL counts as not VIP; any
            // other text counts as VIP.
            if (org.apache.commons.lang3.StringUtils.isNotEmpty(data) && !data.equals("null") && !data.equals("NULL")) {
                SPUtils.putData("is_type_user","yes");
                iCallBackByString.onCallBack(true,result);
            } else {
                SPUtils.putData("is_type_user","no");
                iCallBackByString.onCallBack(false,result);
            }
            // Written after the callback returns, so a callback reading card_money still sees the
            // previous value.
            SPUtils.putData("card_money", result.getMessage());
        }
    }

    public static void runZfbPay(Context context, Result result, Handler mHandler) {
        payWithAlipaySdk(context, result, mHandler);
    }

    public static void runZfbOrderInfo(Context context, Handler mHandler, Result result) {
        try {
            startZfbPayThread(context, mHandler, result);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // 原样抛出受检异常，不做包装
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Returning RuntimeException lets callers write throw sneakyThrow(t), which the compiler
        // treats as ending the method. T is inferred as an unchecked type, so no throws clause is
        // needed.
        throw (T) thrown;
    }
}
