/*
 * Window helpers for an Activity: one switches immersive fullscreen on or off, the other colors
 * the status bar. Both return without doing anything when the activity is null.
 */
package com.lanvivia.voicemodel.utils;

import android.app.Activity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

public class DisplayUtils {

    /**
     * 显示或隐藏状态栏和导航栏(全屏)
     */
    public static void setSystemUIVisible(Activity activity, boolean show) {
        if (activity == null) return;
        View decorView = activity.getWindow().getDecorView();
        if (show) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // Only LAYOUT_STABLE is left set, which clears the hide flags so both bars show again.
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        } else {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // Hides the status and navigation bars and lays content out behind them; with
            // IMMERSIVE_STICKY, a swipe shows the bars briefly and then they hide again.
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    /**
     * 设置状态栏颜色
     */
    public static void setStatusBar(Activity activity, int colorRes) {
        if (activity == null) return;
        Window window = activity.getWindow();
        // This flag is needed for setStatusBarColor to take effect; colorRes is a color resource
        // id, not a color value.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(activity, colorRes));
    }
}
