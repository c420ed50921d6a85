/*
 * Checks whether this app may post notifications and opens system settings screens. Both settings
 * methods launch from the activity that ActivityLifeCycleManager reports as current. It also shows
 * the start-up permission explanation dialog.
 */
package com.fenreren.cloud.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.app.NotificationManagerCompat;

import com.fenreren.cloud.core.common.ActivityLifeCycleManager;
import com.fenreren.cloud.wiget.dialog.PermissionHintDialog;

/**
 * 通知与应用权限：查询、打开系统设置页、启动时的权限说明
 */
public class PermissionUtil {

    public static boolean isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /** 打开本应用的系统设置页 */
    public static void goIntentSetting() {
        Activity activity = ActivityLifeCycleManager.getInstance().getCurActivity();
        if (activity == null) {
            // Without a current activity nothing is launched and the call returns silently.
            return;
        }
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }

    /** 打开权限设置：有通知设置页时进入之，否则进入应用详情 */
    public static void jumpPermissionPage() {
        Activity activity = ActivityLifeCycleManager.getInstance().getCurActivity();
        if (activity == null) {
            return;
        }
        try {
            Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
            activity.startActivity(intent);
        } catch (RuntimeException e) {
            // If starting the notification settings screen throws, for example because no activity
            // handles it, the app details page opens instead.
            goIntentSetting();
        }
    }

    /** 同意隐私协议后说明所需权限，按钮结果交给 listener */
    public static void showPermissionAppStart(Context context, PermissionHintDialog.OnHintBtnClickedListener listener) {
        PermissionHintDialog dialog = new PermissionHintDialog(context);
        // The listener is attached before show, so the first button press reaches it.
        dialog.setListener(listener);
        dialog.show();
    }
}
