/*
 * Wraps android.util.Log for info, debug and error messages, all switched on or off together by
 * one static flag that starts true.
 */
package com.beltetra.matisse.utils;

import android.util.Log;

public class MLog {
    private static boolean sLogFlag = true;

    public static boolean getLogFlag() {
        return sLogFlag;
    }

    public static void setLogFlag(boolean logFlag) {
        sLogFlag = logFlag;
    }

    public static void i(String tag, String msg) {
        if (sLogFlag) {
            // String.valueOf makes a null message log as the text null instead of passing null on
            // to Log.
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void d(String tag, String msg) {
        if (sLogFlag) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        if (sLogFlag) {
            Log.e(tag, String.valueOf(msg));
        }
    }
}
