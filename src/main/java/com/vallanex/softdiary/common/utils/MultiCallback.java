/*
 * Lets one object serve as a network result callback or a video surface listener for several
 * screens. Each constructor records the receiver and a fixed type from 0 to 7. onCallBack switches
 * on that type, while onCreated ignores it and always treats target as a TrimVideoActivityVideo,
 * so only the type 1 instance should receive surface events. onCallBack has explicit branches for
 * types 0 and 3 to 6, and its default branch casts target to ReportAct.
 */
package com.vallanex.softdiary.common.utils;

import android.graphics.SurfaceTexture;
import android.widget.Toast;

import com.google.gson.Gson;
import com.kongzue.dialog.v2.MessageDialog;
import com.vallanex.softdiary.common.model.Result;
import com.vallanex.softdiary.common.model.SdUser;
import com.vallanex.softdiary.common.videoeditor.te.videoeffect.IVideoSurface;
import com.vallanex.softdiary.common.videoeditor.ui.activity.TrimVideoActivityVideo;
import com.vallanex.softdiary.db.DBHelper;
import com.vallanex.softdiary.view.ui.my.act.DustbinAct;
import com.vallanex.softdiary.view.ui.my.act.EditDataAct;
import com.vallanex.softdiary.view.ui.my.act.HelpFeedBackAct;
import com.vallanex.softdiary.view.ui.my.act.LoginAct;
import com.vallanex.softdiary.view.ui.my.act.ReportAct;

import app.adapter.DiaryListAdapter;
import app.listener.HelpFeedBackExitListener;
import app.listener.ReportExitListener;

import org.greenrobot.eventbus.EventBus;

import java.util.Objects;

public final class MultiCallback implements NetWorkHelper.ICallBack,
        IVideoSurface,
        DiaryListAdapter.ListHost,
        NetWorkHelper.ICallBackByString {
    // 所有接口方法统一路由到不同的业务入口

    public final int type;
    /**
     * Receiver that matches type: the VIP callback, an activity, or the dustbin confirm listener;
     * each handler casts it back.
     */
    public final Object target;

    // 构造（不同type对应不同构造）
    public MultiCallback(NetWorkHelper.ICallBackByVIP icb) {
        type = 0;
        target = icb;
    }

    public MultiCallback(TrimVideoActivityVideo act) {
        type = 1;
        target = act;
    }

    public MultiCallback(DustbinAct act) {
        type = 2;
        target = act;
    }

    public MultiCallback(DustbinAct.ClearAllListener.ConfirmListener listener) {
        type = 3;
        target = listener;
    }

    public MultiCallback(EditDataAct act) {
        type = 4;
        target = act;
    }

    public MultiCallback(HelpFeedBackAct act) {
        type = 5;
        target = act;
    }

    public MultiCallback(LoginAct act) {
        type = 6;
        target = act;
    }

    public MultiCallback(ReportAct act) {
        type = 7;
        target = act;
    }

    /**
     * Forwards the new SurfaceTexture to the trim activity's static handler; a target of any other
     * class throws ClassCastException.
     */
    @Override
    public void onCreated(SurfaceTexture surface) {
        TrimVideoActivityVideo.onSurfaceCreated((TrimVideoActivityVideo) target, surface);
    }

    @Override
    public void onCallBack(Result result) {
        switch (type) {
            case 0:
                // Hands the VIP status check to PayHelper together with the original
                // ICallBackByVIP.
                PayHelper.runIsVIP((NetWorkHelper.ICallBackByVIP) target, result);
                break;
            case 3:
                DustbinAct.ClearAllListener.ConfirmListener callback = (DustbinAct.ClearAllListener.ConfirmListener) target;
                Objects.requireNonNull(callback);
                // The local dustbin table is cleared only when the server reports success, and the
                // list is refreshed after the delete; the server message is toasted in either
                // case.
                if (result.isSuccess()) {
                    // 清空垃圾桶
                    DBHelper.getInstance().deleleAllDustbinData();
                    callback.parent.dustbinAct.refreshList();
                }
                Toast.makeText(callback.parent.dustbinAct, result.getMessage(), Toast.LENGTH_SHORT).show();
                break;
            case 4:
                EditDataAct act = (EditDataAct) target;
                Objects.requireNonNull(act);
                if(result.isSuccess()){
                    Gson gson = new Gson();
                    ToastUtil.showToast(act, "修改成功");
                    // result.getData() is parsed as an SdUser JSON object and saved as the login
                    // status before the screen finishes.
                    SdUser user = gson.fromJson(result.getData(), SdUser.class);
                    StorageUtil.saveLoginStatus(act, user);
                    act.finish();
                }else {
                    ToastUtil.showToast(act, "修改异常");
                }
                break;
            case 5:
                HelpFeedBackAct helpAct = (HelpFeedBackAct)target;
                Objects.requireNonNull(helpAct);
                // This branch checks code 200 rather than isSuccess, and on any other code nothing
                // is shown.
                if (result.getCode() == 200) {// 提交成功
                    MessageDialog.show(helpAct, "提示", "感谢您的反馈，我们已经收到", "确定", new HelpFeedBackExitListener(helpAct));
                    helpAct.enabled = false;
                }
                break;
            case 6:
                LoginAct loginAct = (LoginAct)target;
                Objects.requireNonNull(loginAct);
                if (result.isSuccess()) {
                    SdUser user;
                    Gson gson = new Gson();
                    user = gson.fromJson(result.getData(), SdUser.class);
                    // If parsing yields null, nothing is stored and no login event or toast is
                    // sent, but afterLogin and the autoRefresh message still run because they sit
                    // outside this check.
                    if (user != null) {
                        StorageUtil.saveLoginStatus(loginAct, user);// 用户存本地
                        // 记录本地注册信息
                        StorageUtil.saveRegisterInfo(loginAct, user.getUsername(), user.getRemark());
                        // Posts a Result carrying the login-success text on the default EventBus
                        // as the login notification.
                        Result loginSuccessEvent = new Result();
                        loginSuccessEvent.setData("登录成功");
                        EventBus.getDefault().post(loginSuccessEvent);
                        ToastUtil.showToast(loginAct, "登录成功");
                    }
                    loginAct.afterLogin();

                    // Sends a MessageEvent with action autoRefresh and empty meta after afterLogin
                    // has run.
                    EventPoster.postMessage("autoRefresh", "", EventBus.getDefault());
                } else {
                    ToastUtil.showToast(loginAct, "登录失败");
                }
                break;
            // Types 1, 2 and 7 all reach this branch, and only the ReportAct instance casts
            // cleanly.
            default:
                ReportAct reportAct = (ReportAct)target;
                Objects.requireNonNull(reportAct);
                // 检查返回的反馈结果
                if (result.getCode() == 200) {// 提交成功
                    MessageDialog.show(reportAct, "提示", "感谢您的反馈，我们已经收到", "确定", new ReportExitListener(reportAct));
                    reportAct.isEnabled = false;
                }
                break;
        }
    }
}
