/*
 * Turns a captured Image into a PNG saved under a DLPicture folder in DCIM, then asks the media
 * scanner to index it. The listener gets onStartSave on the main thread before the work starts.
 * The final onSavePic call comes either straight from the background thread when a step fails, or
 * from onScanCompleted once the scan ends. resultBitmap is written by the background thread, the
 * scan callback path and onPostExecute, and is read by whichever callback reports the result,
 * which is why it is volatile.
 */
package com.lornelia.gamestream.core.task;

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

public class SaveScreenCutTask extends AsyncTask<Image, Void, Bitmap> implements MediaScannerConnection.OnScanCompletedListener {
    /**
     * Held weakly so the task does not keep the Context alive; if it has been cleared by save
     * time, the scan is skipped and failure is reported.
     */
    private WeakReference<Context> contextRef;
    private OnSaveScreenCutTaskLister listener;
    private volatile Bitmap resultBitmap;

    public SaveScreenCutTask(Context context, OnSaveScreenCutTaskLister listener) {
        this.contextRef = new WeakReference<>(context);
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (listener != null)
            listener.onStartSave();
    }

    @Override
    protected Bitmap doInBackground(Image... mImages) {
        // Failure callbacks from here run on the background thread, not the UI thread, and
        // resultBitmap is still null at this point.
        if (mImages == null || mImages.length < 1 || mImages[0] == null) {
            if (listener != null)
                listener.onSavePic(false, null, null, resultBitmap);
            return null;
        }
        File pictureDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "DLPicture");
        // mkdirs also returns false when the folder already exists, so the result is only logged.
        boolean mkDirs = pictureDir.mkdirs();
        GSLog.info("SaveScreenCutTask isMkDirs: " + mkDirs);
        Image mImage = mImages[0];
        int width = mImage.getWidth();
        int height = mImage.getHeight();
        final Image.Plane[] planes = mImage.getPlanes();
        final ByteBuffer buffer = planes[0].getBuffer();
        int pixelStride = planes[0].getPixelStride();
        int rowStride = planes[0].getRowStride();
        int rowPadding = rowStride - pixelStride * width;
        Bitmap mScreenBitmap = Bitmap.createBitmap(width + rowPadding / pixelStride, height, Bitmap.Config.ARGB_8888);
        mScreenBitmap.copyPixelsFromBuffer(buffer);
        mScreenBitmap = Bitmap.createBitmap(mScreenBitmap, 0, 0, width, height);
        // The pixels have already been copied, so the Image can be released here.
        mImage.close();
        File file = null;
        if (mScreenBitmap != null) {
            try {
                file = new File(pictureDir, "DLPicture_" + CommonUtil.getDate() + ".png");
                if (!file.exists()) {
                    boolean createNewFile = file.createNewFile();
                    GSLog.info("SaveScreenCutTask isCreateNewFile: " + createNewFile);
                }
                // try-with-resources closes the stream even if compress or flush throws.
                try (FileOutputStream out = new FileOutputStream(file)) {
                    mScreenBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                    out.flush();
                }
            } catch (IOException e) {
                if (listener != null)
                    listener.onSavePic(false, null, null, resultBitmap);
                return null;
            }
        }
        // Set before the scan starts so that onScanCompleted can hand the bitmap to the listener.
        resultBitmap = mScreenBitmap;
        Context context = contextRef.get();
        if (context != null && file != null) {
            MediaScannerConnection.scanFile(context, new String[]{file.toString()}, null, this);
        } else {
            if (listener != null)
                listener.onSavePic(false, null, null, resultBitmap);
        }
        return mScreenBitmap;
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        super.onPostExecute(bitmap);
        // Stores the same bitmap again; the scan callback may fire before or after this runs.
        this.resultBitmap = bitmap;
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        // Success requires both a non-empty path and a non-null Uri from the scanner.
        if (uri == null || TextUtils.isEmpty(path)) {
            if (listener != null)
                listener.onSavePic(false, path, uri, resultBitmap);
        } else {
            if (listener != null)
                listener.onSavePic(true, path, uri, resultBitmap);
        }
    }

    public interface OnSaveScreenCutTaskLister {
        void onStartSave();

        void onSavePic(boolean success, String path, Uri uri, Bitmap bitmap);
    }
}
