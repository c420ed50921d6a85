/*
 * Reports whether given client apps are installed by asking PackageManager for their package info.
 */
package com.fenreren.cloud.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 第三方客户端是否已安装
 */
public class PlatformUtil {

    public static boolean isWeChatAvailable(Context context) {
        return isInstalled(context, "com.tencent.mm");
    }

    public static boolean isQQClientAvailable(Context context) {
        // Either of two package names counts as the client being present.
        return isInstalled(context, "com.tencent.mobileqq") || isInstalled(context, "com.tencent.tim");
    }

    private static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
