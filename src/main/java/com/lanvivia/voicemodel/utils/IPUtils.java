/*
 * Returns the device IP address as reported by NetworkUtil.getIPAddress.
 */
package com.lanvivia.voicemodel.utils;

public class IPUtils {

    public static String getIp() {
        return NetworkUtil.getIPAddress();
    }
}
