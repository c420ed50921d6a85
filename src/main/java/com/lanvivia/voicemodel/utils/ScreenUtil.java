/*
 * Converts dp and sp to pixels and back with rounding, reports screen and status bar sizes, and
 * sets an Activity's window to a transparent status bar with content laid out beneath it.
 * Conversions without a Context use the system resources; the others use the given or application
 * context.
 */
package com.lanvivia.voicemodel.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import android.app.ActivityThread;

/**
 * 屏幕尺寸与单位换算
 */
public class ScreenUtil {

    public static int dp2px(float dp) {
        // Adding 0.5 before the int cast rounds positive values to the nearest integer: 10 dp at
        // density 2.75 gives 27.5 + 0.5, which is 28 px.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int sp2px(float sp) {
        // scaledDensity includes the user's font scale, so the result follows the system font size
        // setting.
        return (int) (sp * Resources.getSystem().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static int px2dpDimen(int dimenId) {
        Resources res = ActivityThread.currentApplication().getResources();
        // getDimension already returns pixels, and dividing by density converts back to dp: 48 px
        // at density 3 gives 16.
        return (int) (res.getDimension(dimenId) / res.getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenW() {
        // Application display metrics can leave out system bar areas; getRealHeight includes them.
        return ActivityThread.currentApplication().getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenH() {
        return ActivityThread.currentApplication().getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 包含导航栏的屏幕高度
     */
    public static int getRealHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        // getRealMetrics reports the full physical display size, navigation bar included.
        wm.getDefaultDisplay().getRealMetrics(dm);
        return dm.heightPixels;
    }

    public static int getStatusBarHeight() {
        Resources res = ActivityThread.currentApplication().getResources();
        // Returns 0 when the platform dimension is not found.
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    /**
     * 透明状态栏，内容延伸到状态栏下
     */
    public static void initActFlag(Activity activity) {
        Window window = activity.getWindow();
        // The translucent flag makes the system draw its own scrim, so it is cleared for the
        // transparent colour below to show.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // LAYOUT_FULLSCREEN puts content under the status bar, and LAYOUT_STABLE keeps the insets
        // constant as bars show or hide.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        // setStatusBarColor only takes effect while the window draws its system bar backgrounds.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    /**
     * 在 setContentView 前调用
     */
    public static void initActFlagImmediately(Activity activity) {
        // The translucent flag is added first, and initActFlag then clears it again and applies
        // the transparent setup.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        initActFlag(activity);
    }
}
