/*
 * Cancel handler for the settings logout dialog; it ignores the activity and does nothing on
 * click.
 */
package app.listener;

import android.content.DialogInterface;

import com.vallanex.softdiary.view.ui.my.act.SettingAct;

public class SettingCancelListener implements DialogInterface.OnClickListener {
    public SettingCancelListener(SettingAct activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
