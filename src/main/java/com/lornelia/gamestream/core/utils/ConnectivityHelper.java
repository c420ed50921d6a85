/*
 * Classifies the current connection as one of the NETWORK_* codes, using the application context
 * from AppInfo. A missing context or manager, no active network, or one that is not connected all
 * give NETWORK_NONE. Wi-Fi and Ethernet map directly, and other non-cellular transports fall back
 * to NETWORK_MOBILE. Cellular connections are refined by their radio subtype.
 */
package com.lornelia.gamestream.core.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.evvovia.base.components.AppInfo;

public class ConnectivityHelper {
    /**
     * NETWORK_MOBILE covers both cellular subtypes the method does not recognise and transports
     * that are neither Wi-Fi nor Ethernet.
     */
    public static final int NETWORK_NONE = 0;
    public static final int NETWORK_WIFI = 1;
    public static final int NETWORK_2G = 2;
    public static final int NETWORK_3G = 3;
    public static final int NETWORK_4G = 4;
    public static final int NETWORK_5G = 5;
    public static final int NETWORK_MOBILE = 6;
    public static final int NETWORK_ETHERNET = 7;

    /** Kind of the active network (NETWORK_*). */
    public static int getNetworkType() {
        Context context = AppInfo.getContext();
        ConnectivityManager cm = context == null ? null
                : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return NETWORK_WIFI;
            case ConnectivityManager.TYPE_ETHERNET:
                return NETWORK_ETHERNET;
            case ConnectivityManager.TYPE_MOBILE:
                // Only cellular breaks out of this switch; every other type has already returned,
                // so only cellular reaches the subtype switch.
                break;
            default:
                // Any other transport type, for example Bluetooth, is reported as NETWORK_MOBILE.
                return NETWORK_MOBILE;
        }
        // The radio subtype picks the generation: EDGE gives 2G, HSPA gives 3G, LTE gives 4G and
        // NR gives 5G.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return NETWORK_2G;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return NETWORK_3G;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return NETWORK_4G;
            case TelephonyManager.NETWORK_TYPE_NR:
                return NETWORK_5G;
            default:
                // A cellular subtype not listed here, such as a newer radio type, gives
                // NETWORK_MOBILE rather than a generation.
                return NETWORK_MOBILE;
        }
    }
}
