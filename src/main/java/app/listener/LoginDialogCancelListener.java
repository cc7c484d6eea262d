/*
 * Cancel handler for the test-password dialog; it keeps no state, ignores the activity passed in
 * and does nothing when clicked.
 */
package app.listener;

import android.content.DialogInterface;

import com.vallanex.softdiary.view.ui.my.act.LoginAct;

public class LoginDialogCancelListener implements DialogInterface.OnClickListener {
    public LoginDialogCancelListener(LoginAct activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
