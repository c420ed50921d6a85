/*
 * Sets the launcher icon badge by broadcasting an intent that carries the count and the package
 * and class name of the app's launcher activity. The broadcast action depends on whether the
 * device runs Android O or later. removeCount sends a count of 0, and applyNotification also
 * stores the count on the notification on O and later.
 */
package com.fenreren.cloud.components.shortcutbadget;

import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.fenreren.cloud.components.shortcutbadget.impl.IntentConstants;

/**
 * 桌面图标角标：以通用的角标广播通知桌面
 */
public final class ShortcutBadger {

    private ShortcutBadger() {
    }

    /** 设置角标数，0 为清除；桌面不支持时返回 false */
    public static boolean applyCount(Context context, int badgeCount) {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        ComponentName component = launch == null ? null : launch.getComponent();
        // Without a launch intent or its component there is no icon to name in the broadcast, so
        // false is returned.
        if (component == null) {
            return false;
        }
        // One of two actions is chosen by SDK level: O and later get the Oreo action.
        Intent intent = new Intent(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? IntentConstants.DEFAULT_OREO_INTENT_ACTION : IntentConstants.DEFAULT_INTENT_ACTION);
        intent.putExtra("badge_count", badgeCount);
        intent.putExtra("badge_count_package_name", component.getPackageName());
        intent.putExtra("badge_count_class_name", component.getClassName());
        try {
            context.sendBroadcast(intent);
            return true;
        } catch (RuntimeException e) {
            // A broadcast that throws reports false; true only means the broadcast was sent, not
            // that the launcher showed the badge.
            return false;
        }
    }

    public static boolean removeCount(Context context) {
        return applyCount(context, 0);
    }

    /** 随通知设置角标（通知本身由调用方发出） */
    public static void applyNotification(Context context, Notification notification, int badgeCount) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && notification != null) {
            notification.number = badgeCount;
        }
        applyCount(context, badgeCount);
    }
}
