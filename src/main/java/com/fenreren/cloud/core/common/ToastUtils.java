/*
 * Shows a long toast and skips the call when the context or the message is null.
 */
package com.fenreren.cloud.core.common;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示
 */
public class ToastUtils {

    public static void showLong(String msg, Context context) {
        if (context != null && msg != null) {
            Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
        }
    }
}
