package com.evvovia.gamestream.core.utils;

import android.os.SystemClock;

public class TimeHelper {
    /** Milliseconds that never jump back (time since boot). */
    public static long getMonotonicMillis() {
        return SystemClock.elapsedRealtime();
    }
}
