/*
 * Shows an app-update prompt whose version and notes come from an UpdateInfo set before show(),
 * and on confirmation downloads and installs the new APK. Confirming first asks for storage
 * permission. Once it is granted, doUpdate clears the download directory, swaps the buttons for a
 * progress bar, starts UpdataDownloadService and runs DownloadManager with a listener. That
 * listener updates progress, or on completion posts an install notification, opens the system
 * installer and dismisses. If permission is refused with no rationale, the dialog waits for window
 * focus to return and resumes the download once the permission has been granted. Every dismiss
 * posts an UpdateAppEvent on RxBus.
 */
package com.fenreren.cloud.wiget.dialog;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Outline;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.beltetra.matisse.utils.LooperUtil;
import com.lornelia.dlbaselib.util.DlPermissionUtil;
import com.fenreren.cloud.App;
import com.fenreren.cloud.R;
import com.fenreren.cloud.bean.AppInfo;
import com.fenreren.cloud.bean.UpdateInfo;
import com.fenreren.cloud.event.UpdateAppEvent;
import com.fenreren.cloud.util.DownloadManager;
import com.fenreren.cloud.util.RxBus;
import com.fenreren.cloud.util.UpdataDownloadService;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.model.FileDownloadStatus;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 升级弹窗
 *
 */
public class UpdateAppDialog extends BaseHintDialog implements View.OnClickListener {

    /**
     * The confirm handler casts this to Activity, so the dialog must be built with an Activity
     * context.
     */
    private final Context mContext;
    /**
     * The download callback reads this and returns early once the reference has been cleared.
     */
    private final WeakReference<Context> mWeakReference;

