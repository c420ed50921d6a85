/*
 * A facade that picks one system bar implementation by API level at construction and forwards
 * show, hide and visibility queries to it. KitKat and later use the KK class, Jelly Bean uses the
 * JB class, and earlier versions use the ICS class. All three are held through the HC base type.
 * The level constants are ordered, so the implementations compare them with >=.
 */
package com.fenreren.cloud.core.common.systemuihelper;

import android.app.Activity;
import android.os.Build;

/**
 * 显示 / 隐藏系统栏：按系统版本选用实现
 */
public final class SystemUiHelper {
    /** 仅降低系统栏亮度 */
    public static final int LEVEL_LOW_PROFILE = 0;
    /** 隐藏状态栏 */
    public static final int LEVEL_HIDE_STATUS_BAR = 1;
    /** 同时隐藏导航栏，触摸即恢复 */
    public static final int LEVEL_LEAN_BACK = 2;
    /** 沉浸式 */
    public static final int LEVEL_IMMERSIVE = 3;
    /** 沉浸式时使用粘性模式 */
    public static final int FLAG_IMMERSIVE_STICKY = 0x2;

    public interface OnVisibilityChangeListener {
        void onVisibilityChange(boolean visible);
    }

    private final SystemUiHelperImplHC mImpl;

    public SystemUiHelper(Activity activity, int level, int flags, OnVisibilityChangeListener listener) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mImpl = new SystemUiHelperImplKK(activity, level, flags, listener);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mImpl = new SystemUiHelperImplJB(activity, level, flags, listener);
        } else {
            mImpl = new SystemUiHelperImplICS(activity, level, flags, listener);
        }
    }

    public boolean isShowing() {
        return mImpl.isShowing();
    }

    public void show() {
        mImpl.show();
    }

    public void hide() {
        mImpl.hide();
    }

    /**
     * The branch follows the implementation's isShowing. In the HC base, that value changes only
     * when the system reports new visibility, not when show or hide is called.
     */
    public void toggle() {
        if (mImpl.isShowing()) {
            mImpl.hide();
        } else {
            mImpl.show();
        }
    }
}
