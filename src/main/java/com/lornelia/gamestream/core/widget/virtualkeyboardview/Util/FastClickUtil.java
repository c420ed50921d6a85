package com.lornelia.gamestream.core.widget.virtualkeyboardview.Util;

/**
 * Tells a second click within half a second from a real one.
 */
public class FastClickUtil {
    private static final long MIN_CLICK_INTERVAL = 500;
    private static long sLastClickTime;

    public static synchronized boolean isFastClick() {
        long now = System.currentTimeMillis();
        boolean fast = now - sLastClickTime < MIN_CLICK_INTERVAL;
        if (!fast) {
            sLastClickTime = now;
        }
        return fast;
    }
}
