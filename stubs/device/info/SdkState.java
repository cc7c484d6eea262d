// The MID SDK code's name for the stand-in app.stat.util.StatUtils: the same helper and state.
package device.info;

import app.stat.util.StatUtils;

public class SdkState extends StatUtils {

    /** Nothing is cached: the CPU readers read /proc and /sys on each call. */
    public static void refreshCpuInfo() {
    }
}
