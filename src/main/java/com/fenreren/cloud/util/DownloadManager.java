/*
 * Downloads app packages through the FileDownloader library and reports progress to one shared
 * DownloadListener. download starts a task that is saved under the download directory, with the
 * AppInfo as its tag and this object as the library listener. The library then calls pending,
 * progress, paused, completed or error, and each forwards the tagged AppInfo, a percentage and a
 * status byte. A map from app id to download id lets pause, getState and isDownloading find a
 * task, and completed and error drop its entry.
 */
package com.fenreren.cloud.util;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.beltetra.matisse.utils.MLog;
import com.fenreren.cloud.App;
import com.fenreren.cloud.bean.AppInfo;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.model.FileDownloadStatus;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class DownloadManager extends FileDownloadListener {

    private static DownloadManager mInstance;
    /**
     * Keyed by app id, it holds the first download id recorded for an app until that task
     * completes or fails.
     */
    private final Map<String, Integer> mDownloadIdCache = new HashMap<>();
    /**
     * One percentage shared by all tasks: completed, paused and error report whatever value the
     * latest pending or progress call computed, which may belong to another task.
     */
    private int mProgress;
    private DownloadListener mListener;

    private DownloadManager() {
    }


    /**
     * Sets up FileDownloader with the context; it must run before download or any other
     * FileDownloader call.
     */
    public static void init(Context context) {
        FileDownloader.init(context);
    }

    public static DownloadManager create() {
        if (mInstance == null) {
            mInstance = new DownloadManager();
        }
        return mInstance;
    }

    public void setDownloadListener(DownloadListener listener) {
        this.mListener = listener;
    }

    public int download(AppInfo appInfo) {
        return download(appInfo, mListener);
    }

    /**
     * Returns -1 for a missing AppInfo or package name, 0 when external storage is not mounted,
     * and otherwise the library's download id.
     */
    public int download(AppInfo appInfo, DownloadListener listener) {
        if (appInfo == null || appInfo.getPackage_name() == null) {
            return -1;
        }

        boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        if (!sdCardExist) {
            return 0;
        }
        String downloadUrl = appInfo.getUrl();
        MLog.i("ming", "downloadUrl:" + downloadUrl);

        int downloadId = FileDownloader.getImpl().create(downloadUrl)
                .setPath(getAppSavePath(downloadUrl))
                .setTag(appInfo)
                .setListener(this)
                .start();

        // A repeat download for an app already in the map keeps the earlier id, so pause and
        // getState still target that id.
        if (!mDownloadIdCache.containsKey(appInfo.getId())) {
            mDownloadIdCache.put(appInfo.getId(), downloadId);
        }

        // Replaces the shared listener after the task starts, so the new listener also receives
        // reports for every other running task.
        mListener = listener;
        return downloadId;
    }

    public boolean pause(String appId) {

        if (mDownloadIdCache.containsKey(appId)) {
            FileDownloader.getImpl().pause(mDownloadIdCache.get(appId));
            return true;
        }
        return false;
    }


    public int getState(String appId) {

        if (mDownloadIdCache.containsKey(appId)) {
            return FileDownloader.getImpl().getStatus(mDownloadIdCache.get(appId), null);
        }
        return -1;
    }


    public boolean isDownloading(String appId) {
        if (mDownloadIdCache.containsKey(appId)) {
            return FileDownloadStatus.isIng((byte) getState(appId));
        }
        return false;
    }

    public interface DownloadListener {
        /**
         * 下载监听
         *
         * @param appInfo    应用资源
         * @param progress   下载进度
         * @param state      下载状态,-3 成功,-2 暂停, -1 失败, 1 等待, 3 下载中
         */
        void downloadState(AppInfo appInfo, int progress, byte state);
    }

    /**
     * Takes the text after the last slash as the file name and prepends the download directory
     * directly, so that directory string must end with a separator. For a/b/app.apk the name is
     * app.apk. A URL ending in a slash yields name.apk, and one with no slash is used whole.
     */
    public static String getAppSavePath(String url) {
        if (url == null || "".equals(url)) {
            return "";
        }
        int index = url.lastIndexOf("/");
        String filename = url.substring(index + 1);
        if (TextUtils.isEmpty(filename)) {
            filename = "name.apk";
        }
        return App.getDownloadDir() + filename;
    }

    public static boolean appFileIsExist(String url) {
        if (url == null || "".equals(url)) {
            return false;
        }

        final String path = getAppSavePath(url);
        File file = new File(path);
        return file.exists();
    }

    /**
     * 检查文件是否完整下载
     */
    public static boolean appFileIsDamaged(Context context, String url) {


        if (url == null || "".equals(url)) {
            return false;
        }
        final String path = getAppSavePath(url);
        File file = new File(path);
        if (!file.exists()) {
            return false;
        }
        // A version of "0" from the APK reader counts as damaged, while a missing file is reported
        // as not damaged.
        String version = ApkInfoUtil.getApkFileVersion(context, file.getAbsolutePath());
        if ("0".equals(version)) {
            return true;
        }


        return false;
    }

    public static void deleteApkFile(String url) {
        if (url == null || "".equals(url)) {
            return;
        }

        final String path = getAppSavePath(url);
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }

    }

    /**
     * 删除指定目录下的文件
     */
    public static boolean deleteDir(String filePath) {
        if (filePath == null) {
            return false;
        }

        File file = new File(filePath);
        if (!file.exists()) {
            MLog.e("ming", "删除文件失败:" + filePath + "不存在！");
            return false;
        } else {
            if (!file.isDirectory()) {
                MLog.e("ming", filePath + "非文件夹路径");
                return false;
            }
        }

        // Only direct children are deleted and failed deletes are ignored, so non-empty subfolders
        // remain and true is returned anyway; the folder itself is kept.
        File[] files = file.listFiles();
        if (files == null) {
            return false;
        }

        for (File f : files) {
            f.delete();
        }
        return true;
    }

    @Override
    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {

        // Percent of bytes so far: 512 of 2048 gives 25. With both at 0 the float division is NaN,
        // which casts to 0.
        mProgress = (int) ((soFarBytes / (float) totalBytes) * 100);
        if (mListener != null) {
            mListener.downloadState((AppInfo) task.getTag(), mProgress, FileDownloadStatus.pending);
        }
    }

    @Override
    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {

        mProgress = (int) ((soFarBytes / (float) totalBytes) * 100);
        if (mListener != null) {
            mListener.downloadState((AppInfo) task.getTag(), mProgress, FileDownloadStatus.progress);
        }
    }

    @Override
    protected void completed(BaseDownloadTask task) {

        if (mListener != null) {
            mListener.downloadState((AppInfo) task.getTag(), mProgress, FileDownloadStatus.completed);
        }
        // the cache is keyed by app id, so the entry is removed by its download id value
        mDownloadIdCache.values().remove(task.getId());
    }

    @Override
    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {

        if (mListener != null) {
            mListener.downloadState((AppInfo) task.getTag(), mProgress, FileDownloadStatus.paused);
        }
    }

    @Override
    protected void error(BaseDownloadTask task, Throwable e) {

        if (mListener != null) {
            mListener.downloadState((AppInfo) task.getTag(), mProgress, FileDownloadStatus.error);
        }
        // Removing the id lets a later download of the same app record its new id, since download
        // adds ids only for absent keys.
        mDownloadIdCache.values().remove(task.getId());
        Log.i("ming", "downloadErr:" + e.getMessage());

    }

    @Override
    protected void warn(BaseDownloadTask task) {
    }

}
