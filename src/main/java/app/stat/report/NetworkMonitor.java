/*
 * Tracks the device's current network kind, APN name and HTTP proxy for the reporter, and flushes
 * pending reports whenever a network is available. The constructor starts a background handler
 * thread, runs a first refresh on the calling thread, then registers a connectivity receiver whose
 * broadcasts post later refreshes onto that thread. refresh() writes the three volatile fields
 * that other threads read directly or through isNetworkAvailable1. getInstance builds the shared
 * monitor lazily with double-checked locking.
 */
package app.stat.report;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.os.Handler;
import android.content.IntentFilter;
import android.os.HandlerThread;
import android.util.Log;

import com.tencent.stat.StatConfig;
import stat.StatReporter;

import org.apache.http.HttpHost;

import app.stat.util.PermissionChecker;
import app.stat.util.StatLogger;
import app.stat.util.StatUtils;

public class NetworkMonitor {
    public static final String TAG = "MtaSDK";
    public static volatile NetworkMonitor instance;

    // 0 = no network, 1 = Wi-Fi, 2 = other (mobile)
    public volatile int netType = 2;

    /**
     * Last derived APN label: WIFI, the network's extra info, its type name or MOBILE; empty when
     * it could not be read, and null while no network is available.
     */
    public volatile String apnName = "";

    public volatile HttpHost proxyHost = null;

    public Handler handler = null;
    public Context context = null;

    public static NetworkMonitor getInstance(Context context) {
        if (instance == null) {
            synchronized (NetworkMonitor.class) {
                if (instance == null) {
                    instance = new NetworkMonitor(context);
                }
            }
        }
        return instance;
    }

