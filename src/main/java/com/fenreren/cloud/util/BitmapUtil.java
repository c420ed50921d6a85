/*
 * Builds and saves bitmaps: drawBgBitmap paints a solid color behind a source image, saveImageDir
 * writes a bitmap to a JPEG or PNG file named by the current time and broadcasts it to the media
 * scanner, and getThumbnail and centerSquareScaleBitmap produce scaled-down copies. The methods
 * share no state.
 */
package com.fenreren.cloud.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.text.TextUtils;

import com.lanvivia.voicemodel.constants.ConstPath;
import com.fenreren.cloud.App;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**image转换的工具*/
public class BitmapUtil {

    /**
     * 绘制背景
     *
     */
    public static Bitmap drawBgBitmap(int bgColor, int resourceId) {
        return drawBgBitmap(bgColor, BitmapFactory.decodeResource(App.getInstance().getResources(), resourceId));
    }

    public static Bitmap drawBgBitmap(int bgColor, Bitmap srcBitmap) {
        Paint paint = new Paint();
        paint.setColor(bgColor);
        // The output keeps the source's size and config; the color fills it first and the source
        // is drawn on top, so transparent source pixels show the color.
        Bitmap bitmap = Bitmap.createBitmap(srcBitmap.getWidth(), srcBitmap.getHeight(), srcBitmap.getConfig());
        Canvas canvas = new Canvas(bitmap);
        canvas.drawRect(0, 0, srcBitmap.getWidth(), srcBitmap.getHeight(), paint);
        canvas.drawBitmap(srcBitmap, 0, 0, paint);
        return bitmap;
    }


    /**
     * 存储图片到相册
     */
    public static String saveImageToAlbum(Context cOntext, Bitmap bitmap) {
        return saveImageDir(cOntext, bitmap, ConstPath.ALBUM_PATH, false);
    }

    /**
     * 存储图片到指定目录
     */
    public static String saveImageDir(Context cOntext, Bitmap bitmap, String dir, boolean isPng) {
        if (cOntext == null || bitmap == null || TextUtils.isEmpty(dir)) {
            return null;
        }
        boolean saveSuccess = false;
        // The file name is the current time in milliseconds plus the chosen extension.
        File file = FileUtil.createFile(dir, System.currentTimeMillis() + (isPng ? ".png" : ".jpeg"));
        try {
            FileOutputStream outStream = new FileOutputStream(file);
            // Quality 100 is the highest setting and PNG ignores it. The path is returned only
            // when compress reports success; an IOException also yields null.
            boolean compressed = bitmap.compress(isPng ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, outStream);
            outStream.flush();
            outStream.close();
            saveSuccess = compressed;
            Uri uri = Uri.fromFile(file);
            if (cOntext != null) {
                // The scan broadcast lets the gallery pick up the new file.
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
                cOntext.sendBroadcast(intent);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return saveSuccess ? file.getAbsolutePath() : null;
    }


    public static Bitmap getThumbnail(Bitmap bitmap, int scale) {
        if (bitmap == null) {
            return null;
        }
        int height = bitmap.getHeight();
        int width = bitmap.getWidth();
        if (height == 0 || width == 0) {
            return null;
        }
        // Both sides are divided by scale with integer division, so 1000x600 with scale 4 gives
        // 250x150.
        return ThumbnailUtils.extractThumbnail(bitmap, width / scale, height / scale);
    }

    /**
     * 拉伸图片到指定边长，居中后进行裁切，返回正方形图片
     *
     * @param targetEdgeSize 返回图片边长
     * @return 正方形图
     */
    public static Bitmap centerSquareScaleBitmap(Bitmap bitmap, int targetEdgeSize) {
        if (null == bitmap || targetEdgeSize <= 0) {
            return null;
        }
        Bitmap result = bitmap;
        int originWidth = bitmap.getWidth();
        int originHeight = bitmap.getHeight();

        // 若图片本来就小于要求的尺寸, 直接返回原图
        if (originWidth <= targetEdgeSize || originHeight <= targetEdgeSize) {
            return result;
        }

        // 缩放
        int newWidth = originWidth;
        int newHeight = originHeight;

        // The shorter side is scaled to the target and the longer side by the same ratio: 400x200
        // with target 100 gives scaleEdge 400*100/200 = 200, so the scaled image is 200x100.
        int scaleEdge = Math.max(originWidth, originHeight) * targetEdgeSize / Math.min(originWidth, originHeight);

        if (originWidth > originHeight) {
            newHeight = targetEdgeSize;
            newWidth = scaleEdge;
        } else {
            newWidth = targetEdgeSize;
            newHeight = scaleEdge;
        }

        Bitmap scaleBitmap;
        try {
            scaleBitmap = Bitmap.createScaledBitmap(result, newWidth, newHeight, true);
        } catch (Exception e) {
            return null;
        }

        // 裁剪(从中间开始)
        int xTopLeft = (newWidth - targetEdgeSize) / 2;
        int yTopLeft = (newHeight - targetEdgeSize) / 2;

        try {
            result = Bitmap.createBitmap(scaleBitmap, xTopLeft, yTopLeft, targetEdgeSize, targetEdgeSize);
            // The intermediate bitmap is recycled only when createBitmap returned a new object, so
            // the returned bitmap is never recycled here.
            if (result != scaleBitmap) {
                scaleBitmap.recycle();
            }
        } catch (Exception e) {
            return null;
        }

        return result;
    }

}
