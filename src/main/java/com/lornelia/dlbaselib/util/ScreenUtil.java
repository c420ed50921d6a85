/*
 * Screen measurements and dp-to-pixel conversion. The width and height getters read the app's
 * display metrics, while getScreenSize asks the window manager for the real display size, so the
 * two results can differ by the system bars.
 */
package com.lornelia.dlbaselib.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class ScreenUtil {

    /**
     * Uses the system resources' density, not a context's, and adds 0.5 before truncating so the
     * result rounds; e.g. 10dp at density 2.75 gives 27.5 + 0.5 = 28px.
     */
    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** The full size of the display, system bars included. */
    public static Point getScreenSize(Context context) {
        Point point = new Point();
        // With no window manager the code falls back to the resource metrics, which give the app
        // area rather than the full display.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            DisplayMetrics dm = new DisplayMetrics();
            wm.getDefaultDisplay().getRealMetrics(dm);
            point.set(dm.widthPixels, dm.heightPixels);
        } else {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            point.set(dm.widthPixels, dm.heightPixels);
        }
        return point;
    }

    public static int getStatusBarSize(Context context) {
        // Looks up the status bar height as a framework dimen by name and returns 0 when that
        // resource is absent.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }
}