    public NetworkMonitor(Context context) {
        if (context != null) {
            // Keeps the application context when there is one; a null context falls back to the
            // reporter's shared context, and if that is null too no receiver is registered below.
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        } else {
            this.context = StatReporter.getContext(null);
        }
        HandlerThread handlerThread = new HandlerThread("nt");
        handlerThread.start();
        this.handler = new Handler(handlerThread.getLooper());
        StatLogger serviceConfig = StatReporter.logger;
        // Unlike CrashListenerHub, this overwrites the reporter's shared context whenever a
        // context is given.
        if (context != null) {
            if (context.getApplicationContext() != null) {
                StatReporter.context = context.getApplicationContext();
            } else {
                StatReporter.context = context;
            }
        }
        StatUtils.getLogger();
        // Starts from the offline state; if refresh() below rejects the APN name, the type stays 0
        // and the proxy null.
        this.netType = 0;
        this.proxyHost = null;
        this.apnName = null;
        refresh();
        if (this.context != null) {
            this.context.registerReceiver(new NetworkChangeReceiver(this), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    /**
     * Recomputes network state: when isNetworkAvailable passes, it derives the APN name, then for
     * a valid name the network type and proxy, and finally flushes any pending reports; otherwise
     * it resets all three fields to offline.
     */
    public void refresh() {
        HttpHost host = null;
        if (isNetworkAvailable()) {
            Context ctx = context;
            String apn;
            try {
                if (PermissionChecker.hasPermission(ctx, "android.permission.INTERNET")
                        && PermissionChecker.hasPermission(ctx, "android.permission.ACCESS_NETWORK_STATE")) {
                    NetworkInfo activeNetworkInfo = ((ConnectivityManager) ctx.getSystemService("connectivity"))
                            .getActiveNetworkInfo();
                    // APN derivation on the connected active network: a WIFI type gives WIFI; a
                    // MOBILE type gives non-blank extra info, else MOBILE; any other type gives
                    // non-blank extra info, else the type name; a null type or an unconnected
                    // network gives empty. For example, type MOBILE with extra info cmwap yields
                    // cmwap, so netType becomes 2.
                    apn = "MOBILE";
                    if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
                        String typeName = activeNetworkInfo.getTypeName();
                        String extraInfo = activeNetworkInfo.getExtraInfo();
                        if (typeName != null) {
                            if (typeName.equalsIgnoreCase("WIFI")) {
                                apn = "WIFI";
                            } else if (typeName.equalsIgnoreCase("MOBILE")) {
                                if (extraInfo != null && extraInfo.trim().length() > 0) {
                                    apn = extraInfo;
                                }
                            } else if (extraInfo == null || extraInfo.trim().length() <= 0) {
                                apn = typeName;
                            } else {
                                apn = extraInfo;
                            }
                        } else {
                            apn = "";
                        }
                    } else {
                        apn = "";
                    }
                } else {
                    StatUtils.logger.error("can not get the permission of android.permission.ACCESS_WIFI_STATE");
                    apn = "";
                }
            } catch (Throwable t) {
                StatUtils.logger.exception(t);
                apn = "";
            }
            this.apnName = apn;
            StatLogger serviceConfig = StatConfig.logger;
            // When the name is rejected, apnName is still updated, but netType and proxyHost keep
            // their previous values.
            if (StatUtils.isValidString(this.apnName)) {
                if ("WIFI".equalsIgnoreCase(this.apnName)) {
                    this.netType = 1;
                } else {
                    this.netType = 2;
                }
                Context proxyContext = context;
                if (proxyContext != null) {
                    try {
                        if (proxyContext.getPackageManager().checkPermission(
                                "android.permission.ACCESS_NETWORK_STATE", proxyContext.getPackageName()) == 0) {
                            NetworkInfo activeNetworkInfo = ((ConnectivityManager) proxyContext
                                    .getSystemService("connectivity")).getActiveNetworkInfo();
                            // Proxies are looked up only for non-Wi-Fi networks or ones with no
                            // type name; on Wi-Fi the host stays null.
                            if (activeNetworkInfo != null && (activeNetworkInfo.getTypeName() == null
                                    || !activeNetworkInfo.getTypeName().equalsIgnoreCase("WIFI"))) {
                                String extraInfo = activeNetworkInfo.getExtraInfo();
                                // The extra info picks the proxy: the three names below map to one
                                // fixed host and ctwap to another, both on port 80; anything else
                                // uses the system default proxy when its host is non-blank. A null
                                // extra info means no proxy.
                                if (extraInfo != null) {
                                    // carrier WAP gateways
                                    if (!extraInfo.equals("cmwap") && !extraInfo.equals("3gwap")
                                            && !extraInfo.equals("uniwap")) {
                                        if (extraInfo.equals("ctwap")) {
                                            host = new HttpHost("10.0.0.200", 80);
                                        } else {
                                            String defaultHost = Proxy.getDefaultHost();
                                            if (defaultHost != null && defaultHost.trim().length() > 0) {
                                                int defaultPort = Proxy.getDefaultPort();
                                                host = new HttpHost(defaultHost, defaultPort);
                                            }
                                        }
                                    } else {
                                        host = new HttpHost("10.0.0.172", 80);
                                    }
                                }
                            }
                        }
                    } catch (Throwable t) {
                        StatUtils.logger.exception(t);
                    }
                }
                this.proxyHost = host;
            }
            // Pending reports are flushed on every refresh that finds a network, even when the APN
            // name was rejected.
            if (StatReporter.hasPendingReports()) {
                StatReporter.flushEvents(context);
            }
        } else {
            StatLogger serviceConfig = StatConfig.logger;
            this.netType = 0;
            this.proxyHost = null;
            this.apnName = null;
        }
    }

    /**
     * True only when INTERNET and ACCESS_NETWORK_STATE are both granted and the active network
     * reports itself available; a missing service, a missing network or any thrown error counts as
     * unavailable.
     */
    private boolean isNetworkAvailable() {
        Context applicationContext = context;
        try {
            if (!PermissionChecker.hasPermission(applicationContext, "android.permission.INTERNET") || !PermissionChecker.hasPermission(applicationContext, "android.permission.ACCESS_NETWORK_STATE")) {
                Log.e(TAG, "can not get the permisson of android.permission.INTERNET");
                return false;
            }
            ConnectivityManager connectivityManager = (ConnectivityManager) applicationContext.getSystemService("connectivity");
            if (connectivityManager == null) {
                return false;
            }
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetworkInfo == null || !activeNetworkInfo.isAvailable()) {
                Log.w(TAG, "Network error");
                return false;
            }
            return true;
        } catch (Throwable t) {
            Log.e(TAG, "isNetworkAvailable error", t);
            return false;
        }
    }

    /**
     * Answers from the type cached by the last refresh instead of querying the system, so it is
     * only as fresh as that refresh.
     */
    public boolean isNetworkAvailable1() {
        if (this.netType != 0) {
            return true;
        }
        return false;
    }
}
