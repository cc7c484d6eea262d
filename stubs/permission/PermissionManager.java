// Stand-in for the runtime-permission helper (library not identified): asks the platform. Granted
// permissions (ContextCompat.checkSelfPermission) are reported at once; the others are requested
// from the activity (ActivityCompat.requestPermissions, through a headless fragment that receives
// the answer) and the callback gets the result. Without an activity they count as denied.
package permission;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

public class PermissionManager {

    private static final int REQUEST_CODE = 0x7e;

    private final Context context;

    private PermissionManager(Context context) {
        this.context = context;
    }

    public static PermissionManager with(Context context) {
        return new PermissionManager(context);
    }

    public void request(PermissionRequest request, PermissionCallback callback) {
        List<String> missing = new ArrayList<>();
        for (String permission : request.permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            callback.onGranted();
            return;
        }
        Activity activity = activityOf(context);
        if (!(activity instanceof FragmentActivity) || activity.isFinishing()) {
            callback.onDenied(missing);
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.permissions = missing.toArray(new String[0]);
        fragment.callback = callback;
        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction().add(fragment, null).commitNowAllowingStateLoss();
        fragment.requestPermissions(fragment.permissions, REQUEST_CODE);
    }

    private static Activity activityOf(Context context) {
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }

    /** Receives the platform's answer to one request, reports it and removes itself. */
    public static class RequestFragment extends Fragment {

        String[] permissions;
        PermissionCallback callback;

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] names, @NonNull int[] grantResults) {
            if (requestCode != REQUEST_CODE || callback == null) {
                return;
            }
            List<String> denied = new ArrayList<>();
            for (String permission : permissions) {
                boolean granted = false;
                for (int i = 0; i < names.length && i < grantResults.length; i++) {
                    granted |= names[i].equals(permission) && grantResults[i] == PackageManager.PERMISSION_GRANTED;
                }
                if (!granted) {
                    denied.add(permission);
                }
            }
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (denied.isEmpty()) {
                callback.onGranted();
            } else {
                callback.onDenied(denied);
            }
        }
    }
}
