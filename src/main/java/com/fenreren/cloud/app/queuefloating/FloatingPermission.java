/*
 * Sends the user to this app's details page in system settings; NEW_TASK lets any Context start
 * it, including a non-activity context.
 */
package com.fenreren.cloud.app.queuefloating;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * 悬浮窗权限：无法直接打开悬浮窗授权页时，打开应用详情设置页
 */
public class FloatingPermission {

    public static void startSetting(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + context.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
