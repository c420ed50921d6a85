/*
 * Static helpers that start Glide image loads, either into an ImageView or with only a listener.
 * Each builds request options (disk cache strategy, placeholder and error images, transformation,
 * pixel override) and then either puts the result into a view with into() or starts the load
 * without a view through submit(). Most loadImage overloads only fill in defaults and pass through
 * to the private eight-argument loadImage, which applies an option only when it is non-zero or
 * non-null and swallows any exception. The other methods build their own requests: loadImageUrl
 * switches the view's scale type between CENTER and FIT_XY around the load, loadImageWthRes sets
 * the view's images from listener callbacks, and loadWebp, loadImg and loadImgToWebp first replace
 * a destroyed activity context. No state is kept between calls, and each call starts at most one
 * independent request.
 */
package com.lanvivia.voicemodel.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.integration.webp.decoder.WebpDrawable;
import com.bumptech.glide.integration.webp.decoder.WebpDrawableTransformation;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.bumptech.glide.request.target.Target;
import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.component.lifecycle.ActivityMgr;
import com.lanvivia.voicemodel.glide.GlideApp;
import com.lanvivia.voicemodel.glide.GlideRequest;

import java.nio.charset.Charset;
import java.security.MessageDigest;

public class GlideUtil<TranscodeType> {

    /**
     * Default resource used as the placeholder, and in several methods also as the error image,
     * whenever a caller gives none.
     */
    public static final int PLACEHOLDER = R.mipmap.icon_default_03;
    public static final int TYPE_CENTER_CROP = 10001;
    public static final int TYPE_FIX_CENTER = 10002;
    public static final int TYPE_CENTER_INSIDE = 10003;
    private static final int ERROR = R.mipmap.room_img_default_head;


    /**
     * Uses PLACEHOLDER as both the placeholder and the error image, with no transformation, no
     * size override and no listener.
     */
    public static void loadImage(Context context, Object urlOrRes, ImageView target) {
        loadImage(context, urlOrRes, target, PLACEHOLDER, null, 0, null);
    }

    /**
     * 加载图片
     *
     * @param urlOrRes 图片链接或资源Id 或File
     * @param target   目标ImageView
     */
    public static void loadImage(Context context, Object urlOrRes, ImageView target, int placeholderId) {
        loadImage(context, urlOrRes, target, placeholderId, null, 0, null);
    }


    /**
     * Same defaults as the shortest overload, but with requestListener attached; the values it
     * returns decide whether Glide still sets the result on target.
     */
    public static void loadImage(Context context, Object urlOrRes, ImageView target, RequestListener requestListener) {
        loadImage(context, urlOrRes, target, PLACEHOLDER, null, 0, requestListener);
    }

    public static void loadImage(Context context, Object urlOrRes, ImageView target, Transformation transformation) {
        loadImage(context, urlOrRes, target, PLACEHOLDER, transformation, 0, null);
    }

    public static void loadImage(Context context, Object urlOrRes, ImageView target, int placeholderId, Transformation transformation) {
        loadImage(context, urlOrRes, target, placeholderId, transformation, 0, null);
    }

    public static void loadImage(Context context, Object urlOrRes, ImageView target, Transformation transformation, int resize) {
        loadImage(context, urlOrRes, target, PLACEHOLDER, transformation, resize, null);
    }

    /**
     * The only overload whose error image can differ from the placeholder; passing 0 for either
     * leaves that image unset.
     */
    public static void loadImagePlaceholder(Context context, Object urlOrRes, int placeholderId, int errorId, ImageView target, Transformation transformation, int resize) {
        loadImage(context, urlOrRes, target, placeholderId, errorId, transformation, resize, null);
    }

