/*
 * Dialog button handler that closes the help-and-feedback screen whichever button is pressed,
 * because the which argument is ignored.
 */
package app.listener;

import android.content.DialogInterface;

import com.vallanex.softdiary.view.ui.my.act.HelpFeedBackAct;

public class HelpFeedBackExitListener implements DialogInterface.OnClickListener {
    public final HelpFeedBackAct activity;

    public HelpFeedBackExitListener(HelpFeedBackAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
