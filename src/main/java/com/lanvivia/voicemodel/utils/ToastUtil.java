/*
 * Shows toasts with the application context from any thread: directly on the main thread,
 * otherwise by posting to a main-looper Handler. Null or empty messages are dropped.
 */
package com.lanvivia.voicemodel.utils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import android.app.ActivityThread;

/**
 * 语音模块 Toast，任意线程可调用
 */
public class ToastUtil {

    /**
     * Bound to the main looper, so posts from worker threads show their toast on the UI thread.
     */
    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    public static void show(String msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    public static void show(int resId) {
        // resId must name a string resource; getString throws Resources.NotFoundException
        // otherwise.
        show(ActivityThread.currentApplication().getString(resId));
    }

    public static void showLongSafe(int resId) {
        show(ActivityThread.currentApplication().getString(resId), Toast.LENGTH_LONG);
    }

    private static void show(String msg, int duration) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        // The message and duration are captured by the lambda, so the posted toast uses the values
        // from this call.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(ActivityThread.currentApplication(), msg, duration).show();
        } else {
            sHandler.post(() -> Toast.makeText(ActivityThread.currentApplication(), msg, duration).show());
        }
    }
}
