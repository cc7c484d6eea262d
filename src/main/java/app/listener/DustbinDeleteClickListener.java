/*
 * Click handler for a dustbin popup entry, where clickId picks the action. With 0, it hands an
 * UpdateDiaryCallback carrying the same diary remark, activity and popup to PayHelper.isVIP. With
 * any other value, it posts a delete request for the diary and lets DeleteResultCallback update
 * the local store, the list and the popup from the reply.
 */
package app.listener;

import android.app.Activity;
import android.view.View;
import android.widget.PopupWindow;

import com.vallanex.softdiary.common.utils.NetWorkHelper;
import com.vallanex.softdiary.common.utils.PayHelper;
import com.vallanex.softdiary.common.utils.StorageUtil;
import com.vallanex.softdiary.view.ui.my.act.DustbinAct;
import com.vallanex.softdiary.view.ui.my.act.UpdateDiaryCallback;

import org.xutils.http.RequestParams;

public final class DustbinDeleteClickListener implements View.OnClickListener {

    public final int clickId;
    public final DustbinAct dustbinAct;
    public final Activity activity;
    public final Integer diaryRemark;
    public final PopupWindow popup;

    public DustbinDeleteClickListener(DustbinAct dustbinAct, Integer diaryRemark, Activity activity, PopupWindow popup, int clickId) {
        this.clickId = clickId;
        this.dustbinAct = dustbinAct;
        this.diaryRemark = diaryRemark;
        this.activity = activity;
        this.popup = popup;
    }

    @Override
    public final void onClick(View v) {
        switch (this.clickId) {
            case 0:
                PayHelper.getInstance().isVIP(new UpdateDiaryCallback(dustbinAct, diaryRemark, activity, popup));
                break;
            default:
                RequestParams params = NetWorkHelper.getInstance()
                        .getXParams("http://203.0.113.10:8080/qing-1.0/diarydata/deletediarydata");
                // The remark is sent as the id parameter; String.valueOf turns a null Integer into
                // the text null.
                params.addBodyParameter("id", String.valueOf(diaryRemark));
                params.addBodyParameter("uid", StorageUtil.readUserId(activity) + "");
                NetWorkHelper.getInstance().requestByXutilsNotCheckResult(
                        activity, params, false, new DeleteResultCallback(dustbinAct, diaryRemark, activity, popup));
                break;
        }
    }
}
