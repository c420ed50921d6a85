/*
 * Downloads key skin images on background threads and writes them as PNG files into a "vkeyboard"
 * folder under the app's files directory. It then records a marker in one of two preference stores
 * and, back on the main thread, applies the images to a view. For a plain key the two bitmaps
 * become a state-list selector on an ImageView. For a rocker the three original byte arrays go to
 * the rocker view. A failed download ends the thread silently, with nothing cached, marked or
 * shown.
 */
package com.lornelia.gamestream.core.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.lornelia.base.db.SPController;
import com.lornelia.base.db.SPControllerLocal;
import com.lornelia.gamestream.core.ui.gamestream.GameStreamActivity;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyConfig;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.keyview.CRockerView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Official key skins: downloads the normal/pressed images, caches them as files under the app's files
 * folder (named after the last segment of their URL) and builds pressed/selected selectors from them.
 */
public class SelectorUtil {

    /**
     * Bound to the main looper so view updates posted from the download threads run on the UI
     * thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * Creates the folder on first use and returns its absolute path either way.
     */
    public static String getFilesPath(Context context) {
        File dir = new File(context.getFilesDir(), "vkeyboard");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    public static boolean fileIsExists(String path) {
        return path != null && new File(path).exists();
    }

    /**
     * Blocking, so it must run off the main thread. It returns the whole body only for HTTP 200,
     * and null for any other status, a timeout (10 s to connect, 10 s per read) or an error;
     * finally disconnects on every path.
     */
    public static byte[] loadImageFromNetToByte(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            // Copies in 8 KB chunks until read returns -1 at the end of the stream.
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            in.close();
            return out.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    public static void saveFile(Bitmap bitmap, String dir, String url) {
        if (bitmap == null || url == null) {
            return;
        }
        // The name is the text after the last '/', e.g. ".../skins/a_normal.png" gives
        // "a_normal.png"; with no '/', lastIndexOf gives -1 and the whole string is used. Two URLs
        // with the same last segment write the same file.
        File file = new File(dir, url.substring(url.lastIndexOf("/") + 1));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void addSelectorFromDrawable(Drawable normal, Drawable pressed, ImageView imageView) {
        StateListDrawable selector = new StateListDrawable();
        selector.addState(new int[]{android.R.attr.state_pressed}, pressed);
        selector.addState(new int[]{android.R.attr.state_selected}, pressed);
        // StateListDrawable picks the first entry that matches, so the empty state set must come
        // last as the fallback; pressed and selected both show the pressed image.
        selector.addState(new int[]{}, normal);
        imageView.setImageDrawable(selector);
    }

    /**
     * Downloads both skin images, caches them, marks {@code name} as cached and shows them on the view.
     */
    public static void addSeletorFromNet(final Context context, final String url, final String pressUrl, final String name,
                                         final String cacheDir, final ImageView imageView) {
        // Both downloads run one after the other on a new thread per call.
        new Thread(() -> {
            final byte[] normal = loadImageFromNetToByte(url);
            final byte[] pressed = loadImageFromNetToByte(pressUrl);
            // If either image is missing the whole skin is dropped, so no half pair is saved or
            // marked.
            if (normal == null || pressed == null) {
                return;
            }
            final Bitmap normalBp = BitmapFactory.decodeByteArray(normal, 0, normal.length);
            final Bitmap pressedBp = BitmapFactory.decodeByteArray(pressed, 0, pressed.length);
            if (normalBp == null || pressedBp == null) {
                return;
            }
            saveFile(normalBp, cacheDir, url);
            saveFile(pressedBp, cacheDir, pressUrl);
            // Marked only after both save attempts, so the marker is never written before the
            // files.
            markCached(name);
            // The drawables use the context's resources so density scaling applies, and the view
            // is touched only on the main thread.
            MAIN.post(() -> addSelectorFromDrawable(new BitmapDrawable(context.getResources(), normalBp),
                    new BitmapDrawable(context.getResources(), pressedBp), imageView));
        }).start();
    }

    /**
     * Downloads the three rocker images, caches them, marks {@code spKey} as cached and hands them to the rocker.
     */
    public static void addSeletorFromNetToByte(Context context, final KeyConfig keyConfig, final CRockerView rockerView,
                                               final String spKey, final String cacheDir) {
        new Thread(() -> {
            final byte[] bg = loadImageFromNetToByte(keyConfig.getRockerBgImageUrl());
            final byte[] btn = loadImageFromNetToByte(keyConfig.getRockerButtonImageUrl());
            final byte[] press = loadImageFromNetToByte(keyConfig.getRockerPressImageUrl());
            if (bg == null || btn == null || press == null) {
                return;
            }
            // Each image is decoded only to be written back out as a PNG file; the rocker itself
            // receives the downloaded bytes.
            saveFile(BitmapFactory.decodeByteArray(bg, 0, bg.length), cacheDir, keyConfig.getRockerBgImageUrl());
            saveFile(BitmapFactory.decodeByteArray(btn, 0, btn.length), cacheDir, keyConfig.getRockerButtonImageUrl());
            saveFile(BitmapFactory.decodeByteArray(press, 0, press.length), cacheDir, keyConfig.getRockerPressImageUrl());
            markCached(spKey);
            MAIN.post(() -> rockerView.setRockerKeyConfig(keyConfig, true, bg, btn, press));
        }).start();
    }

    /**
     * The marker stores the key as its own value; IS_LOCAL picks which store gets it, so any check
     * for it must read the same store.
     */
    private static void markCached(String key) {
        if (GameStreamActivity.IS_LOCAL) {
            SPControllerLocal.getInstance().setStringValue(key, key);
        } else {
            SPController.getInstance().setStringValue(key, key);
        }
    }
}
