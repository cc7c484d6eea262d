// Stand-in for the Tencent MID SDK's Util (not served by any registry), on the MTA helpers.
package device.info;

import app.stat.util.PermissionChecker;

public class CommonUtils extends PermissionChecker {

    public static Logger getLogger() {
        return LogHolder.instance;
    }

    public static boolean isNotEmpty(String value) {
        return value != null && value.trim().length() != 0;
    }

    /** The strings the MID code keeps encoded go through the MID codec, as PermissionChecker writes it. */
    public static String decode(String value) {
        return decodeString(value);
    }
}
