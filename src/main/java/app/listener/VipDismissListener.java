/*
 * Runs when the VIP dialog is dismissed. It stores yes under is_type_user, posts a
 * refresh_diary_fg event and calls UploadHelper.needUploadData. It then closes any DiaryDetailAct
 * instance that is not already finishing, and closes the VIP screen last.
 */
package app.listener;

import com.kongzue.dialog.listener.OnDismissListener;
import com.vallanex.softdiary.common.utils.SPUtils;
import com.vallanex.softdiary.common.utils.UploadHelper;
import com.vallanex.softdiary.common.videoeditor.model.MessageEvent;
import com.vallanex.softdiary.view.ui.diary.act.DiaryDetailAct;
import com.vallanex.softdiary.view.ui.my.act.VIPAct;

import org.greenrobot.eventbus.EventBus;

public class VipDismissListener implements OnDismissListener {

    public final VIPAct vipAct;

    public VipDismissListener(VIPAct vipAct) {
        this.vipAct = vipAct;
    }

    @Override
    public void onDismiss() {
        SPUtils.putData("is_type_user", "yes");
        EventBus.getDefault().post(new MessageEvent("refresh_diary_fg", ""));
        UploadHelper.getInstance().needUploadData();
        try {
            // close the diary detail screen if it is still open
            if (DiaryDetailAct.instance != null && !DiaryDetailAct.instance.isFinishing()) {
                DiaryDetailAct.instance.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached even if finishing the detail screen threw, since the catch above swallows that
        // error.
        vipAct.finish();
    }
}
