/*
 * Static helpers for dp and sp to pixel conversion rounded to the nearest pixel, for clipboard
 * writes and reads through the current activity, for the build's debug flag, and for logging push
 * intent extras.
 */
package com.fenreren.cloud.core.common;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;

import com.fenreren.cloud.BuildConfig;
import com.fenreren.cloud.log.LogUtil;

/**
 * 常用工具：尺寸换算、剪贴板、调试开关
 */
public class CommonUtils {

    public static int dip2px(Context context, float dpValue) {
        // Falls back to system metrics when the context is null; e.g. 10dp at density 2.75 gives
        // 27.5 + 0.5 = 28 px.
        float scale = (context == null ? Resources.getSystem() : context.getResources()).getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public static int sp2px(int spValue) {
        return sp2px((float) spValue);
    }

    public static int sp2px(float spValue) {
        // Uses system metrics, so the user's font scale applies without a context; e.g. 14sp at
        // scaledDensity 3.0 gives 42.5, truncated to 42 px.
        float fontScale = Resources.getSystem().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

    public static boolean isDebug() {
        return BuildConfig.DEBUG;
    }

    private static ClipboardManager clipboard() {
        Activity activity = ActivityLifeCycleManager.getInstance().getCurActivity();
        // The clipboard is reached through the current activity, so with none tracked both copy
        // and read do nothing.
        return activity == null ? null : (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    public static void copyToClip(String text) {
        ClipboardManager cm = clipboard();
        if (cm != null) {
            cm.setPrimaryClip(ClipData.newPlainText("text", text));
        }
    }

    /** 剪贴板中的文字，没有时为空串 */
    public static String getClipContent() {
        ClipboardManager cm = clipboard();
        // Each check guards the next call: no clip, a null clip or a clip with no items all yield
        // the empty string.
        if (cm == null || !cm.hasPrimaryClip() || cm.getPrimaryClip() == null || cm.getPrimaryClip().getItemCount() == 0) {
            return "";
        }
        CharSequence text = cm.getPrimaryClip().getItemAt(0).getText();
        // An item with no text, such as a URI-only item, has null text and also yields the empty
        // string.
        return text == null ? "" : text.toString();
    }

    /** 记录从推送打开应用 */
    public static void EAPushClick(Intent intent) {
        if (intent != null && intent.getExtras() != null) {
            LogUtil.d("push", "click: " + intent.getExtras());
        }
    }
}
