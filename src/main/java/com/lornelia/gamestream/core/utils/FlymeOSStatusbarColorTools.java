/*
 * Turns a window's status bar icons dark or light by setting or clearing one bit of a vendor
 * integer field in its layout params, reached by reflection. The Activity overload only unwraps
 * the window. Null input or any reflection failure gives false.
 */
package com.lornelia.gamestream.core.utils;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;

/**
 * Dark status bar icons on Flyme, through its window flag MEIZU_FLAG_DARK_STATUS_BAR_ICON.
 */
public class FlymeOSStatusbarColorTools {

    public static boolean setStatusBarDarkIcon(Activity activity, boolean dark) {
        return activity != null && setStatusBarDarkIcon(activity.getWindow(), dark);
    }

    public static boolean setStatusBarDarkIcon(Window window, boolean dark) {
        if (window == null) {
            return false;
        }
        try {
            WindowManager.LayoutParams lp = window.getAttributes();
            Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
            Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
            darkFlag.setAccessible(true);
            meizuFlags.setAccessible(true);
            // The mask comes from a static field, hence the null receiver; other bits are kept,
            // e.g. value 0b0100 with bit 0b0001 becomes 0b0101 when dark and 0b0100 again when
            // not.
            int bit = darkFlag.getInt(null);
            int value = meizuFlags.getInt(lp);
            value = dark ? (value | bit) : (value & ~bit);
            meizuFlags.setInt(lp, value);
            // Changing the params object alone has no effect; setAttributes applies it to the
            // window.
            window.setAttributes(lp);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
