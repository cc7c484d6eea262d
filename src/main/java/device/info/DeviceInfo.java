/*
 * Gathers device, app, storage, memory, CPU, sensor and network facts into public fields, then
 * writes them as short-keyed entries into a caller's JSON object. The constructor fills the fields
 * in one of two layouts chosen by its mode argument. Any mode other than 1 measures everything
 * afresh and shares only a cached IP in SdkState. Mode 1 reuses process-wide caches held in
 * StatHelper and stores several results in fields whose names do not match their content.
 * putBaseInfo reads the fields in the first layout and putCrashInfo reads them in the mode-1
 * layout; the current Wi-Fi, scan results and sensor lists are read live at write time instead of
 * being stored.
 */
package device.info;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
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

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.apache.http.conn.util.InetAddressUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.android.util.AndroidUtils;
import app.stat.report.NetworkMonitor;
import app.stat.util.CpuFileFilter;
import app.stat.util.PreferenceStore;
import app.stat.util.WifiLevelComparator;
import common.JsonUtil;
import common.RootProbe;
import util.StatHelper;
import com.tencent.stat.StatConfig;
import stat.StatManager;

/**
 * Holds one device snapshot; the meaning of cpuInfo, ramInfo, romInfo, clientIp and sensors
 * depends on which constructor mode produced the instance, so a writer must be paired with the
 * matching mode.
 */
public class DeviceInfo {
    public String language;
    public int osVersion;
    public String appVersion;
    public String sdkVersion;
    public String packageName;
    public String model;
    public String manufacturer;
    public String simOperator;
    public String timeZone;
    public String channel;
    /**
     * Holds 1 when the root probe succeeded and 0 otherwise; both writers emit it only when it is
     * non-zero.
     */
    public int jailbreak;
    /**
     * Free and total external storage as "free/total" in units of 1,000,000 bytes, or null when
     * unavailable.
     */
    public String sdCardInfo;
    public Context context;
    public DisplayMetrics displayMetrics;

    public String sensors;
    public String cpuInfo;
    public String ramInfo;
    public String romInfo;
    public String clientIp;

