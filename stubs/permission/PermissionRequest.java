// Stand-in for the runtime-permission helper (library not identified): the permissions to ask for.
package permission;

public class PermissionRequest {

    final String[] permissions;

    private PermissionRequest(String[] permissions) {
        this.permissions = permissions == null ? new String[0] : permissions.clone();
    }

    public static class Builder {

        public String[] permissions;

        public PermissionRequest build() {
            return new PermissionRequest(permissions);
        }
    }
}
