package com.lornelia.gamestream.core.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import com.lornelia.base.db.SPController;
import com.evvovia.gamestream.core.utils.GSLog;
import com.lornelia.base.db.SPControllerLocal;
import com.lornelia.gamestream.core.ui.gamestream.GameStreamActivity;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyConfig;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.keyview.CRockerView;

import java.io.File;
import java.io.FileOutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Skins of the official keys and joysticks: loads the images from their URLs, shows them
 * (normal/pressed as a selector), and caches them as files named after the URL's last segment;
 * the key's SP entry marks the skin as cached.
 */
public class SelectorUtil {
    private static final OkHttpClient sClient = new OkHttpClient();
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    public static String getFilesPath(Context context) {
        return context.getFilesDir().getAbsolutePath();
    }

    public static boolean fileIsExists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).isFile();
    }

    /** The bytes at url, or null when it cannot be loaded. Blocks: call off the main thread. */
    public static byte[] loadImageFromNetToByte(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        try (Response response = sClient.newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                return null;
            }
            return response.body().bytes();
        } catch (Exception e) {
            GSLog.warning("SelectorUtil: cannot load " + url + ": " + e.getMessage());
            return null;
        }
    }

    private static String fileName(String url) {
        return url.lastIndexOf("/") != -1 ? url.substring(url.lastIndexOf("/") + 1) : url;
    }

    /** Saves the bitmap as PNG in dir, named after the last segment of url. */
    public static void saveFile(Bitmap bitmap, String dir, String url) {
        if (bitmap == null || TextUtils.isEmpty(dir) || TextUtils.isEmpty(url)) {
            return;
        }
        File file = new File(dir, fileName(url));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            GSLog.warning("SelectorUtil: cannot save " + file + ": " + e.getMessage());
        }
    }

    /** Shows normal, and pressed while the view is pressed. */
    public static void addSelectorFromDrawable(Drawable normal, Drawable pressed, ImageView imageView) {
        StateListDrawable selector = new StateListDrawable();
        selector.addState(new int[]{android.R.attr.state_pressed}, pressed);
        selector.addState(new int[]{}, normal);
        imageView.setImageDrawable(selector);
    }

    private static void markCached(String spKey) {
        if (GameStreamActivity.IS_LOCAL) {
            SPControllerLocal.getInstance().setStringValue(spKey, spKey);
        } else {
            SPController.getInstance().setStringValue(spKey, spKey);
        }
    }

    private static Bitmap decode(byte[] data) {
        return data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    /** Loads a key's normal and pressed images, shows them on imageView and caches them under name. */
    public static void addSeletorFromNet(final Context context, final String url, final String pressUrl,
                                         final String name, final String cacheDir, final ImageView imageView) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap normal = decode(loadImageFromNetToByte(url));
                final Bitmap pressed = decode(loadImageFromNetToByte(pressUrl));
                if (normal == null || pressed == null) {
                    return;
                }
                saveFile(normal, cacheDir, url);
                saveFile(pressed, cacheDir, pressUrl);
                markCached(name);
                sMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        addSelectorFromDrawable(new BitmapDrawable(context.getResources(), normal),
                                new BitmapDrawable(context.getResources(), pressed), imageView);
                    }
                });
            }
        }, "SelectorUtil").start();
    }

    /** Loads a joystick's background, button and pressed images, sets them on the view and caches them. */
    public static void addSeletorFromNetToByte(Context context, final KeyConfig keyConfig, final CRockerView rockerView,
                                               final String spKey, final String cacheDir) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final byte[] bg = loadImageFromNetToByte(keyConfig.getRockerBgImageUrl());
                final byte[] btn = loadImageFromNetToByte(keyConfig.getRockerButtonImageUrl());
                final byte[] press = loadImageFromNetToByte(keyConfig.getRockerPressImageUrl());
                if (bg == null || btn == null || press == null) {
                    return;
                }
                saveFile(decode(bg), cacheDir, keyConfig.getRockerBgImageUrl());
                saveFile(decode(btn), cacheDir, keyConfig.getRockerButtonImageUrl());
                saveFile(decode(press), cacheDir, keyConfig.getRockerPressImageUrl());
                markCached(spKey);
                sMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        rockerView.setRockerKeyConfig(keyConfig, true, bg, btn, press);
                    }
                });
            }
        }, "SelectorUtil").start();
    }
}
