/*
 * Keeps process-wide application info in static fields. obtainAppInfo stores a weak reference to
 * the given Context and reads the package's version code and name from PackageManager. The
 * develop, pre, rc, V and share flags are plain static switches that other code sets and reads.
 * getContext needs obtainAppInfo to have run first, because mContext stays null until then.
 */
package com.evvovia.base.components;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.evvovia.gamestream.core.bean.INoProguard;

import java.lang.ref.WeakReference;

public class AppInfo implements INoProguard {
    private static final String TAG = "AppInfo";

    /**
     * Held weakly so this static field does not keep the Context alive; once that Context is
     * collected, getContext returns null.
     */
    private static WeakReference<Context> mContext;
    private static int mVersionCode;
    private static String mVersionName;
    private static boolean mDevelopMode;    // 是否开发模式
    private static boolean mIsPreMode;
    private static boolean mIsRcMode;
    private static boolean mIsVMode;
    /**
     * Stays true until setShowShare(false) is called.
     */
    private static boolean mIsShowShare = true; // 默认显示分享

    /**
     * Stores the context first; each version setter then queries PackageManager on its own, so a
     * failure in one does not stop the other.
     */
    public static void obtainAppInfo(Context context) {
        AppInfo.setContext(context);
        AppInfo.setVersionCode(context);
        AppInfo.setVersionName(context);
    }

    public static Context getContext() {
        // Before obtainAppInfo has run, mContext is null and this call throws
        // NullPointerException.
        return mContext.get();
    }

    public static int getVersionCode() {
        return mVersionCode;
    }

    public static String getVersionName() {
        return mVersionName;
    }

    public static boolean isDevelopMode() {
        return mDevelopMode;
    }

    public static boolean isPreMode() {
        return mIsPreMode;
    }

    public static boolean isVMode() {
        return mIsVMode;
    }

    public static void setPreMode(boolean isPreMode) {
        mIsPreMode = isPreMode;
    }

    public static void setVMode(boolean isVMode) {
        mIsVMode = isVMode;
    }

    public static boolean isRcMode() {
        return mIsRcMode;
    }

    public static void setRcMode(boolean isRcMode) {
        mIsRcMode = isRcMode;
    }

    private static void setContext(Context context) {
        mContext = new WeakReference<>(context);
    }

    private static void setVersionName(Context context) {
        try {
            // On NameNotFoundException the error is only logged, and mVersionName keeps its
            // previous value, which is null before any successful lookup.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_CONFIGURATIONS);
            mVersionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, e.getMessage(), e);
        }
    }

    private static void setVersionCode(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_CONFIGURATIONS);
            // On failure mVersionCode keeps its previous value, which is 0 before any successful
            // lookup.
            mVersionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, e.getMessage(), e);
        }
    }

    private static void setDevelopMode(Context context) {
        boolean developMode = false;
        if (context == null || context.getResources() == null) {
            mDevelopMode = developMode;
            return;
        }
    }

    public static void setDevelopMode(boolean developMode) {
        mDevelopMode = developMode;
    }

    public static void setShowShare(boolean isShowShare) {
        mIsShowShare = isShowShare;
    }

    public static boolean isShowShare() {
        return mIsShowShare;
    }
}
