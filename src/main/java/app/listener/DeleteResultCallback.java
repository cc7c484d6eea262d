/*
 * Applies the server reply to a dustbin diary action to the local database, the dustbin list and
 * the open popup. Each constructor fixes clickId: 0 goes with a DustbinAct target and 1 with an
 * UpdateDiaryCallback target, and onCallBack casts target back according to that value. On
 * success, mode 0 deletes the local record found by remark. Mode 1 instead posts an autoRefresh
 * event and rewrites the record with state 0. Failures show the server message, and every path
 * restores background alpha 1.0 and dismisses the popup.
 */
package app.listener;

import android.app.Activity;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.vallanex.softdiary.common.model.Result;
import com.vallanex.softdiary.common.model.SdDiaryData;
import com.vallanex.softdiary.common.utils.NetWorkHelper;
import com.vallanex.softdiary.common.utils.UIUtils;
import com.vallanex.softdiary.common.videoeditor.model.MessageEvent;
import com.vallanex.softdiary.db.DBHelper;
import com.vallanex.softdiary.view.ui.my.act.DustbinAct;
import com.vallanex.softdiary.view.ui.my.act.UpdateDiaryCallback;

import org.greenrobot.eventbus.EventBus;

public final class DeleteResultCallback implements NetWorkHelper.ICallBack {
    /**
     * Set only by the constructors; the switch sends any value other than 0 to the
     * UpdateDiaryCallback branch.
     */
    public final int clickId;
    /**
     * Held as Object so one field serves both constructors.
     */
    public final Object target;
    public final Activity activity;
    public final Integer diaryRemark;
    public final PopupWindow popup;

    public DeleteResultCallback(DustbinAct dustbinAct, Integer diaryRemark, Activity activity, PopupWindow popup) {
        this.clickId = 0;
        this.target = dustbinAct;
        this.diaryRemark = diaryRemark;
        this.activity = activity;
        this.popup = popup;
    }

    public DeleteResultCallback(UpdateDiaryCallback updateDiaryCallback, Integer diaryRemark, Activity activity, PopupWindow popup) {
        this.clickId = 1;
        this.target = updateDiaryCallback;
        this.diaryRemark = diaryRemark;
        this.activity = activity;
        this.popup = popup;
    }

    @Override
    public final void onCallBack(Result result) {
        switch (this.clickId) {
            case 0:
                {
                    DustbinAct dustbinAct = (DustbinAct) this.target;
                    if (result.isSuccess()) {
                        // The record is found by its remark and then deleted by the row id that
                        // this lookup returns.
                        SdDiaryData diaryData = DBHelper.getInstance().getDiaryDataByRemark(this.diaryRemark);
                        DBHelper.getInstance().deleteDiaryData(diaryData.getId());
                        dustbinAct.refreshList();
                        // Runs on both branches so the background ends at full opacity whatever
                        // the reply.
                        UIUtils.backgroundAlpha(this.activity, 1.0f);
                        this.popup.dismiss();
                    } else {
                        Toast.makeText(this.activity, result.getMessage(), Toast.LENGTH_SHORT).show();
                        UIUtils.backgroundAlpha(this.activity, 1.0f);
                        this.popup.dismiss();
                    }
                    break;
                }
            default:
                {
                    UpdateDiaryCallback updateDiaryCallback = (UpdateDiaryCallback) this.target;
                    if (result.isSuccess()) {
                        EventBus.getDefault().post(new MessageEvent("autoRefresh", ""));
                        // reset the local diary state and store it again
                        SdDiaryData diaryData = DBHelper.getInstance().getDiaryDataByRemark(this.diaryRemark);
                        // Unlike mode 0, the record is kept and written back with state 0.
                        diaryData.setState(0);
                        DBHelper.getInstance().updateDiaryData(diaryData);
                        // Target is not a DustbinAct here, so the list is reached through the
                        // callback's dustbinAct field.
                        updateDiaryCallback.dustbinAct.refreshList();
                        UIUtils.backgroundAlpha(this.activity, 1.0f);
                        this.popup.dismiss();
                    } else {
                        Toast.makeText(this.activity, result.getMessage(), Toast.LENGTH_SHORT).show();
                        UIUtils.backgroundAlpha(this.activity, 1.0f);
                        this.popup.dismiss();
                    }
                    break;
                }
        }

    }
}