    /**
     * Any mode except 1 takes the first branch, which ends in an early return; only mode 1 reaches
     * the second layout. Most probes catch their own failures and leave null, "" or a fallback, so
     * a missing permission or absent service lowers detail instead of aborting construction.
     */
    public DeviceInfo(Context context, int mode) throws PackageManager.NameNotFoundException, FileNotFoundException, IOException, SocketException, JSONException {
        if (mode != 1) {
            // Converting the float literal yields the text "4.06".
            this.sdkVersion = String.valueOf(4.06F);
            this.osVersion = Build.VERSION.SDK_INT;
            this.model = Build.MODEL;
            this.manufacturer = Build.MANUFACTURER;
            this.language = Locale.getDefault().getLanguage();
            this.jailbreak = 0;
            this.packageName = null;
            this.context = null;
            this.sensors = null;
            this.cpuInfo = null;
            this.ramInfo = null;
            this.romInfo = null;
            this.clientIp = null;
            this.context = context;
            String cachedIp = SdkState.cachedIp;
            DisplayMetrics metrics = new DisplayMetrics();
            ((WindowManager) context.getApplicationContext().getSystemService("window")).getDefaultDisplay().getMetrics(metrics);
            this.displayMetrics = metrics;

            String versionName;
            try {
                versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
                // A package with no version name reports "" rather than null, and so does any
                // lookup failure.
                if (versionName == null) {
                    versionName = "";
                }
            } catch (Throwable e) {
                versionName = "";
            }
            this.appVersion = versionName;

            String simOperator;
            try {
                // Both the helper check and the package manager check must pass; a result of 0
                // from checkPermission means granted. A missing telephony service, a refusal or
                // any exception all give null.
                if (PermissionUtils.hasPermission(context, "android.permission.READ_PHONE_STATE")) {
                    if (context.getPackageManager().checkPermission("android.permission.READ_PHONE_STATE", context.getPackageName()) == 0) {
                        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
                        if (telephonyManager != null) {
                            simOperator = telephonyManager.getSimOperator();
                        } else {
                            simOperator = null;
                        }
                    } else {
                        simOperator = null;
                    }
                } else {
                    simOperator = null;
                }
            } catch (Throwable e) {
                simOperator = null;
            }

            this.simOperator = simOperator;
            this.timeZone = TimeZone.getDefault().getID();

            int rooted;
            try {
                // Any exception from the root probe counts as not rooted.
                if (RootProbe.isRooted()) {
                    rooted = 1;
                } else {
                    rooted = 0;
                }
            } catch (Throwable e) {
                rooted = 0;
            }
            this.jailbreak = rooted;

            // external storage as "free/total" in MB
            String sdCard = null;
            try {
                // Without the write permission only a warning is logged and sdCard stays null.
                // When the media is not in the "mounted" state, sdCard also stays null.
                if (PermissionUtils.hasPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                    String externalStorageState = Environment.getExternalStorageState();
                    if (externalStorageState != null && externalStorageState.equals("mounted")) {
                        String path = Environment.getExternalStorageDirectory().getPath();
                        if (path != null) {
                            StatFs fs = new StatFs(path);
                            // The cast widens the block count before the multiply so that large
                            // volumes do not overflow int. For example, 2,000,000 blocks of 4096
                            // bytes give 8,192,000,000 bytes, which divides to 8192.
                            long total = (long) fs.getBlockCount() * fs.getBlockSize() / 1000000L;
                            sdCard = String.valueOf((long) fs.getAvailableBlocks() * fs.getBlockSize() / 1000000L) + "/" + String.valueOf(total);
                        }
                    }
                } else {
                    SdkState.logger.warn("can not get the permission of android.permission.WRITE_EXTERNAL_STORAGE");
                }
            } catch (Throwable e) {
                sdCard = null;
            }
            this.sdCardInfo = sdCard;
            this.packageName = context.getPackageName();
            // The sensor list is taken only on API level 14 or later; below that, sensors stays
            // null.
            if (this.osVersion >= 14) {
                String sensorTypes;
                try {
                    SensorManager sensorManager = (SensorManager) context.getSystemService("sensor");
                    if (sensorManager != null) {
                        // -1 requests every sensor type. The numeric types are joined with commas,
                        // so sensors of types 1, 4 and 2 give "1,4,2", and an empty list gives "".
                        List<Sensor> sensorList = sensorManager.getSensorList(-1);
                        if (sensorList != null) {
                            StringBuilder builder = new StringBuilder();

                            for (int index = 0; index < sensorList.size(); ++index) {
                                builder.append(sensorList.get(index).getType());
                                if (index != sensorList.size() - 1) {
                                    builder.append(",");
                                }
                            }

                            sensorTypes = builder.toString();
                        } else {
                            sensorTypes = "";
                        }
                    } else {
                        sensorTypes = "";
                    }
                } catch (Throwable e) {
                    sensorTypes = "";
                }

                this.sensors = sensorTypes;
            }

            // Builds a small JSON object with keys fx and fn (frequencies divided by 1,000,000
            // with integer division), n (core count) and na (CPU name). A key is added only when
            // its value is positive or non-empty.
            JSONObject cpu = new JSONObject();

            try {
                // The refresh call runs before each CPU reading, and again before the name is read
                // a second time for na.
                SdkState.refreshCpuInfo();
                long maxFreq = AndroidUtils.getCpuMaxFreq();
                if (maxFreq > 0) {
                    cpu.put("fx", maxFreq / 1000000);
                }

                SdkState.refreshCpuInfo();
                int minFreq = AndroidUtils.getCpuMinFreq();
                if (minFreq > 0) {
                    cpu.put("fn", minFreq / 1000000);
                }

                SdkState.refreshCpuInfo();
                int cores;
                try {
                    // The core count is the number of entries under the sysfs CPU directory
                    // accepted by CpuFileFilter. Any exception, such as a null listing, falls back
                    // to 1.
                    cores = (new File("/sys/devices/system/cpu/")).listFiles(new CpuFileFilter()).length;
                } catch (Exception e) {
                    cores = 1;
                }

                if (cores > 0) {
                    cpu.put("n", cores);
                }

                SdkState.refreshCpuInfo();
                String cpuName = AndroidUtils.readCpuInfoValue();
                if (cpuName != null && cpuName.length() > 0) {
                    SdkState.refreshCpuInfo();
                    cpu.put("na", AndroidUtils.readCpuInfoValue());
                }
            } catch (Throwable e) {
                // CPU details are optional
            }

            this.cpuInfo = cpu.toString();

            // memory as "available/total" in MB
            ActivityManager activityManager = (ActivityManager) context.getSystemService("activity");
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            activityManager.getMemoryInfo(memoryInfo);
            // Available memory from the activity manager, in bytes divided by 1,000,000.
            long availMem = memoryInfo.availMem / 1000000L;
            BufferedReader reader = null;
            long totalMem;
            try {
                reader = new BufferedReader(new FileReader("/proc/meminfo"), 8192);
                totalMem = (long) Integer.valueOf(reader.readLine().split("\\s+")[1]).intValue() * 1024;
            } catch (IOException e) {
                // An I/O failure leaves the total at 0, so ramInfo reads "avail/0".
                totalMem = 0L;
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (Exception e) {
                        // ignored
                    }
                }
            }

            // Gives "available/total" with both values in units of 1,000,000 bytes.
            this.ramInfo = String.valueOf(availMem) + "/" + String.valueOf(totalMem / 1000000L);

            File dataDirectory = Environment.getDataDirectory();
            StatFs dataFs = new StatFs(dataDirectory.getPath());
            long blockSize = dataFs.getBlockSize();
            // blockSize is already a long, so the product is computed without int overflow.
            long totalRom = dataFs.getBlockCount() * blockSize / 1000000L;
            StatFs availableFs = new StatFs(Environment.getDataDirectory().getPath());
            // Internal data-partition storage as "available/total"; a second StatFs on the same
            // path supplies the available block count.
            this.romInfo = String.valueOf((long) availableFs.getBlockSize() * availableFs.getAvailableBlocks() / 1000000L) + "/" + String.valueOf(totalRom);

            String knownIp = SdkState.cachedIp;
            // The interface scan runs only when no address is cached yet. Its result, even "", is
            // written back to SdkState.cachedIp and shared by later instances.
            if (knownIp == null || "" == knownIp) {
                // first non-loopback IPv4 address of any interface
                String hostAddress = "";
                try {
                    // Without this permission only a warning is logged, and "" is cached as the
                    // address.
                    if (PermissionUtils.hasPermission(context, "android.permission.ACCESS_WIFI_STATE")) {
                        Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();
                        search:
                        while (networkInterfaces.hasMoreElements()) {
                            Enumeration<InetAddress> inetAddresses = networkInterfaces.nextElement().getInetAddresses();
                            while (inetAddresses.hasMoreElements()) {
                                InetAddress address = inetAddresses.nextElement();
                                if (!address.isLoopbackAddress()) {
                                    String candidate = address.getHostAddress();
                                    if (InetAddressUtils.isIPv4Address(candidate)) {
                                        hostAddress = candidate;
                                        // Leaves both loops at the first non-loopback IPv4 address
                                        // found, so interface order decides which address is used.
                                        break search;
                                    }
                                }
                            }
                        }
                    } else {
                        SdkState.logger.warn("Can not get the permission of android.permission.ACCESS_WIFI_STATE");
                    }
                } catch (Exception e) {
                    hostAddress = "";
                }
                SdkState.cachedIp = hostAddress;
            }

            this.clientIp = SdkState.cachedIp;
            // Ends the non-mode-1 construction; the code below runs only for mode 1.
            return;
        }

