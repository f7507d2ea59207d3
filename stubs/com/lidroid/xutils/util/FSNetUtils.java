// Replaces the xUtils fork's FSNetUtils: network state from ConnectivityManager and WifiManager.
package com.lidroid.xutils.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import com.mibetra.fs.common_utils.AppContext;

public class FSNetUtils {
    private static final FSNetUtils INSTANCE = new FSNetUtils();

    public static FSNetUtils getInstance() {
        return INSTANCE;
    }

    private static NetworkInfo active(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected() ? info : null;
    }

    /** 0 no network, 1 mobile, 2 wifi. */
    public static int getNetType(Context context) {
        NetworkInfo info = active(context);
        if (info == null) {
            return 0;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? 2 : 1;
    }

    public int getNetType() {
        return getNetType(AppContext.get());
    }

    public boolean isAvailable() {
        return active(AppContext.get()) != null;
    }

    /** 0 no network, 1 wifi, 2 mobile. */
    public int getAPNType() {
        NetworkInfo info = active(AppContext.get());
        if (info == null) {
            return 0;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
    }

    /** Mobile generation of the active network: 3 for 2G, 4 for 3G, 5 for 4G, 0 otherwise. */
    public int getConnectSpeed(Context context) {
        NetworkInfo info = active(context);
        if (info == null || info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return 0;
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return 3;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
                return 4;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return 5;
            default:
                return 0;
        }
    }

    public WifiInfo getWifiInfo() {
        WifiManager wm = (WifiManager) AppContext.get().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wm.getConnectionInfo();
    }

    public String getMacAddress1() {
        WifiInfo info = getWifiInfo();
        return info == null ? null : info.getMacAddress();
    }
}