    private final Button mCancelBtn;
    private final LinearLayout mBtnsLayout;
    private final LinearLayout mProgressLayout;
    private final TextView mProgressText;
    private final TextView mTvVersion;
    private final TextView mTvContent;
    private final ProgressBar mProgressBar;
    private UpdateInfo info;
    private int clickcount = 0;
    /**
     * Set when storage permission is refused with no rationale to show, so that
     * onWindowFocusChanged can resume the download after the user grants it outside the dialog.
     */
    private boolean isWaitingPermissionBack = false;
    public static String tempApkPath;
    public UpdateAppDialog(Context context) {
        super(context, R.layout.dl_dialog_update_app);
        mContext = context;
        mWeakReference = new WeakReference<>(context);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        mTvVersion = (TextView) findView(R.id.upadate_dialog_app_version);
        mTvContent = (TextView) findView(R.id.update_dialog_content);
        mCancelBtn = (Button) findView(R.id.update_dialog_cancelBtn);
        Button confirmBtn = (Button) findView(R.id.update_dialog_confirmBtn);
        mBtnsLayout = (LinearLayout) findView(R.id.update_dialog_btns);
        mProgressLayout = (LinearLayout) findView(R.id.update_dialog_progress_layout);
        mProgressText = (TextView) findView(R.id.update_dialog_progress_text);
        mProgressBar = (ProgressBar) findView(R.id.update_dialog_progressBar);
        mCancelBtn.setOnClickListener(this);
        confirmBtn.setOnClickListener(this);
        View topStyleImg = findView(R.id.top_image_container);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            topStyleImg.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    // The radius is 22dp converted to pixels, e.g. density 3.0 gives 66px, and all
                    // four corners of the container's outline are rounded.
                    float radius = view.getContext().getResources().getDisplayMetrics().density * 22; // 圆角半径
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
                }
            });
            // Without clipping, the outline would only shape the shadow and not what is drawn.
            topStyleImg.setClipToOutline(true); // 启用裁剪
        }
        setOnKeyListener((dialog, keyCode, event) -> {
            // Only the key-up of Back is checked. While the progress layout is visible the key is
            // consumed, so a download in progress cannot be closed with Back.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                if (mProgressLayout != null && mProgressLayout.getVisibility() == View.VISIBLE) {
                    Toast.makeText(mContext, "Updating... Please wait until finished.", Toast.LENGTH_SHORT).show();
                    return true; // 拦截，不允许关闭
                }

            }
            return false; // 不拦截，允许关闭
        });
    }

    @Override
    public void show() {
        super.show();
        // Each show resets the dialog to the button state with zero progress, so a dialog reused
        // after a failed download starts clean. The text is filled only if setUpdateInfo was
        // called first, e.g. version 2.1.0 shows as V2.1.0.
        mProgressBar.setProgress(0);
        mProgressLayout.setVisibility(View.GONE);
        mBtnsLayout.setVisibility(View.VISIBLE);
        if (info != null) {
            mTvVersion.setText("V" + info.getVersion());
            mTvContent.setText(info.getMsg());
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.update_dialog_cancelBtn) {
            dismiss();
        } else if (v.getId() == R.id.update_dialog_confirmBtn) {
            Activity activity = (Activity) mContext;
            DlPermissionUtil.permissionRequest(activity, isPermitted -> {
                if (isPermitted) {
                    doUpdate();
                } else {
                    // When no rationale applies and the permission is still missing, the flag is
                    // set so that a later grant can resume the download.
                    if (!DlPermissionUtil.checkPermissionRationale(activity, DlPermissionUtil.PermissionType.PERMISSION_STORAGE_TYPE) &&
                            !DlPermissionUtil.checkPermissionAllGranted(activity, DlPermissionUtil.PermissionType.PERMISSION_STORAGE_TYPE)) {
                        isWaitingPermissionBack = true;
                    }
                    Toast.makeText(mContext, "Storage permission is required.", Toast.LENGTH_SHORT).show();
                }
            }, DlPermissionUtil.PermissionType.PERMISSION_STORAGE_TYPE);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // 是否在权限设置页重新回来了
        if (hasFocus && isWaitingPermissionBack) {
            // 当前是否在弹窗位置
            boolean inDialog = mBtnsLayout != null && mBtnsLayout.getVisibility() == View.VISIBLE;
            // 是否已经给权限了
            boolean isGranted = ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
            // The download resumes only while the buttons are still showing, so one already under
            // way is not started twice. The check looks at WRITE_EXTERNAL_STORAGE alone.
            if (inDialog && isGranted) {
                isWaitingPermissionBack = false;
                clickcount = 0;
                doUpdate();
            }
        }
    }

    private void doUpdate() {
        if (this.info == null) {
            return;
        }
        String url = this.info.getUrl();
        if (TextUtils.isEmpty(url)) {
            Toast.makeText(mContext, "Invalid download link.", Toast.LENGTH_SHORT).show();
            return;
        }
        // 立刻停止下载任务，清空下载目录
        FileDownloader.getImpl().pauseAll();
        DownloadManager.deleteDir(App.getDownloadDir());

        mBtnsLayout.setVisibility(View.GONE);
        mProgressLayout.setVisibility(View.VISIBLE);
        // From here the dialog cannot be cancelled until the error branch turns cancelling back
        // on.
        setCancelable(false);
        // 启动下载服务（Android O 及以上为前台服务）
        try {
            Intent startIntent = new Intent(mContext, UpdataDownloadService.class);
            // From Android O a plain background service start can throw, so startForegroundService
            // is used. Any exception is printed and the download goes ahead anyway.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                mContext.startForegroundService(startIntent);
            } else {
                mContext.startService(startIntent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppInfo app = new AppInfo();
        app.setUrl(url);
        app.setId(mContext.getPackageName());
        app.setPackage_name(mContext.getPackageName());
        DownloadManager.create().download(app, new DownloadManager.DownloadListener() {
            @Override
            public void downloadState(AppInfo appInfo, int progress, byte state) {
                if (mWeakReference.get() == null) return;
                // On completion: notify, hand the saved path to the service in the download_path
                // extra, launch the installer, then dismiss.
                if (state == FileDownloadStatus.completed) {
                    String path = DownloadManager.getAppSavePath(appInfo.getUrl());
                    // apk 下载完成，发起 apk 安装通知
                    sendInstallNotification(path);
                    Intent intent = new Intent(mContext, UpdataDownloadService.class);
                    intent.putExtra("download_path", path);
                    mContext.startService(intent);
                    // 调起系统安装
                    startNativeInstall(path);
                    dismiss();
                } else if (state == FileDownloadStatus.error) {
                    stopDownloadService();
                    setCancelable(true);
                    Toast.makeText(mContext, "Download failed.", Toast.LENGTH_SHORT).show();
                    mBtnsLayout.setVisibility(View.VISIBLE);
                    mProgressLayout.setVisibility(View.GONE);
                } else {
                    mProgressBar.setProgress(progress);
                    LooperUtil.call(UpdateAppDialog.this, "updateProgressTextUI", progress);
                }
            }
        });
    }

    private void startNativeInstall(String path) {
        try {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            File file = new File(path);
            // From Android N a file Uri cannot be handed to another app, so the APK goes through a
            // FileProvider content Uri. Its authority is the package name plus a fixed suffix and
            // must match a declared provider; the read grant lets the installer open the file.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Uri contentUri = FileProvider.getUriForFile(mContext,
                        mContext.getPackageName() + "ming.fileProvider",
                        file);
                i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                i.setDataAndType(contentUri, "application/vnd.android.package-archive");
            } else {
                i.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            }
            mContext.startActivity(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void sendInstallNotification(String path) {
        NotificationManager manager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);

        // Notification channels are required from Android O. Creating the same channel id again
        // does not add a second channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(
                    "install_channel",
                    "Update Finished",
                    NotificationManager.IMPORTANCE_HIGH
            );
            manager.createNotificationChannel(channel);
        }

        Intent intent = new Intent(Intent.ACTION_VIEW);
        File file = new File(path);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri contentUri = FileProvider.getUriForFile(mContext, mContext.getPackageName() + "ming.fileProvider", file);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }

        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // From Android S a PendingIntent must state its mutability, so FLAG_IMMUTABLE is added
        // there.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }

        PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 0, intent, flags);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext, "install_channel")
                .setContentTitle("Download Complete")
                .setContentText("Tap to install the new version now.")
                .setSmallIcon(R.mipmap.logo_fenreren)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setDefaults(NotificationCompat.DEFAULT_ALL);

        // Because the id 1002 is fixed, a later completion replaces this notification rather than
        // adding another.
        manager.notify(1002, builder.build());
    }

    /**
     * Returns true only if a process with FOREGROUND importance has exactly this package name as
     * its process name. Returns false when the service or the process list is unavailable.
     */
    private boolean isAppForeground() {
        ActivityManager activityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) return false;
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null) return false;

        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    && appProcess.processName.equals(mContext.getPackageName())) {
                return true;
            }
        }
        return false;
    }


    /**
     * Disabling also greys the text with gray_text, and enabling restores black.
     */
    public void setCancelBtnEnable(boolean enable) {
        if (mCancelBtn == null) return;
        mCancelBtn.setEnabled(enable);
        mCancelBtn.setClickable(enable);
        if (enable) {
            mCancelBtn.setTextColor(mContext.getResources().getColor(R.color.black));
        } else {
            mCancelBtn.setTextColor(mContext.getResources().getColor(R.color.gray_text));
        }
    }

    private void stopDownloadService() {
        try {
            Intent stopIntent = new Intent(mContext, UpdataDownloadService.class);
            mContext.stopService(stopIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressWarnings("unused")
    protected void updateProgressTextUI(int progress) {
        // Shows the value as a percent, e.g. 42 becomes 42%.
        mProgressText.setText(progress + "%");
    }

    public void setUpdateInfo(UpdateInfo info) {
        this.info = info;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Posted on every dismiss, whether by cancel, completion or Back.
        RxBus.getDefault().post(new UpdateAppEvent());
    }
}