        // In this mode cpuInfo holds the sensor types, ramInfo the CPU details,
        // romInfo the memory, clientIp the internal storage and sensors the launcher package.
        sdkVersion = "2.0.4";
        this.osVersion = Build.VERSION.SDK_INT;
        this.model = Build.MODEL;
        this.manufacturer = Build.MANUFACTURER;
        this.language = Locale.getDefault().getLanguage();
        this.jailbreak = 0;
        this.packageName = null;
        this.sensors = null;
        this.context = null;
        this.cpuInfo = null;
        this.ramInfo = null;
        this.romInfo = null;
        this.clientIp = null;
        // From here on, both the local and the stored context are the application context, not the
        // caller's.
        context = context.getApplicationContext();
        this.context = context;
        // The metrics are measured once per process and then shared by reference among all mode-1
        // instances.
        if (StatHelper.displayMetrics == null) {
            StatHelper.displayMetrics = new DisplayMetrics();
            ((WindowManager) context.getApplicationContext().getSystemService("window")).getDefaultDisplay().getMetrics(StatHelper.displayMetrics);
        }

        this.displayMetrics = StatHelper.displayMetrics;

        this.appVersion = StatHelper.getAppVersion(this.context);

        this.channel = StatConfig.getChannel();
        this.simOperator = StatHelper.getSimOperator(this.context);
        this.timeZone = TimeZone.getDefault().getID();

