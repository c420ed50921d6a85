/*
 * Shows incoming chat messages as floating views on a window through a singleton whose state lives
 * entirely in static fields. Callers run prepare first, then turn alerts on with
 * getInstance().enableAlert(true), then pass messages to enqueue. onDestroy clears the instance
 * and window manager and turns alerts off, so a later session must prepare and enable again.
 */
package com.lanvivia.voicemodel.utils;

import android.app.Activity;
import android.view.WindowManager;

import com.lanvivia.voicemodel.base.App;
import com.lanvivia.voicemodel.component.lifecycle.ActivityMgr;
import com.lanvivia.voicemodel.widget.LiveAlertView;

import io.rong.imlib.model.Message;

/**
 * description : 在窗口上显示消息对象的代理.
 */
public class LiveAlertMessageDelegate {

    private static LiveAlertMessageDelegate mInstance;
    private static LiveAlertView mAlertView;
    // 创建浮动到Window的View
    private static WindowManager mWindowManager;
    /**
     * Starts false, so enqueue shows nothing until enableAlert(true) is called.
     */
    private static boolean mShowAlert;

    private LiveAlertMessageDelegate(Activity activity) {
        mWindowManager = activity.getWindowManager();
    }

    public static void prepare(Activity activity) {
        if (mInstance == null) {
            if (activity == null) {
                // With no activity given, it falls back to the last one ActivityMgr holds; if
                // there is none, prepare does nothing and getInstance keeps throwing.
                activity = ActivityMgr.INST.getLastActivity();
            }
            if (activity == null) return;
            mInstance = new LiveAlertMessageDelegate(activity);
        }
    }

    public void enableAlert(boolean enable) {
        mShowAlert = enable;
    }

    public static void resetAlertStatus() {
    }

    public static LiveAlertMessageDelegate getInstance() {
        if (mInstance == null)
            throw new IllegalStateException("");
        return mInstance;
    }

    public static void enqueue(Message msg) {
        LogUtil.d1("ligen", "显示弹幕消息 %b", mShowAlert);
        if (mInstance != null && mShowAlert && mWindowManager != null) {
            try {
                // One view is created lazily and reused for every message; onDestroy removes it
                // from the window but keeps the reference.
                if (mAlertView == null) {
                    mAlertView = new LiveAlertView(App.get());
                }
                mAlertView.addToWindow(mWindowManager, msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void onDestroy() {
        mInstance = null;
        if (mWindowManager != null && mAlertView != null) {
            try {
                mWindowManager.removeView(mAlertView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        mWindowManager = null;
        mShowAlert = false;
    }

}
