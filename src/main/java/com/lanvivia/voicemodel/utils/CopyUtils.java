/*
 * Copies text to the system clipboard as a plain-text clip labelled text. It takes the application
 * from ActivityThread.currentApplication() as the context, turns null text into an empty string,
 * and does nothing if no clipboard service is returned.
 */
package com.lanvivia.voicemodel.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import android.app.ActivityThread;

public class CopyUtils {

    /** 复制到剪贴板 */
    public static void copy(String text) {
        ClipboardManager cm = (ClipboardManager) ActivityThread.currentApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            cm.setPrimaryClip(ClipData.newPlainText("text", text == null ? "" : text));
        }
    }
}
