/*
 * Loads the picture at a URL into a Bitmap with Glide on a background thread, then starts
 * DownloadImageTask on the UI thread with that bitmap to store it. If the load fails, the listener
 * gets false and two nulls, and the task is never created.
 */
package com.lornelia.gamestream.core.tools;

import android.app.Activity;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.evvovia.gamestream.core.utils.GSLog;
import com.lornelia.gamestream.core.task.DownloadImageTask;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageTools {

    /** Fetches the picture at url and saves it to DCIM/DLPicture; the listener hears where it went. */
    public static void downloadImage(final Activity activity, final String url,
                                     final DownloadImageTask.OnDownloadImageListener listener) {
        // Each call makes its own single-thread executor; shutdown() right after execute still
        // lets the queued load run to the end, then the thread ends.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(() -> {
            Bitmap bitmap;
            try {
                // submit().get() blocks this worker thread until Glide returns the decoded bitmap
                // or throws.
                bitmap = Glide.with(activity.getApplicationContext()).asBitmap().load(url).submit().get();
            } catch (Exception e) {
                GSLog.warning("downloadImage " + url + ": " + e.getMessage());
                if (listener != null) {
                    listener.onDownload(false, null, null);
                }
                return;
            }
            final Bitmap loaded = bitmap;
            activity.runOnUiThread(() -> new DownloadImageTask(activity, loaded, listener).execute(url));
        });
        executor.shutdown();
    }
}
