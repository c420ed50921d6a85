/*
 * Reads identifiers of this device and its network state as strings. Each getter catches its own
 * failures and returns a fixed fallback instead of throwing. getDeviceAllInfo calls every getter
 * once and joins the results into one labelled line.
 */
package com.fenreren.cloud.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * 本机信息：注册设备时上报
 */
public class DeviceInfoUtils {

    /** 设备名：厂商 + 型号 */
    public static String getDeviceDevice() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    @SuppressLint("HardwareIds")
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A missing ANDROID_ID becomes an empty string, so callers never get null.
        return id == null ? "" : id;
    }

    /** wlan0 的 MAC 地址，取不到时为 02:00:00:00:00:00 */
    public static String getNewMac() {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                // Only an interface named wlan0, in any letter case, that has a hardware address
                // is used; every other interface is skipped.
                if (!"wlan0".equalsIgnoreCase(nif.getName()) || nif.getHardwareAddress() == null) {
                    continue;
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : nif.getHardwareAddress()) {
                    // %02X on a byte prints two uppercase hex digits, negative bytes included (-1
                    // prints FF), and each is followed by a colon.
                    sb.append(String.format("%02X:", b));
                }
                if (sb.length() > 0) {
                    // Drops the trailing colon, so six bytes give 17 characters.
                    sb.setLength(sb.length() - 1);
                }
                return sb.toString();
            }
        } catch (Exception ignored) {
        }
        // Reached when no wlan0 address exists or the lookup throws.
        return "02:00:00:00:00:00";
    }

    /** 本机第一个非回环 IPv4 地址 */
    public static String getIp() {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        // The first match in enumeration order wins; IPv6 and loopback addresses
                        // are skipped.
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return "";
    }

    /** 网络类型：wifi / mobile / none */
    public static String getNetStatus(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // A missing ConnectivityManager, no active network, or a network that is not connected all
        // report none.
        if (info == null || !info.isConnected()) {
            return "none";
        }
        // Any connected type other than Wi-Fi, such as Ethernet, reports mobile.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }

    public static String getDeviceAllInfo(Context context) {
        return "device=" + getDeviceDevice() + ", id=" + getDeviceId(context) + ", mac=" + getNewMac()
                + ", ip=" + getIp() + ", net=" + getNetStatus(context) + ", android=" + Build.VERSION.RELEASE;
    }
}
