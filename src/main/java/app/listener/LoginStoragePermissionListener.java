/*
 * Dialog handler that, on any button, asks PermissionManager for the external-storage write
 * permission and passes the result to StoragePermissionCallback.
 */
package app.listener;

import android.content.DialogInterface;

import permission.PermissionManager;
import permission.PermissionRequest;

import com.vallanex.softdiary.view.ui.my.act.LoginAct;

public final class LoginStoragePermissionListener implements DialogInterface.OnClickListener {
    public final LoginAct activity;

    public LoginStoragePermissionListener(LoginAct activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        PermissionManager permissionManager = PermissionManager.with(this.activity);
        PermissionRequest.Builder builder = new PermissionRequest.Builder();
        // The permissions array is set directly before build(), so the request carries exactly
        // this one permission.
        builder.permissions = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};
        permissionManager.request(builder.build(), new StoragePermissionCallback(this.activity));
    }
}