        // -1 in the shared flag means the root probe has not run yet. The first mode-1 instance
        // runs it and stores 1 or 0 (0 on exception); later instances copy the stored value.
        int rootFlag = StatHelper.jailbreakFlag;
        if (rootFlag == -1) {
            try {
                if (RootProbe.isRooted()) {
                    StatHelper.jailbreakFlag = 1;
                } else {
                    StatHelper.jailbreakFlag = 0;
                }
            } catch (Throwable e) {
                StatHelper.logger.error(e);
                StatHelper.jailbreakFlag = 0;
            }

            rootFlag = StatHelper.jailbreakFlag;
        }

        this.jailbreak = rootFlag;

        Context storageContext = this.context;
        String sdCard;
        // A valid cached storage string is reused as is. Only a successfully computed "free/total"
        // is stored back, so after a failure the next instance tries again.
        if (StatHelper.isValidString(StatHelper.sdCardCache)) {
            sdCard = StatHelper.sdCardCache;
        } else {
            try {
                if (JsonUtil.hasPermission(storageContext, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                    String externalStorageState = Environment.getExternalStorageState();
                    if (externalStorageState != null && externalStorageState.equals("mounted")) {
                        String path = Environment.getExternalStorageDirectory().getPath();
                        if (path != null) {
                            StatFs fs = new StatFs(path);
                            long total = (long) fs.getBlockCount() * fs.getBlockSize() / 1000000L;
                            sdCard = String.valueOf((long) fs.getAvailableBlocks() * fs.getBlockSize() / 1000000L) + "/" + String.valueOf(total);
                            StatHelper.sdCardCache = sdCard;
                        } else {
                            sdCard = null;
                        }
                    } else {
                        sdCard = null;
                    }
                } else {
                    StatHelper.logger.warn("can not get the permission of android.permission.WRITE_EXTERNAL_STORAGE");
                    sdCard = null;
                }
            } catch (Throwable e) {
                StatHelper.logger.error(e);
                sdCard = null;
            }
        }
        this.sdCardInfo = sdCard;
        this.packageName = this.context.getPackageName();
        if (osVersion >= 14) {
            // Sensor types are listed only when the shared cache is not yet valid. If listing
            // fails, cpuInfo gets whatever the cache holds, which may be null.
            if (!StatHelper.isValidString(StatHelper.sensorsCache)) {
                try {
                    SensorManager sensorManager = (SensorManager) this.context.getSystemService("sensor");
                    if (sensorManager != null) {
                        List<Sensor> sensorList = sensorManager.getSensorList(-1);
                        if (sensorList != null) {
                            // The capacity is sized at about ten characters per sensor; the joined
                            // format is the same as in the first layout.
                            StringBuilder builder = new StringBuilder(sensorList.size() * 10);

                            for (int index = 0; index < sensorList.size(); ++index) {
                                builder.append(sensorList.get(index).getType());
                                if (index != sensorList.size() - 1) {
                                    builder.append(",");
                                }
                            }

                            StatHelper.sensorsCache = builder.toString();
                        }
                    }
                } catch (Throwable e) {
                    StatHelper.logger.error(e);
                }
            }

            // In this layout the comma-joined sensor types are stored in cpuInfo.
            this.cpuInfo = StatHelper.sensorsCache;
        }
        // Same CPU keys as the first layout, but n is always written, 0 when the filter matches
        // nothing, and the readings are taken once each without the refresh calls.
        JSONObject cpu = new JSONObject();

        try {
            int cores;
            try {
                cores = (new File("/sys/devices/system/cpu/")).listFiles(new CpuFileFilter()).length;
            } catch (Exception e) {
                e.printStackTrace();
                cores = 1;
            }

            cpu.put("n", cores);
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

        } catch (Throwable e) {
            Log.w("MtaSDK", "get cpu error", e);
        }

        // The CPU JSON is stored in ramInfo in this layout.
        this.ramInfo = cpu.toString();

        Context memoryContext = this.context;
        String ram;
        try {
            ActivityManager activityManager = (ActivityManager) memoryContext.getSystemService("activity");
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            activityManager.getMemoryInfo(memoryInfo);
            long availMem = memoryInfo.availMem / 1000000L;
            // Total RAM is read from /proc/meminfo only while the shared value is not positive. If
            // parsing fails, the fallback of 1 byte is stored; because it is positive it stays
            // cached, so the total then always shows as 0 in units of 1,000,000 bytes.
            long totalMem = StatHelper.totalRam;
            if (totalMem <= 0L) {
                totalMem = 1L;
                try {
                    BufferedReader reader = new BufferedReader(new FileReader("/proc/meminfo"), 8192);
                    totalMem = (long) Integer.valueOf(reader.readLine().split("\\s+")[1]).intValue() * 1024;
                    reader.close();
                } catch (Exception e) {
                    // keep the fallback value
                }
                StatHelper.totalRam = totalMem;
            }
            // Same "available/total" format as the first layout, stored in romInfo. Any failure in
            // this block gives null.
            ram = String.valueOf(availMem) + "/" + String.valueOf(totalMem / 1000000L);
        } catch (Throwable e) {
            e.printStackTrace();
            ram = null;
        }
        this.romInfo = ram;

        String rom;
        // Internal storage is computed once per process and cached. Unlike the other probes, this
        // block has no catch, so a StatFs failure propagates out of the constructor.
        if (StatHelper.isValidString(StatHelper.romCache)) {
            rom = StatHelper.romCache;
        } else {
            File dataDirectory = Environment.getDataDirectory();
            StatFs dataFs = new StatFs(dataDirectory.getPath());
            long blockSize = dataFs.getBlockSize();
            long totalRom = dataFs.getBlockCount() * blockSize / 1000000L;
            StatFs availableFs = new StatFs(Environment.getDataDirectory().getPath());
            rom = String.valueOf((long) availableFs.getBlockSize() * availableFs.getAvailableBlocks() / 1000000L) + "/" + String.valueOf(totalRom);
            StatHelper.romCache = rom;
        }
        // The internal-storage string is stored in clientIp in this layout.
        this.clientIp = rom;

        // package of the default home launcher
        String launcher = null;
        if (this.context != null) {
            Intent homeIntent = new Intent("android.intent.action.MAIN");
            homeIntent.addCategory("android.intent.category.HOME");
            // Resolves the activity that would handle the HOME intent. A match in the system
            // package "android" is excluded, so when no single home app resolves, the launcher
            // stays null.
            ResolveInfo resolveInfo = this.context.getPackageManager().resolveActivity(homeIntent, 0);
            if (resolveInfo != null && resolveInfo.activityInfo != null && !resolveInfo.activityInfo.packageName.equals("android")) {
                launcher = resolveInfo.activityInfo.packageName;
            }
        }

        // The launcher package is stored in sensors in this layout.
        this.sensors = launcher;
    }


