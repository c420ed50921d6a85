/*
 * Foreground service started with an APK path in the "download_path" extra. It posts an ongoing
 * low-priority notification. A background thread checks once a second whether the app's main
 * process is in the foreground, and once it is, opens the system installer for the file through
 * FileProvider, clears the path and stops the service. The main thread and the polling thread
 * share mApkPath and isCheckRunning. onDestroy clears the flag so the loop ends on its next pass.
 */
package com.fenreren.cloud.util;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;

import com.fenreren.cloud.R;

import java.io.File;
import java.util.List;

/**
 * 在更新下载过程中提升进程优先级的前台服务。
 * <p>
 * 该服务确保安装包下载不受 Android 后台限制影响，
 * 且只有在 APP 处于前台时才触发下载完成后的安装流程。
 */
public class UpdataDownloadService extends Service {

    /**
     * The same id is used to create the channel and to build the notification. On Android 8.0 and
     * later, a notification whose channel does not exist is not shown.
     */
    public static final String SERVICE_CHANNEL_ID = "app_update_download";
    /**
     * Passed to startForeground. Each later start reuses it, so the notification is replaced
     * instead of duplicated.
     */
    public static final int NOTIFICATION_ID = 1001;

    // 用于控制循环线程及存储 APK 地址
    private volatile boolean isCheckRunning = false;
    /**
     * Written by onStartCommand on the main thread; read and then set to null by the polling
     * thread once the installer has been launched.
     */
    private String mApkPath;

    /**
     * A null intent, or one without "download_path", still puts the service in the foreground but
     * starts no polling thread. Returning START_NOT_STICKY means the system does not recreate the
     * service after killing it.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // 1. 获取参数并保存到实例变量
        if (intent != null && intent.hasExtra("download_path")) {
            // A later start replaces the path. If a polling thread is already running,
            // startForegroundCheck returns early, and the running thread reads the new path on its
            // next loop.
            mApkPath = intent.getStringExtra("download_path");
            // 2. 启动监听线程
            startForegroundCheck();
        }

        // The channel must exist before startForeground posts the notification. Creating a channel
        // that already exists with the same id does not duplicate it.
        createNotificationChannel();
        // 点击通知时打开应用的启动界面
        Intent intent1 = getPackageManager().getLaunchIntentForPackage(getPackageName());
        // pendingIntent stays null when the package has no launch intent. The notification is then
        // built without a tap action.
        PendingIntent pendingIntent = null;
        if (intent1 != null) {
            intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            // From Android 12 (API 31) a PendingIntent must declare mutability, hence
            // FLAG_IMMUTABLE there. Request code 0 with FLAG_UPDATE_CURRENT updates the same
            // PendingIntent on every start.
            pendingIntent = PendingIntent.getActivity(
                    this, 0, intent1,
                    (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
                            ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
                            : PendingIntent.FLAG_UPDATE_CURRENT);
        }

        Notification notification = new NotificationCompat.Builder(this, SERVICE_CHANNEL_ID)
                .setContentTitle("Downloading Update")
                .setContentText("Downloading... Please keep the app running.")
                .setSmallIcon(R.mipmap.logo_fenreren)
                .setOngoing(true) // 保持 ongoing 属性防止用户手动划掉
                .setPriority(NotificationCompat.PRIORITY_LOW)
                .setContentIntent(pendingIntent)
                .build();

        // 开启前台服务
        startForeground(NOTIFICATION_ID, notification);

        // 3. 返回 START_NOT_STICKY。
        // 因为安装逻辑是一次性的，如果服务被系统杀掉，重启时不需要再检查安装
        return START_NOT_STICKY;
    }

    /**
     * Notification channels exist only from API 26; below that this method does nothing, and the
     * notification uses the builder's priority.
     */
    private void createNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel serviceChannel = new NotificationChannel(
                    SERVICE_CHANNEL_ID,
                    "App Update Service",
                    NotificationManager.IMPORTANCE_LOW
            );
            serviceChannel.setDescription("Ensures system stability during the update download process.");
            NotificationManager manager = getSystemService(NotificationManager.class);
            if (manager != null) {
                manager.createNotificationChannel(serviceChannel);
            }
        }
    }

    /**
     * 线程检查逻辑：等待 APP 回到前台后触发安装
     */
    private void startForegroundCheck() {
        // Returns early while a check is running, so repeated starts from onStartCommand do not
        // stack polling threads.
        if (isCheckRunning) return; // 防止重复启动线程
        isCheckRunning = true;

        // Plain thread, not tied to the service lifecycle. It ends only when isCheckRunning turns
        // false, mApkPath becomes null, or after it launches the installer.
        new Thread(() -> {
            // The condition is re-read on every pass. When onDestroy clears the flag, the thread
            // leaves the loop within about one sleep interval.
            while (isCheckRunning && mApkPath != null) {
                if (!isAppOnForeground()) {
                    // 不在前台，休眠 1 秒
                    try {
                        // Polls at one-second intervals. An interrupt only cuts the current sleep
                        // short; the loop keeps running.
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        // ignore
                    }
                    continue;
                }

                // 成功进入前台，触发安装
                installApk(mApkPath);

                // 4. 状态重置：安装触发后立即清理状态
                mApkPath = null;
                // State is cleared before stopSelf. The resulting onDestroy then finds the flag
                // already false. A failed installer launch inside installApk is not retried,
                // because the path is cleared regardless.
                isCheckRunning = false;

                // 5. 自动销毁服务：安装逻辑已执行，没必要留着了
                stopSelf();
                break;
            }
        }).start();
    }

    /**
     * Counts as foreground only when a process whose name equals the package name has importance
     * IMPORTANCE_FOREGROUND, so other processes of the app are ignored. A null process list
     * returns false, and polling continues.
     */
    private boolean isAppOnForeground() {
        ActivityManager m = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningProcesses = m.getRunningAppProcesses();
        if (runningProcesses == null) return false;

        for (ActivityManager.RunningAppProcessInfo runningProcess : runningProcesses) {
            if (runningProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    && runningProcess.processName.equals(getPackageName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds a content URI on every API level. The authority (package name plus
     * "ming.fileProvider") must match a FileProvider declared for the app, otherwise getUriForFile
     * throws. Every exception is swallowed, so a failure here leaves no trace.
     */
    private void installApk(String apkPath) {
        try {
            final Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri apkUri;
            File apkFile = new File(apkPath);
            apkUri = FileProvider.getUriForFile(this, getPackageName() + "ming.fileProvider", apkFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");

            startActivity(intent);
        } catch (Exception ignored) {

        }
    }

    /**
     * Clearing the flag here ends the polling loop if the service is stopped or destroyed before
     * the app reaches the foreground.
     */
    @Override
    public void onDestroy() {
        // 服务被销毁前必须停掉前台状态，并结束监听线程
        isCheckRunning = false;
        // Passing true also removes the ongoing notification.
        stopForeground(true);
        super.onDestroy();
    }

    /**
     * Returns null because the service is only started, never bound.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
