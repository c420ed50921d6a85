/*
 * Package helpers. They compare the build's application id with a fixed name, read versionCode and
 * versionName of installed packages or an APK file, and launch the system installer for an APK.
 * The installed-package lookups turn a missing package or a runtime failure into 0 or an empty
 * string rather than throwing.
 */
package com.fenreren.cloud.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import com.fenreren.cloud.BuildConfig;

import java.io.File;

/**
 * 已安装应用与安装包的版本信息、安装
 */
public class ApkInfoUtil {
    /** 官方包名；其他包名为渠道定制包 */
    private static final String MAIN_PACKAGE = "com.fenreren.cloud";

    public static boolean isOtherPackage() {
        return !MAIN_PACKAGE.equals(BuildConfig.APPLICATION_ID);
    }

    /** 已安装应用的 versionCode，未安装为 0 */
    public static int getVersionCode(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            return 0;
        }
    }

    /** 已安装应用的 versionName，未安装为空串 */
    public static String getVersion(Context context, String packageName) {
        try {
            String name = context.getPackageManager().getPackageInfo(packageName, 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            return "";
        }
    }

    /** 安装包文件的 versionCode，无法解析为 "0" */
    public static String getApkFileVersion(Context context, String apkPath) {
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(apkPath, 0);
        // A missing or unreadable file gives null info, reported as "0". The result is a string,
        // unlike getVersionCode.
        return info == null ? "0" : String.valueOf(info.versionCode);
    }

    public static void installApp(Context context, String apkPath) {
        File file = new File(apkPath);
        // A missing file ends the call without starting anything.
        if (!file.exists()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Needed because the given context may not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        // From Android N, file URIs may not be passed to other apps. So the file is shared through
        // the FileProvider with a read grant, while earlier versions pass the plain file URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, BuildConfig.FILE_PROVIDIER_AUTHORITY, file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        // This MIME type makes the intent resolve to the package installer.
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }
}
