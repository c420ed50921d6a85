/*
 * Turns a captured Image into a PNG under the public DCIM "DLPicture" folder on a background
 * thread, then asks the media scanner to index it and reports through the listener. onStartSave
 * runs first in onPreExecute; the pixels are then copied from the image's first plane, cropped and
 * written. Exactly one onSavePic follows: on a missing image, a write error or a missing context
 * it is sent from the worker thread, otherwise from the scan callback. mBitmap carries the decoded
 * bitmap from the worker into those callbacks.
 */
package com.evvovia.gamestream.core.task;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.Image;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.TextUtils;

import com.evvovia.gamestream.core.utils.CommonUtil;
import com.evvovia.gamestream.core.utils.GSLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;

/**
 * Descrip:异步保存截图图片
 *
 */
public class SaveScreenCutTask extends AsyncTask<Image, Void, Bitmap> implements MediaScannerConnection.OnScanCompletedListener {

    /**
     * Held weakly so a pending task does not keep the caller alive; if the context is gone by scan
     * time, a failure is reported instead.
     */
    private WeakReference<Context> mContextWeakReference;
    private OnSaveScreenCutTaskLister mListener;

    public SaveScreenCutTask(Context context, OnSaveScreenCutTaskLister listener) {
        mContextWeakReference = new WeakReference<>(context);
        mListener = listener;
    }

    /**
     * Volatile because it is written on the worker thread and read in onScanCompleted, which need
     * not run on that thread.
     */
    private volatile Bitmap mBitmap;

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (mListener != null) {
            mListener.onStartSave();
        }
    }

    @Override
    protected Bitmap doInBackground(Image... params) {
        // At this point mBitmap is still null, so the failure callback carries no bitmap.
        if (params == null || params.length < 1 || params[0] == null) {
            if (mListener != null){
                mListener.onSavePic(false, null, null, mBitmap);
            }
            return null;
        }

        File imageFile = null;
        Bitmap bitmap;
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "DLPicture");
        // mkdirs returns false when the folder already exists, so the result is only logged, never
        // checked.
        boolean isMkDirs = dir.mkdirs();
        GSLog.info("SaveScreenCutTask isMkDirs: " + isMkDirs);
        Image image = params[0];
        int width = image.getWidth();
        int height = image.getHeight();
        final Image.Plane[] planes = image.getPlanes();
        final ByteBuffer buffer = planes[0].getBuffer();
        int pixelStride = planes[0].getPixelStride();
        int rowStride = planes[0].getRowStride();
        // Rows may be padded; e.g. width 1080, pixelStride 4, rowStride 4352 gives 32 padding
        // bytes, so the bitmap is made 1088 pixels wide to consume each padded row, then cropped
        // back to 1080.
        int rowPadding = rowStride - pixelStride * width;
        // create bitmap
        bitmap = Bitmap.createBitmap(width + rowPadding / pixelStride, height, Bitmap.Config.ARGB_8888);
        bitmap.copyPixelsFromBuffer(buffer);
        // crop off the row padding
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height);

        // The image is closed once its pixels are copied; the buffer is not touched after this.
        image.close();

        if (bitmap != null) {
            try {
                // If getDate returns the same text for two saves, the earlier file is overwritten,
                // since FileOutputStream truncates it.
                imageFile = new File(dir, "DLPicture_" + CommonUtil.getDate() + ".png");
                if (!imageFile.exists()) {
                    boolean isCreateNewFile = imageFile.createNewFile();
                    GSLog.info("SaveScreenCutTask isCreateNewFile: " + isCreateNewFile);
                }
                try (FileOutputStream fileOutputStream = new FileOutputStream(imageFile)) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                    fileOutputStream.flush();
                    fileOutputStream.close();
                }
            } catch (IOException e) {
                if (mListener != null){
                    mListener.onSavePic(false, null, null, mBitmap);
                }
                return null;
            }
        }

        // Stored before scanning so onScanCompleted can hand the bitmap to the listener.
        mBitmap = bitmap;
        Context context = mContextWeakReference.get();
        // imageFile stays null only when the bitmap was null, so that case also ends here as a
        // failure.
        if (context != null && imageFile != null) {
            MediaScannerConnection.scanFile(context, new String[]{imageFile.toString()}, null, this);
        } else {
            if (mListener != null){
                mListener.onSavePic(false, null, null, mBitmap);
            }
        }
        // The return value goes to onPostExecute, which stores it again on the main thread.
        return bitmap;
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        super.onPostExecute(bitmap);
        mBitmap = bitmap;
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        // Success needs both a non-null uri and a non-empty path; anything else is reported as
        // failure with whatever the scanner returned.
        if (uri != null && !TextUtils.isEmpty(path) && mListener != null){
            // 保存的路径不为空
            mListener.onSavePic(true, path, uri, mBitmap);
        } else if (mListener != null){
            mListener.onSavePic(false, path, uri, mBitmap);
        }
    }

    /**
     * 保存图片的回调接口
     */
    public interface OnSaveScreenCutTaskLister {
        void onStartSave();
        void onSavePic(boolean isSuccess, String path, Uri uri, Bitmap bitmap);
    }
}
