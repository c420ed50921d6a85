/*
 * Downloads an update APK over HTTP, reports progress through a callback and a status-bar
 * notification, and installs the file when done. A client binds, gets the service from
 * DownloadBinder and calls downloadApk. That method first compares a cached file's MD5 with the
 * value saved after an earlier download and installs at once on a match. Otherwise the service
 * starts itself, which builds the notification in onStartCommand, and OkHttp streams the response
 * body to disk on a background thread. That thread only posts messages to a main-looper handler,
 * which makes all callback and notification updates and ends the run through closeDownload.
 */
package com.lornelia.base.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.lornelia.base.appupdate.AppUpdateUtils;
import com.lornelia.base.db.SPController;
import com.lornelia.base.io.appupdate.UpdateAppBean;
import com.lornelia.base.util.MD5Util;
import com.lornelia.gamestream.core.R;
import com.evvovia.gamestream.core.utils.GSLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DownloadService extends Service {
    private DownloadBinder mBinder = new DownloadBinder();
    private static final String CHANNEL = "updateApp";
    private NotificationManager mNotificationManager;
    private static final String TAG = "DownloadService";
    private NotificationCompat.Builder mNotificationBuilder;

    //下载中
    private static final int DOWNLOAD_STATE_PORGRESS = 2;
    //下载完成
    private static final int DOWNLOAD_STATE_FINISH = 3;
    //错误
    private static final int DOWNLOAD_STATE_ERROR = 1;
    //下载开始
    private static final int DOWNLOAD_STATE_START = 0;

    private UpdateAppBean mUpdateAppBean;
    /**
     * Set to true when downloadApk starts and to false in closeDownload and onDestroy. It is
     * static, so other code can ask whether a download is under way without holding the service.
     */
    public static boolean mIsRunning;
    /**
     * Used as the notification id, so each update replaces the same notification, and as the
     * request code of the install PendingIntent.
     */
    private static final int NOTIFY_ID = 0;
    private AppUpdateDownloadCallback mCallback;
    /**
     * Holds the last progress percent posted. A progress message is sent only when the integer
     * percent changes, which keeps the handler to about one message per percent rather than one
     * per 1 KB read.
     */
    private float rate = 0;

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    /**
     * Cancels the notification and drops the manager and builder that setNotification created. The
     * handler's progress and error cases use them without null checks, so setNotification must run
     * again before those cases fire.
     */
    @Override
    public void unbindService(ServiceConnection conn) {
        super.unbindService(conn);
        mNotificationManager.cancel(NOTIFY_ID);
        mNotificationManager = null;
        mNotificationBuilder = null;
    }



    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    /**
     * setNotification runs only for a non-null start intent. The startService call in downloadApk
     * delivers one.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            setNotification();
        }
        return super.onStartCommand(intent, flags, startId);
    }



    public class DownloadBinder extends Binder {
        public DownloadService getService() {
            return DownloadService.this;
        }
    }

    /**
     * Runs on the main thread, so every callback method fires there even though the data comes
     * from an OkHttp worker thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case DOWNLOAD_STATE_ERROR:
                    // Error path: removes the notification, reports the message and stops the
                    // service. When the error comes from onFailure, the message is the
                    // IOException's message, which can be null.
                    mNotificationManager.cancel(NOTIFY_ID);
                    if (mCallback != null) {
                        mCallback.onError((String) msg.obj);
                    }
                    closeDownload();
                    break;
                case DOWNLOAD_STATE_PORGRESS:
                    // obj carries the total length boxed as a Long, and arg1 carries the percent
                    // from 0 to 100. The title falls back to a generic text when the bean has no
                    // file name.
                    long all = (long) msg.obj;
                    int progress = msg.arg1;
                    if (mCallback != null) {
                        mCallback.onProgress(progress, all);
                    }
                    String title = getApplicationContext().getResources().getString(R.string.dl_downloading);
                    if (mUpdateAppBean != null && !TextUtils.isEmpty(mUpdateAppBean.getFileName())) {
                        title = String.format(getApplicationContext().getResources().getString(R
                                .string.dl_downloading_format), mUpdateAppBean.getFileName());
                    }
                    mNotificationBuilder.setContentTitle(title);
                    mNotificationBuilder.setContentText(String.format(Locale.CHINESE, "%d%%", progress));
                    // Sets a determinate bar out of 100, matching the percent computed in
                    // onResponse.
                    mNotificationBuilder.setProgress(100, progress, false);
                    mNotificationBuilder.setWhen(System.currentTimeMillis());
                    Notification notification = mNotificationBuilder.build();
                    mNotificationManager.notify(NOTIFY_ID, notification);
                    break;
                case DOWNLOAD_STATE_FINISH:
                    File apkFile = (File) msg.obj;
                    if (apkFile != null) {
                        // Saves the file's MD5 under the APK name. downloadApk compares against
                        // this value to skip downloading a file that is already complete.
                        SPController.getInstance().setStringValue(AppUpdateUtils.getApkName(mUpdateAppBean), MD5Util
                                .getFileMD5(apkFile));
                    }
                    try {
                        // When the app is in the background, the user gets a notification that
                        // opens the install intent when tapped and clears itself. When the app is
                        // in the foreground, or there is no builder, installation starts at once
                        // and the notification is removed.
                        if (!AppUpdateUtils.isAppOnForeground(getApplicationContext()) && mNotificationBuilder != null) {
                            Log.d("BY", "[DownloadService-finish-background]");
                            Intent intent1 = AppUpdateUtils.getInstallAppIntent(DownloadService.this, apkFile);
                            PendingIntent pendingIntent = PendingIntent.getActivity(DownloadService
                                            .this, NOTIFY_ID,
                                    intent1, PendingIntent.FLAG_UPDATE_CURRENT);
                            mNotificationBuilder.setContentIntent(pendingIntent);
                            String title2 = getApplicationContext().getResources().getString(R.string
                                    .dl_download_completed_title_default);
                            if (mUpdateAppBean != null && !TextUtils.isEmpty(mUpdateAppBean.getFileName())) {
                                title2 = mUpdateAppBean.getFileName();
                            }
                            mNotificationBuilder.setContentTitle(title2);
                            mNotificationBuilder.setContentText(getApplication().getResources().getString(R.string
                                    .dl_download_completed_install));
                            mNotificationBuilder.setProgress(0, 0, false);
                            mNotificationBuilder.setDefaults(Notification.DEFAULT_ALL);
                            Notification notification2 = mNotificationBuilder.build();
                            // Assigning flags replaces the ones the builder set, including the
                            // ongoing flag from setNotification, so the finished notification can
                            // be swiped away.
                            notification2.flags = Notification.FLAG_AUTO_CANCEL;
                            mNotificationManager.notify(NOTIFY_ID, notification2);
                        } else {
                            AppUpdateUtils.installApp(DownloadService.this, apkFile);
                            mNotificationManager.cancel(NOTIFY_ID);
                        }
                    }catch (Exception e){
                        // A failure while installing or notifying shows an error through complete,
                        // which also stops the service. onCompleted below still runs afterwards.
                        complete(getApplicationContext().getResources().getString(R.string.dl_download_error) +
                                3);
                    }

                    if (mCallback != null) {
                        mCallback.onCompleted(apkFile);
                    }
                    closeDownload();
                    break;
                // Posted by downloadApk just before the request is queued.
                case DOWNLOAD_STATE_START:
                    if (mCallback != null) {
                        mCallback.onStart();
                    }
                    break;
            }
        }
    };

    /**
     * Gets the manager if needed and registers the notification channel on Android O and later. It
     * then posts the initial ongoing connecting notification, which the handler updates in place
     * under NOTIFY_ID.
     */
    private void setNotification() {
        if (mNotificationManager == null) {
            mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Create the NotificationChannel
            NotificationChannel mChannel = new NotificationChannel("1001",
                    getString(R.string.dl_app_name), NotificationManager.IMPORTANCE_DEFAULT);
            mChannel.enableLights(true);
            mChannel.setLightColor(Color.RED);
            mChannel.setShowBadge(true);
            mNotificationManager.createNotificationChannel(mChannel);
        }
        mNotificationBuilder = new NotificationCompat.Builder(this, "1001");
        mNotificationBuilder.setContentTitle(getApplicationContext().getResources().getString(R.string.dl_download_start));
        mNotificationBuilder.setContentText(getApplicationContext().getResources().getString(R.string.dl_download_connecting_server));
        mNotificationBuilder.setOngoing(true);
        mNotificationBuilder.setSmallIcon(R.mipmap.fenreren_download);
        mNotificationBuilder.setLargeIcon(AppUpdateUtils.drawableToBitmap(AppUpdateUtils.getAppIcon(getApplicationContext())));
        mNotificationBuilder.setAutoCancel(true);
        mNotificationBuilder.setDefaults(Notification.DEFAULT_VIBRATE);
        mNotificationBuilder.setWhen(System.currentTimeMillis());
        Notification notification = mNotificationBuilder.build();
        mNotificationManager.notify(NOTIFY_ID, notification);
    }

    /**
     * Returns at once, and the outcome arrives through callback on the main thread. The caller
     * reaches this method through DownloadBinder.
     */
    public void downloadApk(final UpdateAppBean updateApp, final AppUpdateDownloadCallback callback) {
        mIsRunning = true;
        mCallback = callback;
        mUpdateAppBean = updateApp;
        // A null or empty URL is reported both through the callback and in the notification.
        // complete changes the notification only if a builder already exists.
        if (TextUtils.isEmpty(updateApp.getApkFileUrl())) {
            if (mCallback != null) {
                mCallback.onError(getApplicationContext().getResources().getString(R.string
                        .dl_download_address_error));
            }
            complete(getApplicationContext().getResources().getString(R.string.dl_download_address_error));
            return;
        }
        File file = AppUpdateUtils.getAppFile(updateApp);
        // A cached file counts as complete only when its MD5 is non-empty and equals the value
        // stored when an earlier download finished. A partial file hashes differently, so it is
        // downloaded again.
        if (!TextUtils.isEmpty(MD5Util.getFileMD5(file)) &&
                MD5Util.getFileMD5(file).equals(SPController.getInstance()
                .getString(AppUpdateUtils.getApkName(updateApp), ""))) {
            AppUpdateUtils.installApp(getApplicationContext(), file);
            if (mCallback != null) {
                mCallback.onCompleted(file);
            }
            closeDownload();
            return;
        }

        try {
            // Starting the service keeps it alive after clients unbind and triggers
            // onStartCommand, which builds the notification. If the system refuses the start with
            // IllegalStateException, the download is abandoned with an error.
            startService(new Intent(this, DownloadService.class));
        } catch (IllegalStateException e) {
            GSLog.warning("DownloadService IllegalStateException e : "+e.getMessage());
            if (mCallback != null) {
                mCallback.onError(getApplicationContext().getResources().getString(R.string.dl_download_error));
            }
            closeDownload();
            return;
        }


        mHandler.sendEmptyMessage(DOWNLOAD_STATE_START);
        Request request = new Request.Builder()
                .url(updateApp.getApkFileUrl())
                .build();

        // Creates a new client for each download. Its callbacks run on an OkHttp worker thread and
        // reach the main thread only through mHandler.
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message message = Message.obtain();
                message.what = DOWNLOAD_STATE_ERROR;
                message.obj = e.getMessage();
                mHandler.sendMessage(message);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // A missing body or a non-2xx status is reported as a generic download error.
                if (response.body() == null || !response.isSuccessful()) {
                    Message message = Message.obtain();
                    message.what = DOWNLOAD_STATE_ERROR;
                    message.obj = getApplicationContext().getResources().getString(R.string.dl_download_error);
                    mHandler.sendMessage(message);
                    return;
                }

                byte[] buff = new byte[1024];
                FileOutputStream fileOutputStream = null;
                InputStream inputStream = null;
                try {
                    inputStream = response.body().byteStream();
                    // contentLength is -1 when the server sends no length. In that case the
                    // maxResult > 0 test below fails and no progress is posted, though the file is
                    // still written.
                    long maxResult = response.body().contentLength();
                    File file = AppUpdateUtils.getAppFile(updateApp);
                    int preLength;
                    long moreResult = 0;
                    // An existing file is deleted and recreated, so the new download starts from
                    // an empty file.
                    if (file.exists()) {
                        file.delete();
                        file.createNewFile();
                    }
                    fileOutputStream = new FileOutputStream(file);
                    while ((preLength = inputStream.read(buff)) != -1) {
                        fileOutputStream.write(buff, 0, preLength);
                        moreResult += preLength;
                        // For example, 512 of 2048 bytes gives 0.25 * 100 = 25.
                        int progress = (int) ((moreResult * 1.0f / maxResult) * 100);
                        if (maxResult > 0 && rate != progress) {
                            Message message = Message.obtain();
                            message.what = DOWNLOAD_STATE_PORGRESS;
                            message.obj = maxResult;
                            message.arg1 = progress;
                            mHandler.sendMessage(message);
                            rate = progress;
                        }
                    }
                    fileOutputStream.flush();
                    Message message = Message.obtain();
                    message.what = DOWNLOAD_STATE_FINISH;
                    // The finish message carries the file, which the handler hashes and installs.
                    message.obj = file.getAbsoluteFile();
                    mHandler.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                    Message message = Message.obtain();
                    message.what = DOWNLOAD_STATE_ERROR;
                    message.obj = getApplicationContext().getResources().getString(R.string.dl_download_error);
                    mHandler.sendMessage(message);
                } finally {
                    // Both streams are closed whether or not the download succeeded. A failure
                    // while closing goes to complete.
                    try {
                        if (inputStream != null) {
                            inputStream.close();
                        }
                        if (fileOutputStream != null) {
                            fileOutputStream.close();
                        }
                    } catch (Exception e) {
                        complete(getApplicationContext().getResources().getString(R.string.dl_download_error));
                    }
                }
            }
        });

    }

    /**
     * Empties the title, sets errorMsg as the text, makes the notification auto-cancel and then
     * stops the service. Without a builder, only the stop happens.
     */
    private void complete(String errorMsg) {
        if (mNotificationBuilder != null) {
            mNotificationBuilder.setContentTitle("").setContentText(errorMsg);
            Notification notification2 = mNotificationBuilder.build();
            notification2.flags = Notification.FLAG_AUTO_CANCEL;
            mNotificationManager.notify(NOTIFY_ID, notification2);
        }
        closeDownload();
    }

    /**
     * Cancels the notification if a manager remains and clears the running flag. This covers a
     * stop that did not go through closeDownload.
     */
    @Override
    public void onDestroy() {
        if (mNotificationManager != null) {
            mNotificationManager.cancel(NOTIFY_ID);
            mNotificationManager = null;
        }
        mIsRunning = false;
        super.onDestroy();
    }

    /**
     * Ends a run by clearing the flag and asking the service to stop. A bound client keeps the
     * service alive until it unbinds.
     */
    private void closeDownload() {
        mIsRunning = false;
        stopSelf();
    }

    /**
     * Receives download events on the main thread. onProgress gets the percent and the total byte
     * count. onCompleted is also called directly when a cached file is installed.
     */
    public interface AppUpdateDownloadCallback {

        void onStart();

        void setMax(long max);

        void onProgress(float progress, long max);

        /**
         * 完成.
         */
        boolean onCompleted(File file);

        void onError(String msg);
    }

}
