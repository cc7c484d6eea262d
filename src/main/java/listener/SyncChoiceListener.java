package listener;

import com.vallanex.softdiary.view.dialog.DialogDefaultSyn;
import com.vallanex.softdiary.view.ui.diary.act.AddDiaryAct;

/**
 * Answer of the share dialog: 0 (yes) shares the diary to the found tab, 1 (no) keeps it private.
 * The labels are the ones AddDiaryAct reads back when saving.
 */
public class SyncChoiceListener implements DialogDefaultSyn.ICommonListen {
    public final AddDiaryAct activity;
    public final int choice;

    public SyncChoiceListener(AddDiaryAct activity, int choice) {
        this.activity = activity;
        this.choice = choice;
    }

    @Override
    public void onClick() {
        // AddDiaryAct reads these exact labels back when saving. Every choice other than 0 means
        // private.
        activity.mStateTv.setText(choice == 0 ? "分享到发现" : "私密日记（不会分享到发现）");
    }
}
