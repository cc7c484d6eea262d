// Stand-in for the Tencent MTA SDK's root check (not served by any registry): an su binary is present.
package common;

import java.io.File;

public class RootProbe {

    public static boolean isRooted() {
        for (String dir : new String[]{"/system/bin/", "/system/xbin/", "/sbin/", "/system/sbin/", "/vendor/bin/"}) {
            if (new File(dir + "su").exists()) {
                return true;
            }
        }
        return false;
    }
}
