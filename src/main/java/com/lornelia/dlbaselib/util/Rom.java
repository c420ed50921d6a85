/*
 * Detects the device maker by matching the build's manufacturer or brand string
 * case-insensitively.
 */
package com.lornelia.dlbaselib.util;

import android.os.Build;

public class Rom {
    public static boolean isVivo() {
        return "vivo".equalsIgnoreCase(Build.MANUFACTURER) || "vivo".equalsIgnoreCase(Build.BRAND);
    }
}