    /**
     * Loads into a custom ImageViewTarget instead of the view itself, using urlEmptyPlaceHolder as
     * both the placeholder and the error image when it is non-zero; 0 sets neither. Unlike the
     * private loadImage, it has no destroyed-activity check and no exception catch.
     */
    public static void loadImagePlaceholder(Context context, Object path, final ImageView imageView, int urlEmptyPlaceHolder) {
        RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL);
        if (urlEmptyPlaceHolder != 0) {
            options.placeholder(urlEmptyPlaceHolder);
            options.error(urlEmptyPlaceHolder);
        }
        Glide.with(context)
                .load(path)
                .apply(options)
                .into(new ImageViewTarget<Drawable>(imageView) {
                    // Receives each resource Glide delivers, and null when the load is cleared,
                    // then sets it on the view directly and logs it.
                    @Override
                    protected void setResource(Drawable resource) {
                        imageView.setImageDrawable(resource);
                        LogUtil.d1(TAG, "setResource " + resource);
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                        // Passing null instead of the placeholder makes the base class set a null
                        // drawable rather than the placeholder, so a cleared view ends up blank.
                        super.onLoadCleared(null);
                        LogUtil.d1(TAG, "onLoadCleared  " + placeholder);
                        // An animated GIF handed in here is stopped and its callback detached, so
                        // it no longer drives redraws of the view; a BitmapDrawable is only
                        // logged.
                        if (placeholder instanceof GifDrawable) {
                            ((GifDrawable) placeholder).stop();
                            placeholder.setCallback(null);
                            LogUtil.d1(TAG, "onLoadCleared gift reset");
                        } else if (placeholder instanceof BitmapDrawable) {
                            LogUtil.d1(TAG, "onLoadCleared BitmapDrawable reset");
                        }

                    }
                });
    }

    /**
     * Same flow as the int-placeholder target method above, except that a Drawable serves as both
     * the placeholder and the error image when it is non-null.
     */
    public static void loadImage(Context context, Object path, final ImageView imageView, Drawable urlEmptyDrawable) {
        RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL);
        if (urlEmptyDrawable != null) {
            options.placeholder(urlEmptyDrawable);
            options.error(urlEmptyDrawable);
        }
        Glide.with(context)
                .load(path)
                .apply(options).
                into(new ImageViewTarget<Drawable>(imageView) {
                    @Override
                    protected void setResource(Drawable drawable) {
                        imageView.setImageDrawable(drawable);
                        LogUtil.d1(TAG, "setResource " + drawable);
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                        super.onLoadCleared(null);
                        LogUtil.d1(TAG, "onLoadCleared  " + placeholder);
                        if (placeholder instanceof GifDrawable) {
                            ((GifDrawable) placeholder).stop();
                            placeholder.setCallback(null);
                            LogUtil.d1(TAG, "onLoadCleared gift reset");
                        } else if (placeholder instanceof BitmapDrawable) {
                            LogUtil.d1(TAG, "onLoadCleared BitmapDrawable reset");
                        }

                    }
                });
    }

    public static void loadImage(Context context, Object urlOrRes, ImageView target, Transformation transformation, int resize, RequestListener requestListener) {
        loadImage(context, urlOrRes, target, PLACEHOLDER, transformation, resize, requestListener);
    }

    /**
     * Only reorders the arguments: placeholder comes before resize here and is passed on in the
     * position the private overload expects.
     */
    public static void loadImage(Context context, Object urlOrRes, ImageView target, Transformation transformation, int placeholder, int resize, RequestListener requestListener) {
        loadImage(context, urlOrRes, target, placeholder, transformation, resize, requestListener);
    }

    /**
     * Uses one id for both the placeholder and the error image.
     */
    private static void loadImage(Context context, Object urlOrRes, ImageView target, int urlEmptyPlaceHolder, Transformation transformation, int width, RequestListener requestListener) {
        loadImage(context, urlOrRes, target, urlEmptyPlaceHolder, urlEmptyPlaceHolder, transformation, width, requestListener);
    }

    /**
     * Each option setter is skipped for 0 or null, so Glide's defaults apply there;
     * DiskCacheStrategy.ALL is always set.
     */
    private static void loadImage(Context context, Object urlOrRes, ImageView target
            , int urlEmptyPlaceHolder
            , int urlErrorPlaceHolder
            , Transformation transformation
            , int width
            , RequestListener requestListener) {
        try {
            // Skips the load when the context is an Activity for which
            // Utils.checkActivityOnDestroy returns true; a context that is not an Activity goes
            // straight on.
            if (context instanceof Activity && Utils.checkActivityOnDestroy((Activity) context)) {
                return;
            }
            RequestOptions options = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.ALL);

            if (urlEmptyPlaceHolder != 0) {
                options.placeholder(urlEmptyPlaceHolder);
            }

            if (urlErrorPlaceHolder != 0) {
                options.error(urlErrorPlaceHolder);
            }

            if (transformation != null) {
                options.transform(transformation);
            }

            if (width != 0) {
                // override(width) asks for a square size in pixels; for example, width 200 gives a
                // 200x200 request.
                options.override(width);
            }

            RequestBuilder<Drawable> drawableRequestBuilder = Glide.with(context).load(urlOrRes).apply(options);

            if (requestListener != null) {
                drawableRequestBuilder.addListener(requestListener);
            }

            // With a view, the result goes into it. Without one, submit() still starts the load,
            // so only the listener and the caches see the result.
            if (target != null) {
                drawableRequestBuilder.into(target);
            } else {
                drawableRequestBuilder.submit();
            }
        } catch (Exception e) {
            // Any exception thrown while building or starting the request is printed and dropped,
            // so the caller gets no signal of it.
            e.printStackTrace();
        }
    }

    public static void loadGif(Context context, Object path, ImageView imageView) {
        Glide.with(context).asGif().load(path).into(imageView);
    }

    public static void loadBitmap(Context context, Object path, ImageView imageView) {
        Glide.with(context).asBitmap().load(path).into(imageView);
    }

    /**
     * isBitmap chooses a still Bitmap decode or a GIF decode; with DiskCacheStrategy.NONE, nothing
     * is written to the disk cache.
     */
    public static void loadGifOrBitmap(Context context, Object path, ImageView imageView, boolean isBitmap) {
        if (isBitmap) {
            Glide.with(context).asBitmap().load(path).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE)).into(imageView);
        } else {
            Glide.with(context).asGif().load(path).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE)).into(imageView);
        }
    }

    private static final String TAG = "GlideUtil";

    /**
     * Loads with memory and disk caching both turned off and switches the view's scale type:
     * CENTER before the load when no placeholder is given, and FIT_XY once a resource is ready.
     */
    public static void loadImageUrl(Context context, Object path, ImageView imageView, int urlEmptyPlaceHolder, int width) {
        RequestOptions requestOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL);
        LogUtil.d1(TAG, "加载头像 previous = " + urlEmptyPlaceHolder);
        if (urlEmptyPlaceHolder != 0) {
            requestOptions.placeholder(urlEmptyPlaceHolder);
        } else {
            // With no placeholder, the view keeps whatever it shows centred at natural size until
            // the result arrives.
            if (imageView != null && imageView.getScaleType() != ImageView.ScaleType.CENTER) {
                imageView.setScaleType(ImageView.ScaleType.CENTER);
            }
        }
        if (urlEmptyPlaceHolder != 0) {
            requestOptions.error(urlEmptyPlaceHolder);
        }
        // These calls replace the ALL strategy set when the options were created, so every call
        // fetches the source again instead of reading from a cache.
        requestOptions.skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE);

        if (width != 0) {
            requestOptions.override(width);
        }

        RequestBuilder<Drawable> drawableRequestBuilder = Glide.with(context).load(path).apply(requestOptions);

        drawableRequestBuilder.addListener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                LogUtil.d1(TAG, "加载头像1 onLoadFailed");
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                LogUtil.d1(TAG, "加载头像1 onResourceReady");
                // The scale type changes before the drawable is set, because returning false still
                // lets Glide deliver the resource to the view; on failure the scale type stays as
                // it was.
                if (imageView != null && imageView.getScaleType() != ImageView.ScaleType.FIT_XY) {
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                }
                return false;
            }
        });

        // Without a view, submit() still runs the load so that the listener fires.
        if (imageView != null) {
            drawableRequestBuilder.into(imageView);
        } else {
            drawableRequestBuilder.submit();
        }
    }


    /**
     * Drawable variant of the method above; it keeps DiskCacheStrategy.ALL and memory caching, so
     * repeat loads can be served from a cache.
     */
    public static void loadImageUrl(Context context, Object path, ImageView imageView, Drawable urlEmptyDrawable, int width) {
        RequestOptions requestOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL);
        LogUtil.d1(TAG, "加载头像 previous = " + urlEmptyDrawable);
        if (urlEmptyDrawable != null) {
            requestOptions.placeholder(urlEmptyDrawable);
        } else {
            if (imageView != null && imageView.getScaleType() != ImageView.ScaleType.CENTER) {
                imageView.setScaleType(ImageView.ScaleType.CENTER);
            }
        }
        if (urlEmptyDrawable != null) {
            requestOptions.error(urlEmptyDrawable);
        }

        if (width != 0) {
            requestOptions.override(width);
        }

        RequestBuilder<Drawable> drawableRequestBuilder = Glide.with(context).load(path).apply(requestOptions);

        drawableRequestBuilder.addListener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                LogUtil.d1(TAG, "加载头像 onLoadFailed");
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                LogUtil.d1(TAG, "加载头像 onResourceReady");
                if (imageView != null && imageView.getScaleType() != ImageView.ScaleType.FIT_XY) {
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                }
                return false;
            }
        });

        if (imageView != null) {
            drawableRequestBuilder.into(imageView);
        } else {
            drawableRequestBuilder.submit();
        }
    }

    private static final String ID = "com.bumptech.glide.load.resource.bitmap.gift.transfrom1";
    static String STRING_CHARSET_NAME = "UTF-8";
    static Charset CHARSET = Charset.forName(STRING_CHARSET_NAME);
    private static final byte[] ID_BYTES = ID.getBytes(Charset.forName(STRING_CHARSET_NAME));
    private static final int VERSION_2 = 1;

    /**
     * Starts a load with no view, with the size converted from dp by ScreenUtil.dp2px.
     * requestListener must be non-null, because both callbacks forward to it and return its
     * answer.
     */
    public static void prepareGift(Object object, Context context, final RequestListener<Drawable> requestListener
            , boolean skipMemoryCache, int dpWidth, int dpHeight) {
        GlideRequest<Drawable> request = GlideApp
                .with(context)
                .load(object)
                .skipMemoryCache(skipMemoryCache)
                .override(ScreenUtil.dp2px(dpWidth), ScreenUtil.dp2px(dpHeight))
                .addListener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return requestListener.onLoadFailed(e, model, target, isFirstResource);
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        return requestListener.onResourceReady(resource, model, target, dataSource, isFirstResource);
                    }
                });
        // dpWidth 0 selects submit() with no explicit size; otherwise the same converted width and
        // height are passed to submit as well as to override.
        if (dpWidth == 0)
            request.submit();
        else
            request.submit(ScreenUtil.dp2px(dpWidth), ScreenUtil.dp2px(dpHeight));
    }

    /**
     * view only supplies the context and must be non-null. The result is never put into view; it
     * reaches the caller only through requestListener, which must be non-null.
     */
    public static void loadWebp(Object object, ImageView view, final RequestListener<Drawable> requestListener, boolean skipMemoryCache, int dpWidth, int dpHeight) {
        Context context = view.getContext();
        if (context == null) {
            return;
        }
        // From API 17 on, a destroyed activity is replaced by whatever
        // ActivityMgr.INST.getLastActivity returns, so the load can still run.
        if (context instanceof Activity) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if (((Activity) context).isDestroyed()) {
                    context = ActivityMgr.INST.getLastActivity();
                }
            }
        }
        // The check runs again on the context, which may have been swapped, and gives up if that
        // one is also reported as destroyed.
        if (context instanceof Activity) {
            if (Utils.checkActivityOnDestroy((Activity) context))
                return;
        }
        GlideApp.with(context)
                .load(object)
                .skipMemoryCache(false)
                .optionalTransform(WebpDrawable.class, new WebpDrawableTransformation(new BitmapTransformation() {
                    @Override
                    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
                        return toTransform;
                    }

                    @Override
                    public void updateDiskCacheKey(MessageDigest messageDigest) {
                    }
                }))
                .addListener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return requestListener.onLoadFailed(e, model, target, isFirstResource);
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        return requestListener.onResourceReady(resource, model, target, dataSource, isFirstResource);
                    }
                })
                .submit();
    }

    /**
     * Sets only an error image (PLACEHOLDER), so nothing is shown while loading. Width and height
     * are in dp and are applied only when both are non-zero; for example, 48 and 0 leave the size
     * unset.
     */
    public static void loadImageNoPlaceholder(Context context, Object path, ImageView imageView, Transformation transformation, int width, int height) {
        RequestOptions requestOptions = new RequestOptions()
                .error(PLACEHOLDER)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        if (transformation != null) {
            requestOptions.transform(transformation);
        }
        if (width != 0 && height != 0) {
            requestOptions.override(ScreenUtil.dp2px(width), ScreenUtil.dp2px(height));
        }
        Glide.with(context).load(path).apply(requestOptions).into(imageView);
    }

    /**
     * Same as loadImageNoPlaceholder, but PLACEHOLDER is also shown while loading.
     */
    public static void loadImage(Context context, Object path, ImageView imageView, Transformation transformation, int width, int height) {
        RequestOptions requestOptions = new RequestOptions()
                .placeholder(PLACEHOLDER)
                .error(PLACEHOLDER)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        if (transformation != null) {
            requestOptions.transform(transformation);
        }
        if (width != 0 && height != 0) {
            requestOptions.override(ScreenUtil.dp2px(width), ScreenUtil.dp2px(height));
        }
        Glide.with(context).load(path).apply(requestOptions).into(imageView);
    }

    public static void loadImage(Context context, Object path, ImageView imageView, Transformation transformation, int width, int height, int placeholder) {
        RequestOptions requestOptions = new RequestOptions()
                .placeholder(placeholder == 0 ? PLACEHOLDER : placeholder)
                .error(placeholder == 0 ? PLACEHOLDER : placeholder)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        if (transformation != null) {
            requestOptions.transform(transformation);
        }
        if (width != 0 && height != 0) {
            requestOptions.override(ScreenUtil.dp2px(width), ScreenUtil.dp2px(height));
        }
        Glide.with(context).load(path).apply(requestOptions).into(imageView);
    }

    /**
     * Load with no view: the same dp-to-pixel pair goes to both override and submit. If either
     * side is 0, neither is set and submit() runs with no explicit size.
     */
    public static void loadImage(Context context, Object path, Transformation transformation, int width, int height, RequestListener requestListener) {
        RequestOptions requestOptions = new RequestOptions().placeholder(PLACEHOLDER).error(PLACEHOLDER).diskCacheStrategy(DiskCacheStrategy.ALL);
        if (transformation != null) {
            requestOptions.transform(transformation);
        }
        if (width != 0 && height != 0)
            requestOptions.override(ScreenUtil.dp2px(width), ScreenUtil.dp2px(height));
        RequestBuilder<Drawable> requestBuilder = Glide.with(context).load(path).apply(requestOptions).addListener(requestListener);
        if (width != 0 && height != 0)
            requestBuilder.submit(ScreenUtil.dp2px(width), ScreenUtil.dp2px(height));
        else
            requestBuilder.submit();
    }

    /**
     * The request is submitted without a target, and the listener updates imageView itself. resize
     * goes to override as raw pixels but to submit after ScreenUtil.dp2px conversion.
     */
    public static void loadImageWthRes(Context context, Object path, final ImageView imageView, Transformation transformation, int resize, final int successRes, final int errorRes) {
        RequestOptions requestOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL);
        if (transformation != null) {
            requestOptions.transform(transformation);
        }
        if (resize != 0) {
            requestOptions.override(resize);
        }
        RequestBuilder<Drawable> drawableRequestBuilder = Glide.with(context).load(path).apply(requestOptions);
        drawableRequestBuilder
                .addListener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // post queues the view changes on the view's message queue instead of
                        // touching the view inside the Glide callback; on failure, the view shows
                        // errorRes centred.
                        imageView.post(() -> {
                            imageView.setScaleType(ImageView.ScaleType.CENTER);
                            imageView.setImageResource(errorRes);
                        });
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // On success, successRes becomes the background and the loaded drawable
                        // becomes the image, both centred without scaling.
                        imageView.post(() -> {
                            imageView.setScaleType(ImageView.ScaleType.CENTER);
                            imageView.setBackgroundResource(successRes);
                            imageView.setImageDrawable(resource);
                        });
                        return false;
                    }
                });

        if (resize != 0)
            drawableRequestBuilder.submit(ScreenUtil.dp2px(resize), ScreenUtil.dp2px(resize));
        else
            drawableRequestBuilder.submit();
    }

    /**
     * Load with no view, reported only through requestListener, which must be non-null; it uses
     * the same destroyed-activity swap and check as loadWebp.
     */
    public static void loadImg(Context context, Object path, final RequestListener<Drawable> requestListener) {
        if (context instanceof Activity) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if (((Activity) context).isDestroyed()) {
                    context = ActivityMgr.INST.getLastActivity();
                }
            }
        }
        if (context instanceof Activity) {
            if (Utils.checkActivityOnDestroy((Activity) context))
                return;
        }
        GlideApp.with(context)
                .load(path)
                .skipMemoryCache(false)
                .addListener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return requestListener.onLoadFailed(e, model, target, isFirstResource);
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        return requestListener.onResourceReady(resource, model, target, dataSource, isFirstResource);
                    }
                })
                .submit();
    }

    /**
     * Same context handling and pass-through WebP transform as loadWebp, but the result goes
     * straight into imageView.
     */
    public static void loadImgToWebp(Context context, Object path, ImageView imageView) {
        if (context instanceof Activity) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if (((Activity) context).isDestroyed()) {
                    context = ActivityMgr.INST.getLastActivity();
                }
            }
        }
        if (context instanceof Activity) {
            if (Utils.checkActivityOnDestroy((Activity) context))
                return;
        }
        GlideApp.with(context)
                .load(path)
                .skipMemoryCache(false)
                .optionalTransform(WebpDrawable.class, new WebpDrawableTransformation(new BitmapTransformation() {
                    @Override
                    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
                        return toTransform;
                    }

                    @Override
                    public void updateDiskCacheKey(MessageDigest messageDigest) {
                    }
                }))
                .into(imageView);
    }

}
