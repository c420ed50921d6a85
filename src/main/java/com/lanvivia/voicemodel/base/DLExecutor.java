/*
 * Process-wide singleton, built lazily by its holder class, that runs a task on the main thread:
 * inline if the caller is already there, otherwise posted to a main-looper Handler.
 */
package com.lanvivia.voicemodel.base;

import android.os.Handler;
import android.os.Looper;

public class DLExecutor {

    private static final String TAG = "DLExecutor";
    private Handler mHandler;


    public static DLExecutor getInstance() {
        return DLExectorHolder.INSTANCE;
    }

    public void runUi(Runnable runnable) {
        // 1.当前线程是主线程则在当前线程执行
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
            return;
        }

        // The handler is created on the first off-thread call and kept in mHandler for later
        // posts; any exception from post is swallowed.
        mHandler = ensureUiHandlerNotNull();
        try {
            mHandler.post(runnable);
        } catch (Exception ignore) {
        }
    }

    private Handler ensureUiHandlerNotNull() {
        return mHandler == null ? new Handler(Looper.getMainLooper()) : mHandler;
    }


    private static final class DLExectorHolder {
        private static final DLExecutor INSTANCE = new DLExecutor();
    }

}
