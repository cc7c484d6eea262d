/*
 * Keeps a device identity record in three back ends behind one process-wide instance: a settings
 * store, a file store and shared preferences, keyed 1, 2 and 4. loadMidInfo reads the back ends in
 * key order and returns the first record whose mid passes MidValidator, or else an empty record.
 * persistMid starts from that record and replaces its mid. It fills a missing user id from the
 * phone's device id and a missing MAC address from the Wi-Fi connection. Then it stamps the
 * current time and writes the RC4-encrypted, Base64-encoded JSON to every back end that reports
 * itself persistent.
 */
package app.identity;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.Log;

import app.stat.util.PermissionChecker;
import app.stat.util.Rc4Cipher;
import app.stat.util.StatUtils;
import app.store.FileStorage;
import app.store.SettingsStorage;
import validation.MidValidator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public final class MidManager {
    public static MidManager instance;
    public Map<Integer, MidStorage> storages = null;
    public Context appContext = null;

    public MidManager(Context context) {
        // Holding the application context lets the singleton outlive whichever component first
        // created it.
        this.appContext = context.getApplicationContext();
        this.storages = new HashMap<>(3);
        this.storages.put(1, new SettingsStorage(context, 0));
        this.storages.put(2, new FileStorage(context, 0));
        this.storages.put(4, new PreferencesMidStorage(context));
    }

    /**
     * Synchronized so that concurrent first calls create only one manager; once it exists, the
     * context argument of later calls is ignored.
     */
    public static synchronized MidManager getInstance(Context context) {
        if (instance == null) {
            instance = new MidManager(context);
        }
        return instance;
    }

    public final void persistMid(String mid) {
        // Starting from the stored record keeps its existing user id and MAC address, so those are
        // looked up only when StatUtils reports them invalid.
        MidInfo loadMidInfo = loadMidInfo();
        loadMidInfo.midValue = mid;
        if (!StatUtils.isValidString(loadMidInfo.userId)) {
            Context context = this.appContext;
            try {
                // Without READ_PHONE_STATE, or if the lookup throws, the user id becomes "" rather
                // than staying null; a null device id also maps to "".
                if (PermissionChecker.hasPermission(context, "android.permission.READ_PHONE_STATE")) {
                    String deviceId = ((TelephonyManager) context.getSystemService("phone")).getDeviceId();
                    if (deviceId == null) {
                        deviceId = "";
                    }
                    loadMidInfo.userId = deviceId;
                } else {
                    Log.i("MID", "Could not get permission of android.permission.READ_PHONE_STATE");
                    loadMidInfo.userId = "";
                }
            } catch (Throwable th) {
                Log.w("MID", th);
                loadMidInfo.userId = "";
            }
        }
        if (!StatUtils.isValidString(loadMidInfo.macAddress)) {
            String macAddress = "";
            Context context = this.appContext;
            // Without ACCESS_WIFI_STATE the MAC stays "", and any exception during the lookup also
            // yields "".
            if (PermissionChecker.hasPermission(context, "android.permission.ACCESS_WIFI_STATE")) {
                try {
                    WifiManager wifiManager = (WifiManager) context.getSystemService("wifi");
                    if (wifiManager != null) {
                        WifiInfo connectionInfo = wifiManager.getConnectionInfo();
                        macAddress = connectionInfo.getMacAddress();
                    }
                } catch (Exception e) {
                    Log.i("MID", "get wifi address error" + e);
                    macAddress = "";
                }
            } else {
                Log.i("MID", "Could not get permission of android.permission.ACCESS_WIFI_STATE");
            }
            loadMidInfo.macAddress = macAddress;
        }
        // The timestamp is refreshed on every persist, even when no other field changed.
        loadMidInfo.timestamp = System.currentTimeMillis();
        // Store the encoded record in every storage that accepts it
        for (Map.Entry<Integer, MidStorage> entry : this.storages.entrySet()) {
            MidStorage value = entry.getValue();
            Objects.requireNonNull(value);
            String midInfo = loadMidInfo.toString();
            if (value.isPersistent()) {
                if (midInfo == null) {
                    midInfo = null;
                } else {
                    try {
                        // Base64 flag 0 (DEFAULT) wraps its output with line breaks, so tabs and
                        // line breaks are stripped to store one continuous line. If encryption or
                        // encoding throws, the plain JSON string is written instead.
                        midInfo = new String(Base64.encode(Rc4Cipher.rc4ProcessWithKey(midInfo.getBytes("UTF-8")), 0), "UTF-8").trim().replace("\t", "").replace("\n", "").replace("\r", "");
                    } catch (Throwable th2) {
                        Log.e("MID", "decode error", th2);
                    }
                }
                value.writeMid(midInfo);
            }
        }
    }

    public final MidInfo loadMidInfo() {
        // Key order sets priority: the settings store wins over the file store, which wins over
        // shared preferences.
        for (Integer num : new ArrayList<>(Arrays.asList(1, 2, 4))) {
            MidStorage midStorage = this.storages.get(num);
            if (midStorage != null) {
                MidInfo midInfo = null;
                // A store that is not persistent, or whose value decodes to null, is skipped
                // without building a record.
                String decodeString = midStorage.isPersistent() ? PermissionChecker.decodeString(midStorage.readMid()) : null;
                if (decodeString != null) {
                    midInfo = new MidInfo();
                    if (StatUtils.isValidString(decodeString)) {
                        try {
                            JSONObject json = new JSONObject(decodeString);
                            // Missing or null keys leave the MidInfo defaults in place, and a
                            // parse error is logged; the partly filled record is still validated
                            // below.
                            if (!json.isNull("ui")) {
                                midInfo.userId = json.getString("ui");
                            }
                            if (!json.isNull("mc")) {
                                midInfo.macAddress = json.getString("mc");
                            }
                            if (!json.isNull("mid")) {
                                midInfo.midValue = json.getString("mid");
                            }
                            if (!json.isNull("ts")) {
                                midInfo.timestamp = json.getLong("ts");
                            }
                        } catch (JSONException e) {
                            Log.w("MID", e);
                        }
                    }
                }
                // A record whose mid fails MidValidator is ignored, so an invalid copy in one
                // store falls through to the next store.
                if (midInfo != null && MidValidator.isValid(midInfo.midValue)) {
                    return midInfo;
                }
            }
        }
        // With nothing valid in any store, the fresh record has mid "0", timestamp 0, and null
        // user id and MAC.
        return new MidInfo();
    }
}
