/*
 * Sets up the host activity's window for streaming as soon as the helper is built: it reads a
 * notch height through vendor-specific checks, lets content use the cutout area, keeps the screen
 * on, goes fullscreen for landscape requests, stores the navigation bar height in ConstantData and
 * puts the volume keys on the media stream. The helper also registers itself as the decor view's
 * system UI visibility listener. Once setConnected(true) has been called, any change that brings
 * the system bars back schedules the shared hideSystemUi runnable on HandlerHelper's handler. That
 * runnable either re-applies the hiding flags or, on small screens, clears them through
 * clearWindowFlags.
 */
package com.evvovia.gamestream.core.binding.helper;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import com.evvovia.gamestream.core.constant.ConstantData;
import com.evvovia.gamestream.core.utils.AllScreenUtil;
import com.evvovia.gamestream.core.utils.GSLog;
import com.evvovia.gamestream.core.utils.NotchScreenUtil;
import com.lornelia.gamestream.core.utils.StatusBarTools;

public class WindowHelper implements View.OnSystemUiVisibilityChangeListener {
    private final Activity mActivity;
    private boolean connected = false;
    /**
     * Notch height from the first vendor check (vivo, then oppo, then huawei) that reports a
     * notch; it stays 0 when the support check fails or no vendor matches.
     */
    private int mNotchInScreenSize;


    public WindowHelper(Activity activity) {
        this.mActivity = activity;
        initWindow();
    }

    private void initWindow() {
        //刘海屏适配
        if (NotchScreenUtil.isNotchScreenUtilSupport()) {
            if (NotchScreenUtil.hasNotchInScreenAtVivo(
                    mActivity
            )) {
                mNotchInScreenSize = NotchScreenUtil.getNotchSizeAtVivo(mActivity);
            } else if (NotchScreenUtil.hasNotchInScreenAtOppo(mActivity)) {
                mNotchInScreenSize = NotchScreenUtil.getNotchSizeAtOppo(mActivity);
            } else if (NotchScreenUtil.hasNotchInScreenAtHuawei(mActivity)) {
                mNotchInScreenSize = NotchScreenUtil.getNotchSizeAtHuawei(mActivity);
            }
        }
        GSLog.info("------mNotchInScreenSize----->  " + mNotchInScreenSize);
        // On API 17+, real metrics (including system bar area) are taken only when no notch was
        // found and the device is not reported as all-screen; otherwise the app-window metrics are
        // used.
        DisplayMetrics metrics = new DisplayMetrics();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
            // Short-edges mode lets the window's content extend into the display cutout on Android
            // P and later.
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }

        // Keeps the display awake for the whole session, so an idle stream does not time out the
        // screen.
        mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);


        // Landscape on 4.4+: hide the status bar and lay the content out behind the system bars
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && (mActivity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE ||
                mActivity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE)) {
            // The test is on the requested orientation, not the current one, so a
            // portrait-declared activity never gets these flags here.
            mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            mActivity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                    View.SYSTEM_UI_FLAG_FULLSCREEN);
        }

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) { //这个方法函数在 android 4.2开始支持。
            if (mNotchInScreenSize == 0 && !AllScreenUtil.isAllScreenDevice(mActivity)) {
                mActivity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
            } else {
                mActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            }
            //这种方法能够返回应用程序窗口可以占用手机屏幕的大小
        } else {
            mActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        }

        // Shared global read elsewhere: it holds StatusBarTools.getStatusBarHight's value only
        // when a navigation bar is reported, and 0 otherwise.
        ConstantData.DL_BOTTOM_STATUS_BAR_HEIGHT = StatusBarTools.hasNavBar(mActivity) ? StatusBarTools.getStatusBarHight(mActivity) : 0;

        // This registration is what routes bar visibility changes into onSystemUiVisibilityChange
        // below.
        mActivity.getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(this);
        //This should cause the volume controls to stay in "media volume" mode
        //so they can be used to control the stream
        mActivity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }

    /**
     * Gates the automatic re-hiding; while false, bars the user reveals stay visible.
     */
    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    public int getNotchInScreenSize() {
        return mNotchInScreenSize;
    }

    /**
     * Each branch checks whether a bar has become visible and, if so, schedules hiding after 2000
     * ms. The status bar is checked on all versions, the navigation bar on 4.4+, and low-profile
     * mode before 4.4.
     */
    @Override
    public void onSystemUiVisibilityChange(int visibility) {
        if (!connected) {
            return;
        }
        // While connected, hide the system UI again 2 seconds after it shows up
        if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
            hideSystemUi(2000);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && (visibility & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == 0) {
            hideSystemUi(2000);
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT
                && (visibility & View.SYSTEM_UI_FLAG_LOW_PROFILE) == 0) {
            hideSystemUi(2000);
        }
    }

    /**
     * Any pending run is removed before posting, so repeated calls collapse into one. For example,
     * calls at t=0 and t=1500 ms with 2000 ms both lead to a single run at t=3500 ms.
     */
    public void hideSystemUi(int delay) {
        HandlerHelper.getInstance().removeCallbacks(hideSystemUi);
        HandlerHelper.getInstance().postDelayed(hideSystemUi, delay);
    }


    /**
     * A single shared instance is required: removeCallbacks only cancels the exact Runnable object
     * posted earlier.
     */
    private final Runnable hideSystemUi = new Runnable() {
        @Override
        public void run() {
            // On small screens the bars are shown instead of hidden, by clearing the flags.
            if (ConstantData.DL_IS_SMALL_SCREEN) {
                clearWindowFlags();
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    // Use immersive mode on 4.4+
                    mActivity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                            View.SYSTEM_UI_FLAG_FULLSCREEN |
                            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
                } else {
                    // In pre-4.4, we hide the status bar and dim the nav bar
                    mActivity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE |
                            View.SYSTEM_UI_FLAG_FULLSCREEN);
                }
            }
        }
    };

    /**
     * Runs through the handler, so it can be called from any thread. It reads the current flags
     * and clears only the listed bits, keeping the others; the window-level FLAG_FULLSCREEN added
     * in initWindow is not touched.
     */
    public void clearWindowFlags() {
        HandlerHelper.getInstance().post(new Runnable() {

            @Override
            public void run() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    mActivity.getWindow().getDecorView().setSystemUiVisibility(
                            mActivity.getWindow().getDecorView().getSystemUiVisibility() & ~(
                            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                                    View.SYSTEM_UI_FLAG_FULLSCREEN |
                                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY));
                } else {
                    mActivity.getWindow().getDecorView().setSystemUiVisibility(
                            mActivity.getWindow().getDecorView().getSystemUiVisibility() & ~(
                            View.SYSTEM_UI_FLAG_LOW_PROFILE |
                            View.SYSTEM_UI_FLAG_FULLSCREEN));
                }
            }
        });
    }
}
