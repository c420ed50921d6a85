/*
 * Keeps one lazily created shared instance that triggers short vibrations through the system
 * vibrator service. Key presses vibrate for 30 ms, and only while the static VKEY_ENABLE_VIBRATOR
 * flag is on.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.Util;

import android.content.Context;
import android.os.Vibrator;

public class VibratorUtil {

    /**
     * 是否开启按键震动
     */
    public static boolean VKEY_ENABLE_VIBRATOR = false;
    /**
     * volatile so that the double-checked lock in getInstance hands a fully built instance to
     * other threads.
     */
    private static volatile VibratorUtil INSTANCE;

    public VibratorUtil() {
    }

    public static VibratorUtil getInstance() {
        if (INSTANCE == null) {
            synchronized (VibratorUtil.class) {
                if (INSTANCE == null) {
                    INSTANCE = new VibratorUtil();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Does nothing unless the global flag is on. Callers can call it on every key press without
     * checking the flag first.
     */
    public void keyVibrator(Context mContext) {
        if (mContext != null && VKEY_ENABLE_VIBRATOR) {
            vibrator(mContext, 30);
        }
    }

    public void vibrator(Context mContext, long millis) {
        // A null context or a duration of zero or less does nothing. Any exception from the
        // service lookup or the vibrate call is caught and dropped.
        if (mContext != null && millis > 0) {
            try {
                Vibrator vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(millis);
            } catch (Exception e) {
            }
        }
    }
}
