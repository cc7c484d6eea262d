// Stand-in for the Tencent MTA SDK's Util (not served by any registry): app, device and clock
// facts that the events and the device env carry, with their caches.
package app.stat.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import common.RootProbe;

import java.io.BufferedReader;
import java.io.FileReader;

public class StatUtils {
    public static StatLogger logger = new StatLogger();
    public static int eventIndex = 0;
    public static int firstActivate = -1;
    // Last clock calibration (ms) and the server clock's offset (s), both loaded lazily from prefs.
    public static long checkTime = -1L;
    public static int diffTime = 0;
    public static DisplayMetrics displayMetrics;
    public static int jailbreakFlag = -1;
    public static String sdCardCache;
    public static String sensorsCache;
    public static String romCache;
    public static String signatureCache;
    public static long totalRam;
    public static String cachedIp;

    public static StatLogger getLogger() {
        return logger;
    }

    public static StatLogger newLogger() {
        return new StatLogger();
    }

    public static boolean isValidString(String value) {
        return value != null && value.trim().length() > 0;
    }

    public static String prefKey(Context context, String key) {
        return key;
    }

    public static String getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Throwable e) {
            logger.error(e);
            return "";
        }
    }

    public static String getSimOperator(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return manager == null ? null : manager.getSimOperator();
    }

    public static boolean isSimReady(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return manager != null && manager.getSimState() == TelephonyManager.SIM_STATE_READY;
    }

    public static String getProcessName(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null && manager.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
                if (info.pid == Process.myPid()) {
                    return info.processName;
                }
            }
        }
        return null;
    }

    public static int getJailbreakFlag() {
        if (jailbreakFlag == -1) {
            jailbreakFlag = RootProbe.isRooted() ? 1 : 0;
        }
        return jailbreakFlag;
    }

    /** MemTotal of /proc/meminfo in bytes, read once; 0 when it can't be read. */
    public static long getTotalMem() {
        if (totalRam <= 0L) {
            try (BufferedReader reader = new BufferedReader(new FileReader("/proc/meminfo"), 8192)) {
                totalRam = Long.parseLong(reader.readLine().split("\\s+")[1]) * 1024;
            } catch (Exception e) {
                logger.warn(e);
            }
        }
        return totalRam;
    }
}
