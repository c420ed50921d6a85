/*
 * Returns the hardware address of the interface named wlan0, matched case-insensitively, as
 * colon-separated upper-case hex pairs. If the interface or its address is missing, or the lookup
 * throws, the result is an empty string, and a thrown error is logged.
 */
package com.lanvivia.voicemodel.utils;

import java.net.NetworkInterface;
import java.util.Collections;

public class MacUtils {

    /** wlan0 的 MAC 地址，取不到时为空串 */
    public static String getMacAddress() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                // Only the first matching interface is used, because the method returns from
                // inside the loop.
                if (!"wlan0".equalsIgnoreCase(ni.getName())) continue;
                byte[] mac = ni.getHardwareAddress();
                if (mac == null) return "";
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    if (sb.length() > 0) sb.append(':');
                    // Each byte becomes two hex digits, so bytes 0x0A and 0xFF give "0A:FF".
                    sb.append(String.format("%02X", b));
                }
                return sb.toString();
            }
        } catch (Exception e) {
            LogUtil.e("getMacAddress failed: " + e);
        }
        return "";
    }
}
