/*
 * Debug and error logging controlled by one static sDebug flag, which is on by default; when the
 * flag is false, every method returns without logging. Methods without a tag use VoiceModel, and a
 * null message prints as the string null.
 */
package com.lanvivia.voicemodel.utils;

import android.util.Log;

/**
 * 语音模块日志
 */
public class LogUtil {

    private static final String TAG = "VoiceModel";
    private static boolean sDebug = true;

    public static void setDebugMode(boolean debug) {
        sDebug = debug;
    }

    public static void d(Object msg) {
        if (sDebug) Log.d(TAG, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        if (sDebug) Log.d(tag, String.valueOf(msg));
    }

    public static void d(String msg, Throwable tr) {
        if (sDebug) Log.d(TAG, String.valueOf(msg), tr);
    }

    /**
     * A call with exactly two strings resolves to d(String, String) instead, because Java tries
     * non-varargs overloads first.
     */
    public static void d(String tag, String format, Object... args) {
        d1(tag, format, args);
    }

    public static void d1(String tag, String format, Object... args) {
        if (!sDebug) return;
        String msg = format;
        if (args != null && args.length > 0) {
            try {
                msg = String.format(format, args);
            } catch (Exception e) {
                // If the format string does not match its args, the log shows the raw format
                // followed by the args array instead of throwing.
                msg = format + " " + java.util.Arrays.toString(args);
            }
        }
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        if (sDebug) Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String msg, Throwable tr) {
        if (sDebug) Log.e(TAG, String.valueOf(msg), tr);
    }

    public static void e(String tag, String msg) {
        if (sDebug) Log.e(tag, String.valueOf(msg));
    }
}