    /**
     * Writes the fields in the first constructor layout, so sen, cpu, ram, rom and ciip hold
     * sensor types, CPU JSON, memory, storage and IP. Applied to a mode-1 instance, those five
     * keys would carry differently shaped data. displayMetrics must be non-null, which both
     * constructor paths ensure.
     */
    public void putBaseInfo(JSONObject json) throws JSONException {
        // Screen size as "width*height", for example "1080*1920".
        json.put("sr", this.displayMetrics.widthPixels + "*" + this.displayMetrics.heightPixels);
        PermissionUtils.putSafe(json, "av", this.appVersion);
        PermissionUtils.putSafe(json, "ch", this.channel);
        PermissionUtils.putSafe(json, "mf", this.manufacturer);
        PermissionUtils.putSafe(json, "sv", this.sdkVersion);
        PermissionUtils.putSafe(json, "ov", Integer.toString(this.osVersion));
        // The os key is always the constant 1.
        json.put("os", 1);
        PermissionUtils.putSafe(json, "op", this.simOperator);
        PermissionUtils.putSafe(json, "lg", this.language);
        PermissionUtils.putSafe(json, "md", this.model);
        PermissionUtils.putSafe(json, "tz", this.timeZone);
        if (this.jailbreak != 0) {
            json.put("jb", this.jailbreak);
        }

        PermissionUtils.putSafe(json, "sd", this.sdCardInfo);
        PermissionUtils.putSafe(json, "apn", this.packageName);
        // Current Wi-Fi details are added only when the helper reports networking enabled and the
        // active network's type name equals "WIFI", ignoring case.
        if (PermissionUtils.isNetworkEnabled(this.context)) {
            ConnectivityManager connectivityManager = (ConnectivityManager) this.context.getSystemService("connectivity");
            NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
            boolean onWifi = activeNetwork != null && activeNetwork.getTypeName() != null && activeNetwork.getTypeName().equalsIgnoreCase("WIFI");
            if (onWifi) {
                JSONObject wifi = new JSONObject();
                Context wifiContext = this.context;
                String wifiValue = null;

                try {
                    // The Wi-Fi info is fetched twice, once for the BSSID and once for the SSID; a
                    // failure in either lookup leaves that value null.
                    WifiInfo wifiInfo = PermissionUtils.getWifiInfo(wifiContext);
                    if (wifiInfo != null) {
                        wifiValue = wifiInfo.getBSSID();
                    }
                } catch (Throwable e) {
                    wifiValue = null;
                }

                PermissionUtils.putSafe(wifi, "bs", wifiValue);
                wifiContext = this.context;
                wifiValue = null;

                try {
                    WifiInfo wifiInfo = PermissionUtils.getWifiInfo(wifiContext);
                    if (wifiInfo != null) {
                        wifiValue = wifiInfo.getSSID();
                    }
                } catch (Throwable e) {
                    wifiValue = null;
                }

                PermissionUtils.putSafe(wifi, "ss", wifiValue);
                // wf is written only when at least one of bs or ss went into the nested object,
                // and it is stored as a JSON string, not as a nested object.
                if (wifi.length() > 0) {
                    PermissionUtils.putSafe(json, "wf", wifi.toString());
                }
            }
        }


        Context scanContext = this.context;
        JSONArray scanArray = null;

        try {
            // Scan results are read only when both the INTERNET and ACCESS_NETWORK_STATE
            // permissions are present; any exception drops the whole list.
            if (PermissionUtils.hasPermission(scanContext, "android.permission.INTERNET") && PermissionUtils.hasPermission(scanContext, "android.permission.ACCESS_NETWORK_STATE")) {
                WifiManager wifiManager = (WifiManager) scanContext.getSystemService("wifi");
                if (wifiManager != null) {
                    List scanResults = wifiManager.getScanResults();
                    if (scanResults != null && scanResults.size() > 0) {
                        // The list is sorted in place in the order defined by WifiLevelComparator,
                        // so "first ten" means the first ten in that order.
                        Collections.sort(scanResults, new WifiLevelComparator());
                        JSONArray results = new JSONArray();

                        // at most the first ten networks after sorting
                        for (int index = 0; index < scanResults.size() && index < 10; ++index) {
                            // The raw list type needs a cast. Each entry keeps only the BSSID and
                            // SSID, under the same bs and ss keys as the current network.
                            ScanResult scanResult = (ScanResult) scanResults.get(index);
                            JSONObject entry = new JSONObject();
                            entry.put("bs", scanResult.BSSID);
                            entry.put("ss", scanResult.SSID);
                            results.put(entry);
                        }

                        scanArray = results;
                    }
                }
            }
        } catch (Throwable e) {
            scanArray = null;
        }

        if (scanArray != null && scanArray.length() > 0) {
            PermissionUtils.putSafe(json, "wflist", scanArray.toString());
        }

        Context sensorContext = this.context;
        JSONArray sensorArray = null;

        try {
            SensorManager sensorManager = (SensorManager) sensorContext.getSystemService("sensor");
            if (sensorManager != null) {
                // Unlike sen, which holds numeric types, sslist carries each sensor's name and
                // vendor and is read live on every call.
                List sensorList = sensorManager.getSensorList(-1);
                if (sensorList != null && sensorList.size() > 0) {
                    JSONArray sensorEntries = new JSONArray();

                    for (int index = 0; index < sensorList.size(); ++index) {
                        Sensor sensor = (Sensor) sensorList.get(index);
                        JSONObject entry = new JSONObject();
                        entry.put("name", sensor.getName());
                        entry.put("vendor", sensor.getVendor());
                        sensorEntries.put(entry);
                    }

                    sensorArray = sensorEntries;
                }
            }
        } catch (Throwable e) {
            // sensor list is optional
        }

        // Empty or failed lists leave wflist and sslist absent.
        if (sensorArray != null && sensorArray.length() > 0) {
            PermissionUtils.putSafe(json, "sslist", sensorArray.toString());
        }

        PermissionUtils.putSafe(json, "sen", this.sensors);
        PermissionUtils.putSafe(json, "cpu", this.cpuInfo);
        PermissionUtils.putSafe(json, "ram", this.ramInfo);
        PermissionUtils.putSafe(json, "rom", this.romInfo);
        PermissionUtils.putSafe(json, "ciip", this.clientIp);
    }


