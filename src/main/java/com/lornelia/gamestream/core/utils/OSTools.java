/*
 * Detects vendor ROMs from build fields and from system properties read by reflection.
 * systemProperty turns any lookup failure into "", so a property that cannot be read makes its
 * check false.
 */
package com.lornelia.gamestream.core.utils;

import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;
import java.util.Locale;

/**
 * Which vendor system the device runs (for the status bar tweaks each one needs).
 */
public class OSTools {

    private static String systemProperty(String key) {
        try {
            // Reached by reflection because this class is not part of the public SDK.
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class);
            Object value = get.invoke(null, key);
            return value == null ? "" : value.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static boolean isMiui() {
        return !TextUtils.isEmpty(systemProperty("ro.miui.ui.version.name"));
    }

    public static boolean isFlyme() {
        // Locale.ROOT keeps the lowercasing independent of the device language.
        String display = Build.DISPLAY == null ? "" : Build.DISPLAY.toLowerCase(Locale.ROOT);
        return display.contains("flyme");
    }

    public static boolean isOppo() {
        // Either a non-empty ROM property or the manufacturer name, case ignored, is enough.
        return !TextUtils.isEmpty(systemProperty("ro.build.version.opporom"))
                || "oppo".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
