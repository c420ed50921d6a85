/*
 * Shows and hides one shared progress dialog on whichever activity ActivityMgr reports as last.
 * startLoad and stopLoad always hop to the main thread through runOnMain. startLoad then reuses
 * the cached dialog, or rebuilds it when the top activity has changed. recycle dismisses the
 * dialog and drops both references, so a page should call it when destroyed to keep the dialog
 * from outliving its activity.
 */
package com.lanvivia.voicemodel.component;

import android.app.Activity;
import android.app.ProgressDialog;

import android.os.Handler;
import android.os.Looper;

import com.lanvivia.voicemodel.component.lifecycle.ActivityMgr;

/**
 * 当前页面上的加载框
 */
public class ProgressHelper {

    /**
     * Bound to the main looper, so work posted from background threads runs on the thread where
     * dialogs may be touched.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private ProgressDialog mDialog;
    private Activity mActivity;

    private ProgressHelper() {
    }

    private static class Holder {
        private static final ProgressHelper INSTANCE = new ProgressHelper();
    }

    public static ProgressHelper instance() {
        return Holder.INSTANCE;
    }

    public void startLoad() {
        startLoad(null);
    }

    public void startLoad(String msg) {
        runOnMain(() -> {
            Activity activity = ActivityMgr.INST.getLastActivity();
            if (activity == null || activity.isFinishing()) {
                return;
            }
            // A dialog is tied to the activity that created it, so a different top activity forces
            // a dismiss and rebuild.
            if (mDialog == null || mActivity != activity) {
                recycle();
                mActivity = activity;
                mDialog = new ProgressDialog(activity);
                mDialog.setCancelable(true);
                mDialog.setCanceledOnTouchOutside(false);
            }
            mDialog.setMessage(msg);
            if (!mDialog.isShowing()) {
                mDialog.show();
            }
        });
    }

    public void stopLoad() {
        runOnMain(() -> {
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
        });
    }

    private void runOnMain(Runnable runnable) {
        // Already on the main thread, so run at once instead of waiting a frame in the queue.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mHandler.post(runnable);
        }
    }

    /**
     * 页面销毁时释放
     */
    public void recycle() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        mDialog = null;
        mActivity = null;
    }
}