    /**
     * A null thread selects the screen and Wi-Fi path; a non-null thread selects the thread,
     * account and user path. Both paths then write the shared build and device keys. The keys read
     * the fields in the mode-1 layout: sen takes cpuInfo, lch sensors, cpu ramInfo, ram romInfo
     * and rom clientIp. infoKey and extraKey are reused as scratch for each key and value pair.
     */
    public void putCrashInfo(JSONObject json, Thread thread) throws JSONException {
        boolean reportWifi = false;
        String infoKey;
        String extraKey;
        if (thread == null) {
            if (this.displayMetrics != null) {
                json.put("sr", this.displayMetrics.widthPixels + "*" + this.displayMetrics.heightPixels);
                // Density as "xdpi*ydpi" from float fields, for example "480.0*480.0"; it is
                // skipped along with sr when metrics are null.
                json.put("dpi", this.displayMetrics.xdpi + "*" + this.displayMetrics.ydpi);
            }

            // Current Wi-Fi is added only when NetworkMonitor reports a netType of 1.
            if (NetworkMonitor.getInstance(this.context).netType == 1) {
                reportWifi = true;
            }

            if (reportWifi) {
                JSONObject wifi = new JSONObject();
                Context ctx = this.context;
                String bssid;
                try {
                    WifiInfo wifiInfo = JsonUtil.getWifiInfo(ctx);
                    if (wifiInfo != null) {
                        bssid = wifiInfo.getBSSID();
                    } else {
                        bssid = null;
                    }
                } catch (Throwable e) {
                    Log.e("MtaSDK", "encode error", e);
                    bssid = null;
                }
                // The BSSID and SSID are looked up separately; failures are logged and leave the
                // value null.
                JsonUtil.put(wifi, "bs", bssid);

                ctx = this.context;
                String ssid = null;
                try {
                    WifiInfo wifiInfo = JsonUtil.getWifiInfo(ctx);
                    if (wifiInfo != null) {
                        ssid = wifiInfo.getSSID();
                    }
                } catch (Throwable e) {
                    Log.e("MtaSDK", "encode error", e);
                }

                JsonUtil.put(wifi, "ss", ssid);

                // wf is written only when the nested object is non-empty, as a JSON string.
                if (wifi.length() > 0) {
                    JsonUtil.put(json, "wf", wifi.toString());
                }
            }

            infoKey = "sen";
            extraKey = this.cpuInfo;
        } else {
            JsonUtil.put(json, "thn", thread.getName());
            infoKey = "qq";
            // Reads the stored "mta.acc.qq" preference, defaulting to StatConfig.defaultQq.
            extraKey = PreferenceStore.getString(this.context, "mta.acc.qq", StatConfig.defaultQq);
            JsonUtil.put(json, infoKey, extraKey);
            infoKey = "cui";
            extraKey = StatConfig.getCustomUserId(this.context);
            JsonUtil.put(json, infoKey, extraKey);
            // fram is the first half of romInfo, which is available memory in the mode-1 layout.
            // It is written only when the string splits on "/" into exactly two parts, so a null
            // value or "{}" is skipped.
            if (StatHelper.isValidString(this.romInfo) && this.romInfo.split("/").length == 2) {
                infoKey = "fram";
                extraKey = this.romInfo.split("/")[0];
                JsonUtil.put(json, infoKey, extraKey);
            }

            // from is the first half of clientIp, which is free internal storage in the mode-1
            // layout, under the same two-part check.
            if (StatHelper.isValidString(this.clientIp) && this.clientIp.split("/").length == 2) {
                infoKey = "from";
                extraKey = this.clientIp.split("/")[0];
                JsonUtil.put(json, infoKey, extraKey);
            }

            // The user info is requested twice, once for the null check and once to read userId.
            if (StatManager.getInstance(this.context).getUserInfo(this.context) != null) {
                json.put("ui", StatManager.getInstance(this.context).getUserInfo(this.context).userId);
            }

            infoKey = "mid";
            extraKey = StatConfig.getMid(this.context);
        }

        // Writes whichever pair the branch prepared last: sen with the sensor types, or mid with
        // the value from StatConfig.
        JsonUtil.put(json, infoKey, extraKey);
        infoKey = "pcn";
        extraKey = StatHelper.getProcessName(this.context);
        JsonUtil.put(json, infoKey, extraKey);
        infoKey = "osn";
        extraKey = Build.VERSION.RELEASE;
        JsonUtil.put(json, infoKey, extraKey);
        infoKey = "av";
        extraKey = this.appVersion;
        JsonUtil.put(json, infoKey, extraKey);
        infoKey = "ch";
        extraKey = this.channel;
        JsonUtil.put(json, infoKey, extraKey);
        infoKey = "mf";
        extraKey = this.manufacturer;
        JsonUtil.put(json, infoKey, extraKey);
        infoKey = "sv";
        extraKey = this.sdkVersion;
        JsonUtil.put(json, infoKey, extraKey);
        infoKey = "osd";
        extraKey = Build.DISPLAY;
        JsonUtil.put(json, infoKey, extraKey);
        infoKey = "prod";
        extraKey = Build.PRODUCT;
        JsonUtil.put(json, infoKey, extraKey);
        infoKey = "tags";
        extraKey = Build.TAGS;
        JsonUtil.put(json, infoKey, extraKey);
        infoKey = "id";
        extraKey = Build.ID;
        JsonUtil.put(json, infoKey, extraKey);
        infoKey = "fng";
        extraKey = Build.FINGERPRINT;
        JsonUtil.put(json, infoKey, extraKey);
        // lch carries the launcher package, which mode 1 stores in sensors.
        infoKey = "lch";
        extraKey = this.sensors;
        JsonUtil.put(json, infoKey, extraKey);
        infoKey = "ov";
        extraKey = Integer.toString(this.osVersion);
        JsonUtil.put(json, infoKey, extraKey);
        json.put("os", 1);
        infoKey = "op";
        extraKey = this.simOperator;
        JsonUtil.put(json, infoKey, extraKey);
        infoKey = "lg";
        extraKey = this.language;
        JsonUtil.put(json, infoKey, extraKey);
        infoKey = "md";
        extraKey = this.model;
        JsonUtil.put(json, infoKey, extraKey);
        infoKey = "tz";
        extraKey = this.timeZone;
        JsonUtil.put(json, infoKey, extraKey);
        // As in putBaseInfo, jb appears only for a rooted result.
        if (this.jailbreak != 0) {
            json.put("jb", this.jailbreak);
        }

        infoKey = "sd";
        extraKey = this.sdCardInfo;
        JsonUtil.put(json, infoKey, extraKey);
        infoKey = "apn";
        extraKey = this.packageName;
        JsonUtil.put(json, infoKey, extraKey);
        // The CPU JSON lives in ramInfo in the mode-1 layout.
        infoKey = "cpu";
        extraKey = this.ramInfo;
        JsonUtil.put(json, infoKey, extraKey);
        infoKey = "abi";

        String abiValue = Build.CPU_ABI;
        JsonUtil.put(json, infoKey, abiValue);
        infoKey = "abi2";
        extraKey = Build.CPU_ABI2;
        JsonUtil.put(json, infoKey, extraKey);
        // ram takes the "available/total" memory string from romInfo, and rom below takes the
        // internal-storage string from clientIp.
        infoKey = "ram";
        extraKey = this.romInfo;
        JsonUtil.put(json, infoKey, extraKey);
        infoKey = "rom";
        extraKey = this.clientIp;
        JsonUtil.put(json, infoKey, extraKey);
    }
}
