/*
 * Reads navigation bar information from the application's default display and from system
 * resources, so no Activity is needed.
 */
package com.lanvivia.voicemodel.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import android.app.ActivityThread;

public class NavigationUtils {

    /** 导航栏是否显示：屏幕真实高度大于可用高度 */
    public static boolean checkNavigationBarShow() {
        WindowManager wm = (WindowManager) ActivityThread.currentApplication().getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) return false;
        Display display = wm.getDefaultDisplay();
        DisplayMetrics real = new DisplayMetrics();
        DisplayMetrics usable = new DisplayMetrics();
        display.getRealMetrics(real);
        display.getMetrics(usable);
        // The bar counts as shown when the real size exceeds the usable size in either dimension,
        // so a side bar in landscape also counts; real height 2340 against usable 2214 gives true.
        return real.heightPixels - usable.heightPixels > 0 || real.widthPixels - usable.widthPixels > 0;
    }

    public static int getNavigationHeight() {
        Resources res = ActivityThread.currentApplication().getResources();
        // Looks up the platform dimension by name; id 0 means it was not found. The configured
        // height is returned even when the bar is hidden.
        int id = res.getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
