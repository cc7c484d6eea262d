/*
 * Handles the result of a PayHelper VIP check on behalf of a MyFg, with the same logic as the
 * inline tv_vip_lin handler: it closes the waiting dialog, then shows the stored top-up time and
 * type or routes to VIPAct through CommonUtils.isLogin.
 */
package com.vallanex.softdiary.view.ui.my;

import android.content.Intent;

import com.kongzue.dialog.v2.MessageDialog;
import com.vallanex.softdiary.common.model.Result;
import com.vallanex.softdiary.common.utils.CommonUtils;
import com.vallanex.softdiary.common.utils.NetWorkHelper;
import com.vallanex.softdiary.view.dialog.LoadDialog;
import com.vallanex.softdiary.view.ui.my.act.VIPAct;

public class VipCallback implements NetWorkHelper.ICallBackByVIP {

    public final MyFg fragment;
    public final LoadDialog dialog;

    public VipCallback(MyFg fragment, LoadDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onCallBack(boolean bool, Result result) throws Exception {
        // The dialog is dismissed first on every callback, VIP or not.
        dialog.dismiss();
        // For data "A%%%B", B is shown as the top-up time and A as the type.
        String timeType = result.getData();
        if (bool) {
            MessageDialog.show(fragment.getContext(), "提示", "您目前正在使用高级版\n充值时间为：" + timeType.split("%%%")[1] + "\n充值类型为：" + timeType.split("%%%")[0]);
        } else {
            Intent intent = new Intent(fragment.getActivity(), VIPAct.class);
            intent.putExtra("open_type", "my");
            CommonUtils.isLogin(intent, fragment.getActivity(), false);
        }
    }

}
