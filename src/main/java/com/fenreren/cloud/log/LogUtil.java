package com.fenreren.cloud.log;

import android.util.Log;

/**
 * 应用日志，调试模式下输出
 */
public class LogUtil {
    private static final String TAG = "DLCloud";
    private static boolean sDebugMode = true;

    public static void setDebugMode(boolean debugMode) {
        sDebugMode = debugMode;
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, Object msg) {
        if (!sDebugMode) {
            return;
        }
        if (msg instanceof Throwable) {
            Log.d(tag, "", (Throwable) msg);
        } else {
            Log.d(tag, String.valueOf(msg));
        }
    }

    /**
     * @param depth stack depth of the caller whose file and line prefix the message
     */
    public static void d(String tag, Object msg, int depth) {
        StackTraceElement[] trace = Thread.currentThread().getStackTrace();
        String where = depth < trace.length ? "(" + trace[depth].getFileName() + ":" + trace[depth].getLineNumber() + ") " : "";
        d(tag == null ? TAG : tag, msg instanceof Throwable ? msg : where + msg);
    }
}
