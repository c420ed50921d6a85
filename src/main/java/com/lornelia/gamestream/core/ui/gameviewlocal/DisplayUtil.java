package com.lornelia.gamestream.core.ui.gameviewlocal;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Window and status bar sizes of the local stream screen, in pixels.
 */
public class DisplayUtil {
    public static int getCurrentWindowWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    public static int getCurrentWindowHeight(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
