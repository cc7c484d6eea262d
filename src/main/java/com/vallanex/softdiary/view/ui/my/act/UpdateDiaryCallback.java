/*
 * Continues a dustbin-screen action once a membership check reports its result. For a member, it
 * posts the item's id, the stored user id and state "0" to the diary update endpoint. The response
 * goes to a DeleteResultCallback built from this callback, the same id, the activity and the
 * popup. For a non-member, nothing is sent: an intent for VIPAct, tagged with "DustbinAct", is
 * passed to CommonUtils.isLogin instead.
 */
package com.vallanex.softdiary.view.ui.my.act;

import android.app.Activity;
import android.content.Intent;
import android.widget.PopupWindow;

import com.vallanex.softdiary.common.model.Result;
import com.vallanex.softdiary.common.utils.CommonUtils;
import com.vallanex.softdiary.common.utils.NetWorkHelper;
import com.vallanex.softdiary.common.utils.StorageUtil;

import org.xutils.http.RequestParams;

import app.listener.DeleteResultCallback;

public class UpdateDiaryCallback implements NetWorkHelper.ICallBackByVIP {
    public final DustbinAct dustbinAct;
    public final Integer dataId;
    public final Activity activity;
    public final PopupWindow popupWindow;

    public UpdateDiaryCallback(DustbinAct dustbinAct, Integer dataId, Activity activity, PopupWindow popupWindow) {
        this.dustbinAct = dustbinAct;
        this.dataId = dataId;
        this.activity = activity;
        this.popupWindow = popupWindow;
    }

    @Override
    public void onCallBack(boolean vip, Result result) throws Exception {
        if (vip) {
            // 清理数据, 修改state为0
            RequestParams request = new RequestParams
                    ("http://203.0.113.10:8080/qing-1.0/diarydata/updatediarydata", null, null, null);
            request.addBodyParameter("id", String.valueOf(dataId));
            // Appending an empty string turns the stored user id into text, whatever type
            // readUserId returns.
            request.addBodyParameter("uid", StorageUtil.readUserId(activity) + "");
            request.addBodyParameter("state", "0");
            NetWorkHelper.getInstance().requestByXutilsNotCheckResult(activity, request
                    , true, new DeleteResultCallback(this, dataId, activity, popupWindow));
        } else {
            // The intent is built on dustbinAct rather than the activity field, so both must be
            // usable when this branch runs.
            Intent intent = new Intent(dustbinAct, VIPAct.class);
            intent.putExtra("open_type", "DustbinAct");
            CommonUtils.isLogin(intent, dustbinAct, false);
        }
    }

}
