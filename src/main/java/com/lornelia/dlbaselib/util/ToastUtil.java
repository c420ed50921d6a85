/*
 * Shows toasts through the context from DlContext and keeps only the latest toast in sToast, so a
 * new message cancels the one still showing. Every overload ends in showToast, which drops null or
 * empty text and moves to the main thread when called from another thread.
 */
package com.lornelia.dlbaselib.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

public class ToastUtil {
    private static Toast sToast;

    public static void show(CharSequence msg) {
        showToast(msg, Toast.LENGTH_SHORT);
    }

    /**
     * Resolves the string through DlContext and does nothing when no context is available.
     */
    public static void show(int resId) {
        Context context = DlContext.get();
        if (context != null) {
            show(context.getString(resId));
        }
    }

    public static void showShort(CharSequence msg) {
        showToast(msg, Toast.LENGTH_SHORT);
    }

    public static void showShort(int resId) {
        show(resId);
    }

    public static void showLong(CharSequence msg) {
        showToast(msg, Toast.LENGTH_LONG);
    }

    /** Shows one toast at a time, on the main thread. */
    private static void showToast(final CharSequence msg, final int duration) {
        final Context context = DlContext.get();
        if (context == null || TextUtils.isEmpty(msg)) {
            return;
        }
        // sToast is read and written only inside this runnable, which runs on the main thread on
        // both paths, so cancel and replace happen in order on one thread.
        Runnable show = () -> {
            if (sToast != null) {
                sToast.cancel();
            }
            sToast = Toast.makeText(context, msg, duration);
            sToast.show();
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            new Handler(Looper.getMainLooper()).post(show);
        }
    }
}
