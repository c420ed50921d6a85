/*
 * Turns content URIs into Image records, reads screen and status bar sizes, converts dp to px and
 * finds a named cache folder under external cache. asImageOfUri resolves each URI to a file path
 * through PathUtils on a background thread. When compression is enabled in SelectionSpec, it
 * compresses the file into the folder that getImageCacheDir returns, then hands the whole list to
 * the callback on the main thread. The screen size helpers return 0 when no WindowManager is
 * available.
 */
package com.beltetra.matisse.internal.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.beltetra.matisse.internal.entity.SelectionSpec;
import com.beltetra.matisse.internal.model.Image;
import com.beltetra.matisse.listener.ResultCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 公共工具
 */
public class CommonUtil {

    /**
     * uri转图片信息（子线程处理，主线程回调）
     *
     * @param context
     * @param uriList
     * @param callback
     */
    public static void asImageOfUri(final Context context, final List<Uri> uriList, final ResultCallback callback) {
        // Path resolution and compression run on a new thread, so the method returns at once and
        // the result arrives only through callback.
        new Thread(() -> {
            final List<Image> images = new ArrayList<>();
            String path;
            for (Uri uri : uriList) {
                path = PathUtils.getPath(context, uri);
                // URIs that PathUtils cannot resolve are dropped, so the list can be shorter than
                // uriList or even empty.
                if (path == null) {
                    continue;
                }
                // origin stays empty when compression is off, when compression fails or when no
                // output file comes back.
                String origin = "";
                if (SelectionSpec.getInstance().compress) {
                    try {
                        File srcFile = new File(path);
                        // Compressed output goes into the COMPRESS_FOLDER subfolder of external
                        // cache.
                        File dstFile = ImageCompressUtil.compress(srcFile, CommonUtil.getImageCacheDir(context, TargetPageUtil.COMPRESS_FOLDER), 500);
                        if (dstFile != null)
                            origin = dstFile.getAbsolutePath();
                    } catch (Exception e) {
                        // A failed compression is only logged, and the image is still added with
                        // an empty origin.
                        e.printStackTrace();
                    }
                }
                images.add(new Image(path, origin, SelectionSpec.getInstance().compress, uri));
            }
            // Posting to the main looper makes onResult run on the UI thread, once, after every
            // URI has been processed.
            new Handler(Looper.getMainLooper()).post(() -> callback.onResult(images));
        }).start();
    }

    /**
     * 获取屏幕宽度
     *
     * @param context
     * @return
     */
    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) {
            return 0;
        }
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);

        return dm.widthPixels;
    }

    /**
     * 获取屏幕高度
     *
     * @param context
     * @return
     */
    public static int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) {
            return 0;
        }
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);

        return dm.heightPixels;
    }

    /**
     * dp转px
     *
     * @param context
     * @param dpValue
     * @return
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel: 10dp at
        // density 2.75 gives 27.5 + 0.5 = 28.0, so 28 instead of 27.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 获取缓存地址
     *
     * @param context
     * @param folderName 缓存目录名称
     * @return
     */
    public static String getImageCacheDir(Context context, String folderName) {
        File cacheDir = context.getExternalCacheDir();
        if (cacheDir != null) {
            File mCropCacheFolder = new File(cacheDir, folderName);
            // mkdirs returns false when the folder already exists, so the extra checks accept an
            // existing directory; null is returned only when the folder can neither be created nor
            // found as a directory.
            if (!mCropCacheFolder.mkdirs() && (!mCropCacheFolder.exists() || !mCropCacheFolder.isDirectory())) {
            } else {
                return mCropCacheFolder.getAbsolutePath();
            }
        }
        // Also reached when external cache storage is unavailable.
        return null;
    }

    /**
     * 获取状态栏高度
     *
     * @param context
     * @return
     */
    public static int getStatusBarHeight(Context context) {
        // Looks up the platform's status_bar_height dimension by name in the android package and
        // returns its size in pixels.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return context.getResources().getDimensionPixelSize(resourceId);
    }

}
