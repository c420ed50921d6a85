/*
 * Starts a filter or crop activity in this app for the first selected image, choosing it by intent
 * action. isDirectSkip returns at once: false when no target is wanted, true otherwise. A
 * background thread compresses the image and then starts the activity from the UI thread, passing
 * the compressed path and the group id as extras.
 */
package com.beltetra.matisse.internal.utils;

import android.app.Activity;
import android.content.Intent;

import com.beltetra.matisse.internal.entity.Item;
import com.beltetra.matisse.internal.model.SelectedItemCollection;

import java.io.File;
import java.io.IOException;

public class TargetPageUtil {

    private static final String ACTION_FILTER = "xyz.heychat.android.ui.filter.HeychatMomentFilterImageActivity";
    private static final String ACTION_CROP = "xyz.heychat.android.ui.filter.HeychatCropImgActivity";

    /**
     * Extra keys put on the launch intent.
     */
    public static final String IT_GROUP_ID = "group_id";//群组id
    public static final String IT_LOCAL_PATH = "key_pic_localPath";//相册选择的图片路径
    public static final String IT_NEED_ROTATE = "need_rotate";//需要旋转,默认都需要旋转，此参数为true时不需要旋转

    /**
     * Name of the compression subfolder under external cache, shared with CommonUtil.
     */
    public static final String COMPRESS_FOLDER = "compress_cache";//压缩路径


    /**
     * 是否需要跳转到对应的目标页面，对于用户选择的图片做处理
     *
     * @param originalType -1 不跳转，1 滤镜页面，2 裁剪页面
     * @return
     */
    public static boolean isDirectSkip(final int originalType, final Activity activity, SelectedItemCollection collection, String groupId) {
        // -1 means stay on the current page; nothing is started.
        if (originalType == -1) {
            return false;
        }
        final Intent intent = new Intent();
        // Values other than 1 and 2 leave the action unset, yet the launch still goes ahead and
        // true is returned.
        if (originalType == 1) {
            //表示对应跳转到滤镜处理页面
            intent.setAction(ACTION_FILTER);
        } else if (originalType == 2) {
            //表示对应跳转到裁剪图片
            intent.setAction(ACTION_CROP);
        }
        // Resolved on the calling thread from the first selected item only, so the collection must
        // not be empty.
        String localPath = PathUtils.getPath(activity, ((Item) collection.asList().get(0)).getContentUri());
        new Thread(new Runnable() {
            @Override
            public void run() {
                String operFile = null;
                try {
                    // When the path is null, operFile stays null and the intent carries a null
                    // path extra.
                    if (localPath != null) {
                        //将原始文件，进行压缩
                        operFile = ImageCompressUtil.compress(new File(localPath),
                                CommonUtil.getImageCacheDir(activity, COMPRESS_FOLDER), 500).getAbsolutePath();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    // On IOException the uncompressed original path is sent instead.
                    operFile = localPath;
                }
                intent.putExtra(IT_LOCAL_PATH, operFile);//压缩后的文件路径
                intent.putExtra(IT_GROUP_ID, groupId);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Setting the package limits intent resolution to this app's own components.
                intent.setPackage(activity.getPackageName());
                // Compression happens off the UI thread, but startActivity is handed back to it.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activity.startActivity(intent);
                    }
                });
            }
        }).start();

        // true means the launch is scheduled, not that the activity has started.
        return true;
    }
}
