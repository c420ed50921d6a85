/*
 * Answers connectivity questions through the application context: whether the active network is
 * connected, whether it is Wi-Fi, the operator name, the Wi-Fi SSID and the first non-loopback
 * IPv4 address. The two connectivity methods share activeInfo, so a missing ConnectivityManager
 * and a missing active network both read as no network. Lookups that fail or find nothing return
 * an empty string rather than null.
 */
package com.lanvivia.voicemodel.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import android.app.ActivityThread;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

public class NetworkUtil {

    /**
     * Return codes of getNetworkState.
     */
    public static final int NETWORK_NONE = 0;
    public static final int NETWORK_WIFI = 1;
    public static final int NETWORK_MOBILE = 2;

    private static NetworkInfo activeInfo() {
        ConnectivityManager cm = (ConnectivityManager) ActivityThread.currentApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable() {
        NetworkInfo info = activeInfo();
        return info != null && info.isConnected();
    }

    /**
     * @return 0 无网络，1 WIFI，2 移动网络
     */
    public static int getNetworkState() {
        NetworkInfo info = activeInfo();
        // Any connected type other than Wi-Fi, such as Ethernet, is reported as NETWORK_MOBILE.
        if (info == null || !info.isConnected()) return NETWORK_NONE;
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NETWORK_WIFI : NETWORK_MOBILE;
    }

    public static String getOperatorName() {
        TelephonyManager tm = (TelephonyManager) ActivityThread.currentApplication().getSystemService(Context.TELEPHONY_SERVICE);
        // Empty when no telephony service is available.
        return tm == null ? "" : tm.getNetworkOperatorName();
    }

    public static String getWifiName() {
        WifiManager wm = (WifiManager) ActivityThread.currentApplication().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wm == null ? null : wm.getConnectionInfo();
        // The SSID is usually reported wrapped in double quotes; every quote character is removed,
        // so "\"home\"" becomes home.
        return info == null || info.getSSID() == null ? "" : info.getSSID().replace("\"", "");
    }

    /** 本机 IPv4 地址 */
    public static String getIPAddress() {
        try {
            // Interfaces and addresses are scanned in the order the system lists them, and the
            // first IPv4 non-loopback match wins. With several active interfaces, the result
            // depends on that order.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // After logging, control falls through to the empty-string return.
            LogUtil.e("getIPAddress failed: " + e);
        }
        return "";
    }
}
