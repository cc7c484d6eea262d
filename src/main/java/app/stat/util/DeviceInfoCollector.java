/*
 * Builds the device and environment part of a statistics report as JSON. The constructor creates
 * one shared DeviceInfo the first time a collector is made. That DeviceInfo holds values read once
 * from the system: screen, storage, memory, CPU, launcher, app signature and subscriber id. The
 * constructor also records this instance's network type and APN name. fillInfo asks DeviceInfo to
 * write its fields and then adds the per-instance values; a null thread gives an event block and a
 * non-null thread gives an error block. Storage, ROM and signature results are also cached in
 * StatUtils static fields, so later DeviceInfo instances reuse them.
 */
package app.stat.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import app.android.util.AndroidUtils;
import app.stat.report.NetworkMonitor;

import com.tencent.stat.StatConfig;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfoCollector {
    /**
     * Built once under the class lock and shared by every collector. If DeviceInfo construction
     * throws, this stays null, the error is logged, and the next collector tries again.
     */
    public static DeviceInfo deviceInfo = null;
    public static StatLogger statLogger = StatUtils.newLogger();
    /**
     * Shared by all collectors; fillInfo adds it under "eva" only when it holds at least one key.
     */
    public static JSONObject extraJson = new JSONObject();
    /**
     * Null when there is no TelephonyManager or reading it failed; in that case fillInfo leaves
     * out "tn".
     */
    public Integer networkType = null;
    public String apnName = null;

    public DeviceInfoCollector(Context context) {
        try {
            // The lock makes concurrent first constructions build only one DeviceInfo, and later
            // calls skip the build.
            synchronized (DeviceInfoCollector.class) {
                if (deviceInfo == null) {
                    deviceInfo = new DeviceInfo(PermissionChecker.getAppContext(context), null);
                }
            }
            // A separate try so that a telephony failure leaves networkType null and the APN is
            // still read below.
            try {
                TelephonyManager manager = (TelephonyManager) context
                        .getSystemService(Context.TELEPHONY_SERVICE);
                if (manager != null) {
                    this.networkType = Integer.valueOf(manager.getNetworkType());
                }
            } catch (Throwable th) {
            }

            NetworkMonitor networkMonitor = NetworkMonitor.getInstance(context);
            this.apnName = networkMonitor.apnName;
        } catch (Throwable th2) {
            statLogger.error(th2);
        }
    }

    /**
     * Writes the device block into j. With t null the block goes in as a nested object under "ev".
     * With a thread it goes in as a JSON string under "errkv", and DeviceInfo adds thread-specific
     * fields to it. Any failure is logged and can leave j partly filled.
     */
    public void fillInfo(JSONObject j, Thread t) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        try {
            if (deviceInfo != null) {
                deviceInfo.fillInfo(jsonObject, t);
            }
            if (this.apnName != null) {
                // jsonPut skips empty strings, so an empty APN name adds no "cn" key.
                PermissionChecker.jsonPut(jsonObject, "cn", this.apnName);
            }
            if (this.networkType != null) {
                jsonObject.put("tn", this.networkType);
            }
            if (t == null) {
                j.put("ev", jsonObject);
            } else {
                j.put("errkv", jsonObject.toString());
            }
            if (extraJson != null && extraJson.length() > 0) {
                j.put("eva", extraJson);
            }
        } catch (Throwable e) {
            statLogger.error(e);
        }
    }

    /**
     * A snapshot of device and app properties taken in the constructor. fillInfo formats these
     * fields together with values it reads at call time.
     */
    public static class DeviceInfo {
        public String appPackage = null;
        public int sdkVersion = Build.VERSION.SDK_INT;
        public String model = Build.MODEL;
        public String appVersion;
        public String channelId;
        public Context context = null;
        public String manufacturer = Build.MANUFACTURER;
        public DisplayMetrics displayMetrics;
        public String language = Locale.getDefault().getLanguage();
        public String simOperator;
        public String timeZoneId;
        /**
         * Written as "jb" only when it is non-zero.
         */
        public int jailbreakFlag = 0;
        public String sdCardSpace;
        public String cpuInfo = null;
        public String memInfo = null;
        public String romInfo = null;
        public String appSignature = null;
        public String launcherPackage = null;
        public String imsi;

        public DeviceInfo(Context ctx, DeviceInfoParams params) {
            this.context = PermissionChecker.getAppContext(ctx);
            // Display metrics are measured once per process into a StatUtils static, and later
            // instances share them.
            if (StatUtils.displayMetrics == null) {
                StatUtils.displayMetrics = new DisplayMetrics();
                WindowManager wm = (WindowManager) this.context
                        .getSystemService(Context.WINDOW_SERVICE);
                wm.getDefaultDisplay().getMetrics(StatUtils.displayMetrics);
            }
            this.displayMetrics = StatUtils.displayMetrics;
            this.appVersion = StatUtils.getAppVersion(this.context);
            this.channelId = StatConfig.getChannel();
            this.simOperator = StatUtils.getSimOperator(this.context);
            this.timeZoneId = TimeZone.getDefault().getID();
            this.jailbreakFlag = StatUtils.getJailbreakFlag();
            String sdInfo = null;
            // A cached "available/total" string from an earlier instance is reused. Otherwise it
            // is computed only with write-storage permission and a mounted card; if either is
            // missing, sdInfo stays null and "sd" is left out.
            if (StatUtils.isValidString(StatUtils.sdCardCache)) {
                sdInfo = StatUtils.sdCardCache;
            } else {
                try {
                    if (PermissionChecker.hasPermission(this.context,
                            "android.permission.WRITE_EXTERNAL_STORAGE")) {
                        String status = Environment.getExternalStorageState();
                        if (status != null && status.equals(Environment.MEDIA_MOUNTED)) {
                            File sdcard_file = Environment.getExternalStorageDirectory();
                            String dir = sdcard_file.getPath();
                            if (dir != null) {
                                StatFs statFs = new StatFs(dir);
                                long blockSize = statFs.getBlockSize();
                                long blockCount = statFs.getBlockCount();
                                // Block counts times block size in bytes, divided by 1,000,000.
                                // For example, 1,000,000 blocks of 4096 bytes give a total of
                                // 4096, so a result such as "1024/4096" reads as available/total.
                                long totalSize = blockCount * blockSize / 1000000L;
                                long availBlockSize = statFs.getBlockSize();
                                long availCount = statFs.getAvailableBlocks();
                                long availSize = availBlockSize * availCount / 1000000L;
                                sdInfo = String.valueOf(availSize) + "/" + String.valueOf(totalSize);
                                // Only a successful measurement is cached, so a missing permission
                                // is checked again on the next construction.
                                StatUtils.sdCardCache = sdInfo;
                            }
                        }
                    } else {
                        StatUtils.logger.info(
                                "can not get the permission of android.permission.WRITE_EXTERNAL_STORAGE");
                    }
                } catch (Throwable e) {
                    StatUtils.logger.error(e);
                }
            }
            this.sdCardSpace = sdInfo;
            this.appPackage = this.context.getPackageName();
            JSONObject cpu = new JSONObject();
            File file = null;
            // Stays 1 when the listing fails or returns null, because the resulting exception is
            // caught just below.
            int cpusize = 1;
            try {
                try {
                    file = new File("/sys/devices/system/cpu/");
                    File[] files = file.listFiles(new CpuFileFilter());
                    cpusize = files.length;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // cpuInfo becomes a JSON string holding the count "n". When available it also
                // holds the name "na" and the max and min frequencies "fx" and "fn", each divided
                // by 1,000,000; zero or negative frequencies are left out.
                cpu.put("n", cpusize);
                String cpuName = AndroidUtils.readCpuInfoValue();
                if (cpuName != null && cpuName.length() > 0) {
                    cpu.put("na", cpuName);
                }
                long maxFreq = AndroidUtils.getCpuMaxFreq();
                if (maxFreq > 0) {
                    cpu.put("fx", maxFreq / 1000000);
                }
                int minFreq = AndroidUtils.getCpuMinFreq();
                if (minFreq > 0) {
                    cpu.put("fn", minFreq / 1000000);
                }
            } catch (Throwable th) {
                Log.w("MtaSDK", "get cpu error", th);
            }
            this.cpuInfo = cpu.toString();
            String meminfo = null;
            try {
                Context memContext = this.context;
                ActivityManager am = (ActivityManager) memContext.getSystemService(Context.ACTIVITY_SERVICE);
                ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
                am.getMemoryInfo(mi);
                // Available and total memory are both divided by 1,000,000; for example
                // 1,500,000,000 and 3,800,000,000 give "1500/3800". Any failure leaves memInfo
                // null.
                long avail = mi.availMem / 1000000L;
                long total = StatUtils.getTotalMem() / 1000000L;
                meminfo = String.valueOf(avail) + "/" + String.valueOf(total);
            } catch (Throwable e) {
                e.printStackTrace();
            }
            this.memInfo = meminfo;
            String ret = null;
            // ROM space measures the data directory in the same available/total format and with
            // its own cache, like the SD card. This block has no local catch: an exception here
            // leaves the constructor and is logged by DeviceInfoCollector, with deviceInfo left
            // null.
            if (StatUtils.isValidString(StatUtils.romCache)) {
                ret = StatUtils.romCache;
            } else {
                File internal = Environment.getDataDirectory();
                StatFs stat = new StatFs(internal.getPath());
                long block_size = stat.getBlockSize();
                long block_count = stat.getBlockCount();
                long inernal_size = block_size * block_count / 1000000L;
                File internal1 = Environment.getDataDirectory();
                StatFs stat1 = new StatFs(internal1.getPath());
                long avail = stat1.getAvailableBlocks();
                long block_size1 = stat1.getBlockSize();
                long avail_size = block_size1 * avail / 1000000L;
                ret = String.valueOf(avail_size) + "/" + String.valueOf(inernal_size);
                StatUtils.romCache = ret;
            }
            this.romInfo = ret;
            String pkg = null;
            if (this.context != null) {
                try {
                    // Resolves the default home activity. A result whose package is "android" is
                    // skipped, which leaves launcherPackage null.
                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_HOME);
                    PackageManager pm = this.context.getPackageManager();
                    ResolveInfo resolveinfo = pm.resolveActivity(intent, 0);
                    if (resolveinfo.activityInfo != null && !resolveinfo.activityInfo.packageName.equals("android")) {
                        pkg = resolveinfo.activityInfo.packageName;
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
            this.launcherPackage = pkg;
            Context signContext = this.context;
            String signature;
            // The signature is the SHA-1 of the first signing certificate, written as
            // colon-separated uppercase hex pairs and cached in StatUtils.signatureCache.
            if (StatUtils.isValidString(StatUtils.signatureCache)) {
                signature = StatUtils.signatureCache;
            } else {
                // Stays null unless the package or its signatures are missing.
                signature = null;
                try {
                    PackageInfo info = signContext
                            .getPackageManager()
                            .getPackageInfo(signContext.getPackageName(),
                                    PackageManager.GET_SIGNATURES);
                    if (info == null) {
                        StatUtils.logger.warn("packageInfo is null ");
                        signature = "";
                    } else {
                        Signature[] signatures = info.signatures;
                        if (signatures != null && signatures.length != 0) {
                            byte[] publicKey = signatures[0].toByteArray();
                            MessageDigest md = MessageDigest.getInstance("SHA1");
                            byte[] hash = md.digest(publicKey);
                            StringBuffer hexString = new StringBuffer();
                            // Each byte becomes two hex digits: 0x0A prints as "A" and is padded
                            // to "0A". A 20-byte SHA-1 gives 20 pairs joined by 19 colons, such as
                            // "0A:FF:...".
                            for (int i = 0, hashLen = hash.length; i < hashLen; i += 1) {
                                String hex = Integer.toHexString(0xFF & hash[i])
                                        .toUpperCase(Locale.US);
                                if (hex.length() == 1) {
                                    hexString.append("0");
                                }
                                hexString.append(hex);
                                if (i != hash.length - 1) {
                                    hexString.append(":");
                                }
                            }
                            // On success only the cache is written; signature stays null and is
                            // filled from the cache below.
                            StatUtils.signatureCache = hexString.toString();
                        } else {
                            StatUtils.logger.warn("signatures is null");
                            signature = "";
                        }
                    }
                } catch (PackageManager.NameNotFoundException e1) {
                    e1.printStackTrace();
                } catch (NoSuchAlgorithmException e2) {
                    e2.printStackTrace();
                } catch (Throwable e3) {
                    e3.printStackTrace();
                }
                // Reached both on success and after a caught exception. The empty-string results
                // for a missing package or missing signatures are kept as they are.
                if (signature == null) {
                    signature = StatUtils.signatureCache;
                }
            }
            this.appSignature = signature;
            Context con = this.context;
            String imsi;
            try {
                // The IMSI is "" without phone-state permission or on error, and null when the SIM
                // is not ready or has no subscriber id. jsonPut leaves out "im" in all these
                // cases.
                if (!PermissionChecker.hasPermission(con, "android.permission.READ_PHONE_STATE")) {
                    imsi = "";
                } else {
                    if (StatUtils.isSimReady(con)) {
                        TelephonyManager tm = (TelephonyManager) con
                                .getSystemService(Context.TELEPHONY_SERVICE);
                        String tmp = tm.getSubscriberId();
                        if (tmp != null) {
                            imsi = tmp;
                        } else {
                            imsi = null;
                        }
                    } else {
                        imsi = null;
                    }
                }
            } catch (Throwable e) {
                StatUtils.logger.error(e);
                imsi = "";
            }
            this.imsi = imsi;
        }

        /**
         * Writes the snapshot into json. With a thread it adds the thread name, stored account,
         * custom user id, free RAM and ROM, user id and device id. Without one it adds screen
         * size, current Wi-Fi and a nearby network list. The shared system, app and device fields
         * follow in both cases.
         */
        public void fillInfo(JSONObject json, Thread t) throws JSONException {
            if (t != null) {
                PermissionChecker.jsonPut(json, "thn", t.getName());
                String qq = PreferenceStore.getString(this.context, "mta.acc.qq", StatConfig.defaultQq);
                PermissionChecker.jsonPut(json, "qq", qq);
                String mtaCustomUid = StatConfig.getCustomUserId(this.context);
                PermissionChecker.jsonPut(json, "cui", mtaCustomUid);
                // A memInfo of "1500/3800" splits into two parts, so "fram" gets "1500"; a
                // malformed value adds nothing.
                if (StatUtils.isValidString(this.memInfo) && this.memInfo.split("/").length == 2) {
                    String[] values = this.memInfo.split("/");
                    PermissionChecker.jsonPut(json, "fram", values[0]);
                }
                if (StatUtils.isValidString(this.romInfo) && this.romInfo.split("/").length == 2) {
                    String[] values = this.romInfo.split("/");
                    PermissionChecker.jsonPut(json, "from", values[0]);
                }
                if (stat.StatManager.getInstance(this.context).getUserInfo(this.context) != null) {
                    json.put("ui", stat.StatManager.getInstance(this.context).getUserInfo(this.context).userId);
                }
                String deviceId = StatConfig.getMid(this.context);
                PermissionChecker.jsonPut(json, "mid", deviceId);
            } else {
                if (this.displayMetrics != null) {
                    // Screen size is written as "width*height" in pixels and density as
                    // "xdpi*ydpi".
                    json.put("sr", this.displayMetrics.widthPixels + "*"
                            + this.displayMetrics.heightPixels);
                    json.put("dpi", this.displayMetrics.xdpi + "*"
                            + this.displayMetrics.ydpi);
                }
                // The current BSSID and SSID are added only when NetworkMonitor reports netType 1.
                // Each one is read separately and falls back to null on failure.
                boolean isWifi = NetworkMonitor.getInstance(this.context).netType == 1;
                if (isWifi) {
                    JSONObject wifi = new JSONObject();
                    String wifiBssid;
                    try {
                        WifiInfo wifiInfo = PermissionChecker.getWifiInfo(this.context);
                        if (wifiInfo != null) {
                            wifiBssid = wifiInfo.getBSSID();
                        } else {
                            wifiBssid = null;
                        }
                    } catch (Throwable e) {
                        Log.e("MtaSDK", "encode error", e);
                        wifiBssid = null;
                    }
                    PermissionChecker.jsonPut(wifi, "bs", wifiBssid);
                    String wifiSsid;
                    try {
                        WifiInfo wifiInfo = PermissionChecker.getWifiInfo(this.context);
                        if (wifiInfo != null) {
                            wifiSsid = wifiInfo.getSSID();
                        } else {
                            wifiSsid = null;
                        }
                    } catch (Throwable e) {
                        Log.e("MtaSDK", "encode error", e);
                        wifiSsid = null;
                    }
                    PermissionChecker.jsonPut(wifi, "ss", wifiSsid);
                    // wifi holds only non-empty values, so "wf" is written only when at least one
                    // of them was read.
                    if (wifi.length() > 0) {
                        PermissionChecker.jsonPut(json, "wf", wifi.toString());
                    }
                }
                JSONArray arr = null;
                Context scanContext = this.context;
                try {
                    // The scan list is sent only when StatConfig.reportWifiList is set and both
                    // permissions are granted. Results are sorted by WifiLevelComparator and
                    // capped at the first 10 entries.
                    if (StatConfig.reportWifiList) {
                        if (PermissionChecker.hasPermission(scanContext, "android.permission.INTERNET")
                                && PermissionChecker.hasPermission(scanContext,
                                        "android.permission.ACCESS_NETWORK_STATE")) {
                            WifiManager wifi = (WifiManager) scanContext
                                    .getSystemService(Context.WIFI_SERVICE);
                            List<ScanResult> list = null;
                            if (wifi != null) {
                                list = wifi.getScanResults();
                            }
                            if (list != null && list.size() > 0) {
                                Collections.sort(list, new WifiLevelComparator());
                                JSONArray array = new JSONArray();
                                for (int itr = 0; itr < list.size()
                                        && itr < 10; itr++) {
                                    ScanResult result = list.get(itr);
                                    JSONObject jo = new JSONObject();
                                    jo.put("bs", result.BSSID);
                                    jo.put("ss", result.SSID);
                                    jo.put("dBm", result.level);
                                    array.put(jo);
                                }
                                arr = array;
                            }
                        } else {
                            Log.e("MtaSDK",
                                    "can not get the permisson of android.permission.INTERNET");
                        }
                    }
                } catch (Throwable e) {
                    Log.e("MtaSDK", "isWifiNet error", e);
                }
                if (arr != null && arr.length() > 0) {
                    PermissionChecker.jsonPut(json, "wflist", arr.toString());
                }
            }
            // The fields below are written for both events and errors.
            String processName = StatUtils.getProcessName(this.context);
            PermissionChecker.jsonPut(json, "pcn", processName);
            PermissionChecker.jsonPut(json, "osn", Build.VERSION.RELEASE);
            StatLogger config = StatConfig.logger;
            String ai = null;
            if (!StatUtils.isValidString(ai)) {
                PermissionChecker.jsonPut(json, "av", this.appVersion);
            } else {
                PermissionChecker.jsonPut(json, "appv", this.appVersion);
            }
            PermissionChecker.jsonPut(json, "ch", this.channelId);
            PermissionChecker.jsonPut(json, "mf", this.manufacturer);
            PermissionChecker.jsonPut(json, "sv", "3.4.7");
            PermissionChecker.jsonPut(json, "osd", Build.DISPLAY);
            PermissionChecker.jsonPut(json, "prod", Build.PRODUCT);
            PermissionChecker.jsonPut(json, "tags", Build.TAGS);
            PermissionChecker.jsonPut(json, "id", Build.ID);
            PermissionChecker.jsonPut(json, "fng", Build.FINGERPRINT);
            PermissionChecker.jsonPut(json, "lch", this.launcherPackage);
            PermissionChecker.jsonPut(json, "ov", Integer.toString(this.sdkVersion));
            json.put("os", 1);
            PermissionChecker.jsonPut(json, "op", this.simOperator);
            PermissionChecker.jsonPut(json, "lg", this.language);
            PermissionChecker.jsonPut(json, "md", this.model);
            PermissionChecker.jsonPut(json, "tz", this.timeZoneId);
            if (this.jailbreakFlag != 0) {
                json.put("jb", this.jailbreakFlag);
            }
            PermissionChecker.jsonPut(json, "sd", this.sdCardSpace);
            PermissionChecker.jsonPut(json, "apn", this.appPackage);
            PermissionChecker.jsonPut(json, "cpu", this.cpuInfo);
            PermissionChecker.jsonPut(json, "abi", Build.CPU_ABI);
            PermissionChecker.jsonPut(json, "abi2", Build.CPU_ABI2);
            PermissionChecker.jsonPut(json, "ram", this.memInfo);
            PermissionChecker.jsonPut(json, "rom", this.romInfo);
            PermissionChecker.jsonPut(json, "im", this.imsi);
            PermissionChecker.jsonPut(json, "asg", this.appSignature);
        }
    }
}
