package com.evvovia.gamestream.core.utils;

import android.util.Log;

/**
 * Debug log of the signalling connection; goes to the stream log (GSLog, which writes to its file when one is set).
 */
public class LogToFile {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
        GSLog.info(tag + " " + msg);
    }
}
