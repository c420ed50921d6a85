/*
 * Lazily created singleton around Glide. Each method first checks that the view and its context
 * exist and does nothing otherwise, then starts a Glide request bound to the view's context that
 * loads into the view. One overload adds a size override, one reports the result through
 * IDLImageCallback, and two force GIF decoding.
 */
package com.lornelia.gamestream.core.loader;

import android.graphics.Bitmap;
import android.widget.ImageView;



import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * Loads pictures (resources, URLs, GIFs) into image views.
 */
public class DLImageLoader {
    /**
     * volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile DLImageLoader INSTANCE;

    public static DLImageLoader getInstance() {
        // The first check skips the lock once the instance exists; the second, inside the lock,
        // keeps two threads from both creating one.
        if (INSTANCE == null) {
            synchronized (DLImageLoader.class) {
                if (INSTANCE == null) {
                    INSTANCE = new DLImageLoader();
                }
            }
        }
        return INSTANCE;
    }

    private static boolean usable(ImageView view) {
        return view != null && view.getContext() != null;
    }

    public void displayImage(ImageView view, int resId) {
        if (usable(view)) {
            Glide.with(view.getContext()).load(resId).into(view);
        }
    }

    public void displayImage(ImageView view, int resId, int width, int height) {
        if (usable(view)) {
            // The override applies only when both sizes are positive. For example, 0 x 200 loads
            // at the view's own size.
            if (width > 0 && height > 0) {
                Glide.with(view.getContext()).load(resId).override(width, height).into(view);
            } else {
                Glide.with(view.getContext()).load(resId).into(view);
            }
        }
    }

    public void displayImage(ImageView view, String url) {
        if (usable(view)) {
            Glide.with(view.getContext()).load(url).into(view);
        }
    }

    public void displayImage(ImageView view, final String url, final IDLImageCallback callback) {
        if (!usable(view)) {
            return;
        }
        // asBitmap makes the listener receive a Bitmap, which is handed to onSuccess with the url.
        Glide.with(view.getContext()).asBitmap().load(url).listener(new RequestListener<Bitmap>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                if (callback != null) {
                    // Glide can pass a null exception, so a generic one naming the url is made and
                    // onFail always gets a throwable.
                    callback.onFail(e != null ? e : new Exception("image load failed: " + url));
                }
                // Returning false leaves Glide's own failure handling on the view in place.
                return false;
            }

            @Override
            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                if (callback != null) {
                    // Both success callbacks fire, the no-argument one first.
                    callback.onSuccess();
                    callback.onSuccess(url, resource);
                }
                // Returning false lets Glide still put the bitmap into the view.
                return false;
            }
        }).into(view);
    }

    public void displayGif(ImageView view, int resId) {
        if (usable(view)) {
            Glide.with(view.getContext()).asGif().load(resId).into(view);
        }
    }

    public void displayGif(ImageView view, String url) {
        if (usable(view)) {
            Glide.with(view.getContext()).asGif().load(url).into(view);
        }
    }
}
