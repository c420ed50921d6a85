/*
 * Saves a bitmap as a PNG under DCIM/DLPicture on a background thread, asks the media scanner to
 * index it, and reports the outcome through OnDownloadImageListener. Failures before the scan are
 * reported from doInBackground, and the scan's own result is reported from onScanCompleted.
 */
package com.lornelia.gamestream.core.task;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.TextUtils;

import com.lornelia.gamestream.core.utils.CommonUtils;
import com.evvovia.gamestream.core.utils.GSLog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;

public class DownloadImageTask extends AsyncTask<String, Void, Boolean> implements MediaScannerConnection.OnScanCompletedListener {

    /**
     * Weak, so a pending task does not keep the context alive; if it has been collected, nothing
     * is written and failure is reported.
     */
    private WeakReference<Context> mContextWeakReference;
    private Bitmap mBitmap;
    private OnDownloadImageListener mListener;

    public DownloadImageTask(Context context, Bitmap bitmap, OnDownloadImageListener listener) {
        mContextWeakReference = new WeakReference<>(context);
        mBitmap = bitmap;
        mListener = listener;
    }

    @Override
    protected Boolean doInBackground(String... strings) {
        // The folder is created if missing; a failed mkdirs is only logged, and the write below
        // then fails and is reported.
        File picDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "DLPicture");
        if (!picDir.exists()){
            boolean isSuc = picDir.mkdirs();
            GSLog.info("isSuc: "+isSuc);
        }
        String inputImagePath = strings[0];
        Context context = mContextWeakReference.get();
        File outputImage = null;
        if (null != context) {
            outputImage = new File(picDir, "DLPicture_" + CommonUtils.getDate() + ".png");
            try (FileOutputStream fos = new FileOutputStream(outputImage.getAbsolutePath())) {
                // PNG is lossless, so the quality value 100 does not change the output.
                mBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            } catch (Exception e) {
                // The partly written file is deleted before failure is reported.
                outputImage.delete();
                if (null != mListener) {
                    mListener.onDownload(false, null, null);
                }
                return false;
            }
        }
        if (null == outputImage) {
            if (null != mListener) {
                mListener.onDownload(false, null, null);
            }
            return false;
        }
        // Returns true as soon as the scan is requested; the listener learns of success only
        // later, in onScanCompleted.
        MediaScannerConnection.scanFile(context, new String[]{outputImage.toString()}, null, this);
        return true;
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        if (null != mListener) {
            // An empty path or a null uri from the scanner is reported as failure.
            if (TextUtils.isEmpty(path) || null == uri) {
                mListener.onDownload(false, null, null);
            } else {
                mListener.onDownload(true, path, uri);
            }
        }
    }

    public interface OnDownloadImageListener {

        void onDownload(boolean isSuccess, String path, Uri uri);

    }

}
