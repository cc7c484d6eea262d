/*
 * Dialog button handler that closes the report screen, ignoring which button was pressed.
 */
package app.listener;

import android.content.DialogInterface;

import com.vallanex.softdiary.view.ui.my.act.ReportAct;

public class ReportExitListener implements DialogInterface.OnClickListener {

    public final ReportAct activity;

    public ReportExitListener(ReportAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
