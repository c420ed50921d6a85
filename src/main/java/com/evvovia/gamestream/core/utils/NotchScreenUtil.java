/*
 * Tells whether the display has a notch, and how tall it is, by asking device-specific system
 * classes and features. Support is claimed only on API 26 and 27. Each detection method either
 * checks a system feature or loads a class by name through reflection. On devices without it, the
 * call lands in a catch and returns false. The size methods give heights in pixels.
 */
package com.evvovia.gamestream.core.utils;

import android.content.Context;
import android.os.Build;

import java.lang.reflect.Method;

/**
 * Notch (cut-out) size on Android 8.x, where only the phone makers' own APIs tell it.
 */
public class NotchScreenUtil {
    private static final int VIVO_NOTCH = 0x00000020;

    public static boolean isNotchScreenUtilSupport() {
        // The lower bound is inclusive and the upper exclusive, so this is true for API 26 and 27
        // only.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && Build.VERSION.SDK_INT < Build.VERSION_CODES.P;
    }

    public static boolean hasNotchInScreenAtVivo(Context context) {
        try {
            Class<?> c = context.getClassLoader().loadClass("android.util.FtFeature");
            Method m = c.getMethod("isFeatureSupport", int.class);
            // The static method is invoked with the class passed as receiver, which reflection
            // ignores for static methods.
            return (boolean) m.invoke(c, VIVO_NOTCH);
        } catch (Exception e) {
            return false;
        }
    }

    /** Vivo's notch is 27dp high. */
    public static int getNotchSizeAtVivo(Context context) {
        // Converts dp to px with rounding. At density 3.0, 81 + 0.5 truncates to 81; at 2.75,
        // 74.25 + 0.5 truncates to 74.
        return (int) (27 * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static boolean hasNotchInScreenAtOppo(Context context) {
        return context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }

    /** Oppo's notch is 80px high. */
    public static int getNotchSizeAtOppo(Context context) {
        return 80;
    }

    public static boolean hasNotchInScreenAtHuawei(Context context) {
        try {
            Class<?> c = context.getClassLoader().loadClass("com.huawei.android.util.HwNotchSizeUtil");
            return (boolean) c.getMethod("hasNotchInScreen").invoke(c);
        } catch (Exception e) {
            return false;
        }
    }

    /** Huawei returns {width, height}; the height is the size. */
    public static int getNotchSizeAtHuawei(Context context) {
        try {
            Class<?> c = context.getClassLoader().loadClass("com.huawei.android.util.HwNotchSizeUtil");
            int[] size = (int[]) c.getMethod("getNotchSize").invoke(c);
            // Index 1 is the height. A missing class or a short array ends in the catch and gives
            // 0.
            return size[1];
        } catch (Exception e) {
            return 0;
        }
    }
}
