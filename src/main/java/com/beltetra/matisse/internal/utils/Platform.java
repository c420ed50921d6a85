/*
 * Tells whether the device runs API level 19 (KitKat) or later.
 */
package com.beltetra.matisse.internal.utils;

import android.os.Build;

public class Platform {
    public static boolean hasKitKat() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }
}
