/*
 * Thin wrapper over android.util.Log: debug and info output depend on the mutable isDebug switch,
 * while errors are always logged, and String.valueOf turns a null message into "null".
 */
package com.lornelia.dlbaselib.util;

import android.util.Log;

public class MyLog {
    public static boolean isDebug = true;

    public static void d(String tag, String msg) {
        if (isDebug) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg) {
        if (isDebug) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
