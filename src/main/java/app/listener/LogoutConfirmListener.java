/*
 * Confirm handler for the logout dialog opened from settings. It broadcasts autoRefresh, clears
 * the stored login, wipes both database helpers, posts a logout1 event, closes settings and clears
 * the statistics user id.
 */
package app.listener;

import android.content.DialogInterface;

import com.baidu.mobstat.StatService;
import com.vallanex.softdiary.common.utils.EventPoster;
import com.vallanex.softdiary.common.utils.StorageUtil;
import com.vallanex.softdiary.common.videoeditor.model.MessageEvent;
import com.vallanex.softdiary.db.DBHelper;
import com.vallanex.softdiary.db.SdDiaryDataDBHelper;
import com.vallanex.softdiary.view.ui.my.act.SettingAct;

import org.greenrobot.eventbus.EventBus;

public class LogoutConfirmListener implements DialogInterface.OnClickListener {
    public final SettingAct activity;

    public LogoutConfirmListener(SettingAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        EventPoster.postMessage("autoRefresh", "", EventBus.getDefault());
        StorageUtil.logout(this.activity);
        DBHelper.getInstance().deleteTable();
        // Subscribers receive logout1 after the user table is deleted but before the diary data is
        // removed.
        EventBus.getDefault().post(new MessageEvent("logout1", "1"));
        SdDiaryDataDBHelper.getInstance().delAllData();
        this.activity.finish();
        StatService.setUserId(activity, null);
    }
}
