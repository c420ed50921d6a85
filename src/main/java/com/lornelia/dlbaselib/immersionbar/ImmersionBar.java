/*
 * Forwards to the com.gyf.immersionbar library: with() creates the library's builder for an
 * activity or fragment, each setter forwards its value and returns this for chaining, and init
 * applies the collected settings. No setting reaches the bars until init is called. The fragment
 * is kept only so destroy can release its settings; the static methods pass straight through.
 */
package com.lornelia.dlbaselib.immersionbar;

import android.app.Activity;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.fragment.app.Fragment;

/** Immersive status / navigation bars: the calls of this package, done by com.gyf.immersionbar. */
public final class ImmersionBar {
    private final com.gyf.immersionbar.ImmersionBar mBar;
    /**
     * Null when built for an activity, which makes destroy do nothing.
     */
    private final Fragment mFragment;

    private ImmersionBar(com.gyf.immersionbar.ImmersionBar bar, Fragment fragment) {
        mBar = bar;
        mFragment = fragment;
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(com.gyf.immersionbar.ImmersionBar.with(activity), null);
    }

    public static ImmersionBar with(Fragment fragment) {
        return new ImmersionBar(com.gyf.immersionbar.ImmersionBar.with(fragment), fragment);
    }

    public ImmersionBar fitsSystemWindows(boolean fits) {
        mBar.fitsSystemWindows(fits);
        return this;
    }

    public ImmersionBar statusBarDarkFont(boolean isDarkFont) {
        mBar.statusBarDarkFont(isDarkFont);
        return this;
    }

    /**
     * Takes a colour resource id, not a colour value.
     */
    public ImmersionBar statusBarColor(@ColorRes int statusBarColor) {
        mBar.statusBarColor(statusBarColor);
        return this;
    }

    public ImmersionBar navigationBarDarkIcon(boolean isDarkIcon) {
        mBar.navigationBarDarkIcon(isDarkIcon);
        return this;
    }

    public ImmersionBar keyboardEnable(boolean enable) {
        mBar.keyboardEnable(enable);
        return this;
    }

    public void init() {
        mBar.init();
    }

    /** Releases a fragment's bar settings; an activity's are released with the activity. */
    public void destroy() {
        if (mFragment != null) {
            com.gyf.immersionbar.ImmersionBar.destroy(mFragment);
        }
    }

    public static int getStatusBarHeight(Activity activity) {
        return com.gyf.immersionbar.ImmersionBar.getStatusBarHeight(activity);
    }

    public static int getNavigationBarHeight(Activity activity) {
        return com.gyf.immersionbar.ImmersionBar.getNavigationBarHeight(activity);
    }

    public static boolean hasNavigationBar(Activity activity) {
        return com.gyf.immersionbar.ImmersionBar.hasNavigationBar(activity);
    }

    public static void setStatusBarView(Activity activity, View... view) {
        com.gyf.immersionbar.ImmersionBar.setStatusBarView(activity, view);
    }
}
