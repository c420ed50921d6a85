/*
 * Runs as a singleton that configures Fresco once, with a size-limited disk cache under the app
 * cache directory. It also downloads remote images and saves them as PNG files. init must run
 * before saveImageFromDataSource, because the latter depends on Fresco.getImagePipeline(). init
 * also fills mStrStarterPath with a starter directory under the cache dir. A fetched bitmap is
 * resized toward the global source size and written through saveBitmap. Its path is then stored
 * under KEY_STARTER_IMAGE_PATH, and a pipeline failure stores an empty string.
 */
package com.fenreren.cloud.components.fresco;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.lornelia.base.db.SPController;
import com.evvovia.gamestream.core.utils.GSLog;
import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.common.util.ByteConstants;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.fenreren.cloud.components.BeltetraApplication;
import com.fenreren.cloud.core.common.GlobalConfig;
import com.fenreren.cloud.util.DLFileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 功能描述：管理Fresco图片库
 */
public class FrescoLoader {

    /**
     * Set only after Fresco.initialize returns, so later init calls return early. An exception
     * thrown earlier leaves it false.
     */
    private boolean hasInit;

    /**
     * 配置图片的的保存路径以及保存文件夹的名称
     */
    private static final String IMAGE_PIPELINE_CACHE_DIR = "ImagePipeLine";
    /**
     * The disk cache allows 100 MB normally, dropping to 60 MB when disk space is low and 20 MB
     * when it is very low.
     */
    private static final int MAX_DISK_CACHE_SIZE = 100 * ByteConstants.MB;
    private static final int MAX_DISK_CACHE_LOW_SIZE = 60 * ByteConstants.MB;
    private static final int MAX_DISK_CACHE_VERYLOW_SIZE = 20 * ByteConstants.MB;


    /**
     * Stays null until init runs. For example, a cache dir of "/c" gives "/c/starter/".
     */
    public String mStrStarterPath;
    public static final String STARTER_IMAGE = "starter.png";
    public static final String KEY_STARTER_IMAGE_PATH = "KEY_STARTER_IMAGE_PATH";

    private static final String TAG = "FrescoLoader";

    /**
     * The holder class creates the instance lazily on the first getInstance call, relying on JVM
     * class-initialization guarantees.
     */
    private static class FrescoLoaderHoler {
        final private static FrescoLoader INSTANCE = new FrescoLoader();
    }

    public static FrescoLoader getInstance() {
        return FrescoLoaderHoler.INSTANCE;
    }

    public void init(Context context) {
        if (hasInit) {
            GSLog.info("FrescoLoader hasInit");
            return;
        }
        long time = System.currentTimeMillis();
        ImagePipelineConfig.Builder cBuilder = ImagePipelineConfig.newBuilder(context)
                .setDownsampleEnabled(true);
        String cachePath = DLFileUtils.getCacheDir(context);
        GSLog.info("FrescoLoader init");
        // An empty cache path throws before Fresco is initialized, which leaves hasInit false.
        if (TextUtils.isEmpty(cachePath)) {
            throw new IllegalStateException("the cache dir is null");
        }
        mStrStarterPath = cachePath + File.separator + "starter" + File.separator;
        GSLog.info("FrescoLoader --mStrStarterPath--> " + mStrStarterPath);
        if (!TextUtils.isEmpty(cachePath)) {
            // 指定缓存路径
            DiskCacheConfig.Builder builder = DiskCacheConfig.newBuilder(context).
                    setBaseDirectoryPath(new File(cachePath)).setBaseDirectoryName(IMAGE_PIPELINE_CACHE_DIR).
                    setMaxCacheSize(MAX_DISK_CACHE_SIZE).
                            setMaxCacheSizeOnLowDiskSpace(MAX_DISK_CACHE_LOW_SIZE).
                            setMaxCacheSizeOnVeryLowDiskSpace(MAX_DISK_CACHE_VERYLOW_SIZE);
            cBuilder.setMainDiskCacheConfig(builder.build());
        }
        ImagePipelineConfig config = cBuilder.build();
        Fresco.initialize(context, config);
        hasInit = true;
        GSLog.info("FrescoLoader init consume " + (System.currentTimeMillis() - time));
    }


    public void saveImageFromDataSource(String url, final String savePath, final String fileName) {

        ImageRequest request = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse(url))
                .setResizeOptions(new ResizeOptions(GlobalConfig.getInstance().srcWidth, GlobalConfig.getInstance().srcHeight))
                .setProgressiveRenderingEnabled(true)
                .build();
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        DataSource<CloseableReference<CloseableImage>> dataSource =
                imagePipeline.fetchDecodedImage(request, BeltetraApplication.getInstance());

        // CallerThreadExecutor runs these callbacks on whichever thread delivers the result, so
        // saveBitmap's file I/O also runs there.
        dataSource.subscribe(new BaseBitmapDataSubscriber() {
            @Override
            protected void onNewResultImpl(Bitmap bitmap) {
                if (bitmap != null) {
                    // When the bitmap is null or saving fails, the previously stored path stays
                    // unchanged. By contrast, onFailureImpl clears it.
                    String strPath = saveBitmap(bitmap, savePath, fileName);
                    if (!TextUtils.isEmpty(strPath)) {
                        SPController.getInstance().setStringValue(KEY_STARTER_IMAGE_PATH, strPath);
                        GSLog.info("FrescoLoader -------saveImageFromDataSource---success---> " + strPath);
                    } else {
                        GSLog.info("FrescoLoader -------saveImageFromDataSource---failed---> 1");
                    }
                } else {
                    GSLog.info("FrescoLoader -------saveImageFromDataSource---failed---> 2");
                }
            }

            @Override
            protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {

                SPController.getInstance().setStringValue(KEY_STARTER_IMAGE_PATH, "");
                GSLog.info("FrescoLoader -------saveImageFromDataSource---failed---> 3");
            }
        }, CallerThreadExecutor.getInstance());
    }


    /**
     * Writes the bitmap as a PNG at path/name, replacing any existing file, and returns path/name
     * as a string. It returns "" if the path is empty or any IOException occurs. That includes a
     * directory that mkdirs could not create, which makes the FileOutputStream constructor fail.
     */
    private String saveBitmap(Bitmap bitmap, String path, String name) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        File p = new File(path);
        if (!p.exists()) p.mkdirs();
        File file;
        try {
            file = new File(path, name);
            if (file.exists()) {
                file.delete();
            }
            FileOutputStream fos = new FileOutputStream(file.getAbsolutePath());
            try {
                // PNG is lossless, so the quality value 100 has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
            } finally {
                // The finally block closes the stream even when compress or flush throws. An
                // IOException then still returns "".
                fos.close();
            }
        } catch (IOException e) {
            return "";
        }
        return file.toString();
    }

}
