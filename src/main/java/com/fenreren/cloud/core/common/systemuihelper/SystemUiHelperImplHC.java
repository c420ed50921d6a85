/*
 * The base system bar controller registers itself on the activity's decor view as the visibility
 * listener. show and hide push the flag sets built by the create methods, which subclasses
 * override per API level. From the hide-status-bar level upward, show and hide also clear or add
 * the window's FULLSCREEN flag. The showing state is never set by show or hide. It changes only in
 * the system callback, and the listener is told only when the state actually flips.
 */
package com.fenreren.cloud.core.common.systemuihelper;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;

/**
 * 以 setSystemUiVisibility 切换系统栏；子类给出各版本的标志位
 */
class SystemUiHelperImplHC implements View.OnSystemUiVisibilityChangeListener {
    protected final Activity mActivity;
    protected final int mLevel;
    protected final int mFlags;
    private final SystemUiHelper.OnVisibilityChangeListener mListener;
    private final View mDecorView;
    /**
     * Starts true, so bars count as visible until the first callback says otherwise.
     */
    private boolean mIsShowing = true;

    SystemUiHelperImplHC(Activity activity, int level, int flags, SystemUiHelper.OnVisibilityChangeListener listener) {
        mActivity = activity;
        mLevel = level;
        mFlags = flags;
        mListener = listener;
        mDecorView = activity.getWindow().getDecorView();
        // A view holds one such listener, so this replaces any listener set earlier on the same
        // decor view.
        mDecorView.setOnSystemUiVisibilityChangeListener(this);
    }

    /** 可见性中用来判断系统栏是否隐藏的标志 */
    protected int createTestFlags() {
        return View.SYSTEM_UI_FLAG_LOW_PROFILE;
    }

    protected int createHideFlags() {
        return View.SYSTEM_UI_FLAG_LOW_PROFILE;
    }

    protected int createShowFlags() {
        return View.SYSTEM_UI_FLAG_VISIBLE;
    }

    boolean isShowing() {
        return mIsShowing;
    }

    void show() {
        if (mLevel >= SystemUiHelper.LEVEL_HIDE_STATUS_BAR) {
            mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        mDecorView.setSystemUiVisibility(createShowFlags());
    }

    void hide() {
        if (mLevel >= SystemUiHelper.LEVEL_HIDE_STATUS_BAR) {
            mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        mDecorView.setSystemUiVisibility(createHideFlags());
    }

    @Override
    public void onSystemUiVisibilityChange(int visibility) {
        // Bars count as shown when none of the test bits are set. With the base test flag,
        // visibility 0 means shown and LOW_PROFILE set means hidden.
        boolean showing = (visibility & createTestFlags()) == 0;
        // Repeated reports of the same state do not reach the listener.
        if (showing != mIsShowing) {
            mIsShowing = showing;
            if (mListener != null) {
                mListener.onVisibilityChange(showing);
            }
        }
    }
}
