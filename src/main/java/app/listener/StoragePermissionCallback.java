/*
 * Receives the storage permission result asked for from the login screen; both callbacks are empty
 * and the activity argument is not kept.
 */
package app.listener;

import permission.PermissionCallback;

import com.vallanex.softdiary.view.ui.my.act.LoginAct;

import java.util.List;

public class StoragePermissionCallback implements PermissionCallback {
    public StoragePermissionCallback(LoginAct activity) {
    }

    @Override
    public void onGranted() {

    }

    @Override
    public void onDenied(List<String> notGrantedPermissions) {

    }
}
