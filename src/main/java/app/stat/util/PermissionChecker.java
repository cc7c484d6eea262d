/*
 * Static helpers used by the statistics code: permission checks, reversible string encoding,
 * application-context lookup, device id and Wi-Fi reads guarded by permission checks, and a JSON
 * put that skips empty values. Several of them catch their own errors and return a fallback
 * (false, null or the input) instead of throwing.
 */
package app.stat.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.text.TextUtils;
import android.util.Log;

import org.json.JSONObject;

public class PermissionChecker {
    public static String lastValue = null;

    /**
     * Any failure, including a null context, is logged and reported as not granted.
     */
    public static boolean hasPermission(Context context, String permission) {
        try {
            PackageManager perm = context.getPackageManager();
            if (perm.checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        } catch (Throwable e) {
            Log.e("MtaSDK", "checkPermission error", e);
        }

        return false;
    }

    /**
     * Reverses encodeString by Base64-decoding with flags 0 and then running RC4 with the shared
     * key, which undoes itself. On any failure the input comes back unchanged, so callers cannot
     * tell undecodable text from decoded text.
     */
    public static String decodeString(String str) {
        if (str == null) {
            return null;
        }
        try {
            byte[] p = Rc4Cipher.rc4ProcessWithKey(Base64.decode(str.getBytes("UTF-8"), 0));
            return new String(p, "UTF-8");
        } catch (Throwable e) {
            Log.e("MtaSDK", "decode error", e);
        }
        return str;
    }

    /**
     * Runs RC4 with Rc4Cipher.key, then Base64 with flags 0, the default, which inserts line
     * breaks into long output. A failure returns the input as it is.
     */
    public static String encodeString(String str) {
        if (str == null) {
            return null;
        }
        try {
            byte[] s = Base64.encode(Rc4Cipher.rc4Process(str.getBytes("UTF-8"), Rc4Cipher.key), 0);
            return new String(s, "UTF-8");
        } catch (Throwable e) {
            Log.e("MtaSDK", "encode error", e);
        }
        return str;
    }

    /**
     * Falls back to the given context, which may be null, when there is no application context.
     */
    public static Context getAppContext(Context context) {
        if (context != null && context.getApplicationContext() != null) {
            context = context.getApplicationContext();
        }
        return context;
    }

    /**
     * Returns null without phone-state permission, when the id is unavailable, or on error.
     */
    public static String getDeviceId2(Context context) {
        try {
            if (hasPermission(context, "android.permission.READ_PHONE_STATE")) {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(
                        Context.TELEPHONY_SERVICE);
                String deviceId = telephonyManager.getDeviceId();
                if (deviceId != null) {
                    return deviceId;
                }
            } else {
                Log.e("MtaSDK", "Could not get permission of android.permission.READ_PHONE_STATE");
            }
        } catch (Throwable th) {
            Log.e("MtaSDK", "get device id error", th);
        }
        return null;
    }

    /**
     * Returns null without Wi-Fi-state permission or without a WifiManager; errors from the system
     * service are not caught here.
     */
    public static WifiInfo getWifiInfo(Context context) {
        if (hasPermission(context, "android.permission.ACCESS_WIFI_STATE")) {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            if (wifiManager != null) {
                return wifiManager.getConnectionInfo();
            }
        }
        return null;
    }

    /**
     * Only the length is checked after trimming: " 123456789012345 " has 15 characters and passes,
     * and the digits are not verified.
     */
    public static boolean isValidImei(String imei) {
        if (TextUtils.isEmpty(imei)) {
            return false;
        }
        imei = imei.trim();
        int i = imei.length();
        return i == 14 || i == 15;
    }

    /**
     * Null and empty values are skipped, so absent fields never appear as keys.
     */
    public static void jsonPut(JSONObject jsonObject, String key, String value) {
        try {
            if (value != null && value.length() > 0) {
                jsonObject.put(key, value);
            }
        } catch (Throwable e) {
            Log.e("MtaSDK", "jsonPut error", e);
        }
    }

}
