// Stand-in for the runtime-permission helper (library not identified): the outcome of a request.
package permission;

import java.util.List;

public interface PermissionCallback {
    /** Every requested permission is granted. */
    void onGranted();

    /** These requested permissions are not granted. */
    void onDenied(List<String> deniedPermissions);
}
