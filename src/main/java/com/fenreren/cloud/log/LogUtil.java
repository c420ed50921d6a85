/*
 * A static debug logger. Every d overload ends in the two-argument form, which drops the message
 * when debug mode is off.
 */
package com.fenreren.cloud.log;

import android.util.Log;

/**
 * 应用日志，调试模式下输出
 */
public class LogUtil {
    private static final String TAG = "DLCloud";
    /**
     * On by default, so messages are logged until setDebugMode(false) is called.
     */
    private static boolean sDebugMode = true;

    public static void setDebugMode(boolean debugMode) {
        sDebugMode = debugMode;
    }

    public static void d(Object msg) {
        d(TAG, msg);
    }

    public static void d(String tag, Object msg) {
        if (!sDebugMode) {
            return;
        }
        // Throwables go through the overload that logs the stack trace. Other objects go through
        // String.valueOf, so a null message logs as "null".
        if (msg instanceof Throwable) {
            Log.d(tag, "", (Throwable) msg);
        } else {
            Log.d(tag, String.valueOf(msg));
        }
    }

    /** 无 tag 时以调用处（调用栈第 stackIndex 层）的类名为 tag */
    public static void d(String tag, Object msg, int stackIndex) {
        if (tag == null) {
            StackTraceElement[] stack = Thread.currentThread().getStackTrace();
            // An index into the current thread's stack. An index past the end falls back to the
            // default tag.
            tag = stackIndex < stack.length ? stack[stackIndex].getClassName() : TAG;
        }
        d(tag, msg);
    }
}
