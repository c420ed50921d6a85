/*
 * Gives the pixel width of the activity's default display, as filled into a DisplayMetrics by
 * getMetrics.
 */
package com.beltetra.matisse.utils;

import android.app.Activity;
import android.util.DisplayMetrics;

public class DisplayUtil {
    public static int getWindowWidth(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }
}
