/*
 * Wraps Glide so callers can load a URL, resource id, file path or any Glide model into an
 * ImageView, or into a custom target, with one call. Most loaders first check that the host
 * Activity or Fragment is still usable and the source is present; otherwise they do nothing. Each
 * loader then builds RequestOptions for placeholder, disk and memory caching, and an optional
 * rounded, circular, sized or original-size result. RoundTransform draws the rounded corners and
 * keys its disk cache entries by radius. The asBitmap family hands decoded bitmaps to an
 * OnBitmapCallback, optionally blurred first.
 */
package com.fenreren.cloud.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.beltetra.matisse.utils.MLog;
import com.fenreren.cloud.R;

import java.io.File;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.Objects;

public class GlideUtil {

    /**
     * Both constants point at the same drawable, so a failed load would look the same as one still
     * in progress.
     */
    private static final int PLACEHOLDER = R.drawable.shape_default_placeholder;
    private static final int ERROR = R.drawable.shape_default_placeholder;
    /**
     * Encoded once as UTF-8 into ID_BYTES and fed, together with the radius, into RoundTransform's
     * disk cache key, so rounded results stay apart from other cached entries.
     */
    private static final String ID = "com.fenreren.cloud";
    private static final String STRING_CHARSET_NAME = "UTF-8";
    private static final Charset CHARSET = Charset.forName(STRING_CHARSET_NAME);
    private static final byte[] ID_BYTES = ID.getBytes(CHARSET);

    /**
     * Activity loaders skip the request when the Activity is null or finishing, the view is null,
     * or the URL is null or empty. Any exception thrown while building or starting the request is
     * caught and ignored.
     */
    public static void loadUrl(Activity context, ImageView imageView, String url) {
        try {
            if (context != null && !context.isFinishing() && imageView != null && url != null && !"".equals(url)) {
                Glide.with(context).load(url)
                        .apply(new RequestOptions()
                                .placeholder(PLACEHOLDER)
                                .diskCacheStrategy(DiskCacheStrategy.ALL))
                        .into(imageView);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Same as the three-argument form, but applies RoundTransform, so the radius is given in dp
     * and converted to pixels by the transform.
     */
    public static void loadUrl(Activity context, ImageView imageView, String url, int radius) {
        try {
            if (context != null && !context.isFinishing() && imageView != null && url != null && !"".equals(url)) {
                Glide.with(context).load(url)
                        .apply(new RequestOptions()
                                .transform(new RoundTransform(radius))
                                .placeholder(PLACEHOLDER)
                                .diskCacheStrategy(DiskCacheStrategy.ALL))
                        .into(imageView);
            }
        } catch (Exception e) {
        }
    }

    /**
     * override asks Glide to decode at width by height pixels instead of the view's measured size,
     * before the corner rounding runs.
     */
    public static void loadUrl(Activity context, ImageView imageView, String url, int width, int height, int radius) {
        try {
            if (context != null && !context.isFinishing() && imageView != null && url != null && !"".equals(url)) {
                Glide.with(context).load(url)
                        .apply(new RequestOptions().override(width, height)
                                .fitCenter()//如果图片比imageview图片小，则拉伸图片
                                .transform(new RoundTransform(radius))
                                .placeholder(PLACEHOLDER)
                                .diskCacheStrategy(DiskCacheStrategy.ALL))
                        .into(imageView);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Same request as the sized, rounded loadUrl but with no placeholder, so the view keeps
     * whatever it showed until the image arrives.
     */
    public static void loadUrlNoPlaceholder(Activity context, ImageView imageView, String url, int width, int height, int radius) {
        try {
            if (context != null && !context.isFinishing() && imageView != null && url != null && !"".equals(url)) {
                Glide.with(context).load(url)
                        .apply(new RequestOptions().override(width, height)
                                .fitCenter()//如果图片比imageview图片小，则拉伸图片
                                .transform(new RoundTransform(radius))
                                .diskCacheStrategy(DiskCacheStrategy.ALL))
                        .into(imageView);
            }
        } catch (Exception e) {
        }
    }

    /**
     * A resource id of 0 is treated as no image. Disk caching is off because the source is already
     * packaged in the app.
     */
    public static void loadRes(Activity context, ImageView imageView, int resId) {
        try {
            if (context != null && !context.isFinishing() && imageView != null && resId != 0) {
                Glide.with(context).load(resId)
                        .apply(new RequestOptions()
                                .placeholder(PLACEHOLDER)
                                .diskCacheStrategy(DiskCacheStrategy.NONE))
                        .into(imageView);
            }
        } catch (Exception e) {
        }
    }

    /**
     * The string is a local file system path wrapped in a File, not a URL; disk caching is off
     * since the file is already on the device.
     */
    public static void loadFile(Activity context, ImageView imageView, String url) {
        try {
            if (context != null && !context.isFinishing() && imageView != null && url != null && !"".equals(url)) {
                Glide.with(context).load(new File(url))
                        .apply(new RequestOptions()
                                .placeholder(PLACEHOLDER)
                                .diskCacheStrategy(DiskCacheStrategy.NONE))
                        .into(imageView);
            }
        } catch (Exception e) {
        }
    }

    public static void loadRes(Activity context, ImageView imageView, int resId, int radius) {
        try {
            if (context != null && !context.isFinishing() && imageView != null && resId != 0) {
                Glide.with(context).load(resId)
                        .apply(new RequestOptions()
                                .transform(new RoundTransform(radius))
                                .placeholder(PLACEHOLDER)
                                .diskCacheStrategy(DiskCacheStrategy.NONE))
                        .into(imageView);
            }
        } catch (Exception e) {
        }
    }

    /**
     * circleCrop crops the image to a circle, and a separate circular placeholder matches that
     * shape. Nothing is written to the disk cache for these requests.
     */
    public static void loadCicleUrl(Activity context, ImageView imageView, String url) {
        try {
            if (context != null && !context.isFinishing() && imageView != null && url != null && !"".equals(url)) {
                Glide.with(context).load(url)
                        .apply(new RequestOptions()
                                .circleCrop()//CircleCrop 圆形裁剪方式
                                .placeholder(R.drawable.shape_default_circle_placeholder)//占位图
                                .diskCacheStrategy(DiskCacheStrategy.NONE))
                        .into(imageView);
            }
        } catch (Exception e) {
        }
    }

    /**
     * fragment的url加载
     *
     * @param fragment
     * @param imageView
     * @param url
     */
    public static void loadUrl(Fragment fragment, ImageView imageView, String url) {
        // Unlike the other Fragment loaders, this one uses TextUtils.isEmpty for the URL and
        // checks only that the Fragment is attached, not whether its Activity is finishing.
        try {
            if (fragment != null && imageView != null && !TextUtils.isEmpty(url)) {
                if (fragment.getActivity() != null) {
                    Glide.with(fragment).load(url)
                            .apply(new RequestOptions()
                                    .placeholder(PLACEHOLDER)
                                    .diskCacheStrategy(DiskCacheStrategy.ALL))
                            .into(imageView);
                }
            }
        } catch (Exception e) {
        }
    }

    public static void loadUrl(Fragment fragment, ImageView imageView, String url, int radius) {
        try {
            if (fragment != null && imageView != null && url != null && !"".equals(url)) {
                // getActivity() returns null once the Fragment is detached, so both checks must
                // pass before Glide.with(fragment) binds the request to the Fragment's lifecycle.
                if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
                    Glide.with(fragment).load(url)
                            .apply(new RequestOptions()
                                    .transform(new RoundTransform(radius))
                                    .placeholder(PLACEHOLDER)
                                    .diskCacheStrategy(DiskCacheStrategy.ALL))
                            .into(imageView);
                }
            }
        } catch (Exception e) {
        }
    }

    public static void loadRes(Fragment fragment, ImageView imageView, int resId) {
        try {
            if (fragment != null && imageView != null && resId != 0) {
                if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
                    Glide.with(fragment).load(resId)
                            .apply(new RequestOptions()
                                    .placeholder(PLACEHOLDER)
                                    .diskCacheStrategy(DiskCacheStrategy.NONE))
                            .into(imageView);
                }
            }
        } catch (Exception e) {
        }
    }

    public static void loadRes(Fragment fragment, ImageView imageView, int resId, int radius) {
        try {
            if (fragment != null && imageView != null && resId != 0) {
                if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
                    Glide.with(fragment).load(resId)
                            .apply(new RequestOptions()
                                    .transform(new RoundTransform(radius))
                                    .placeholder(PLACEHOLDER)
                                    .diskCacheStrategy(DiskCacheStrategy.NONE))
                            .into(imageView);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * The string is treated as a file path, as in the Activity version, with the extra
     * attached-and-not-finishing check on the Fragment.
     */
    public static void loadFile(Fragment fragment, ImageView imageView, String url) {
        try {
            if (fragment != null && imageView != null && url != null && !"".equals(url)) {
                if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
                    Glide.with(fragment).load(new File(url))
                            .apply(new RequestOptions()
                                    .placeholder(PLACEHOLDER)
                                    .diskCacheStrategy(DiskCacheStrategy.NONE))
                            .into(imageView);
                }
            }
        } catch (Exception e) {
        }
    }

    public static void loadCicleUrl(Fragment fragment, ImageView imageView, String url) {
        try {
            if (fragment != null && imageView != null && url != null && !"".equals(url)) {
                if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
                    Glide.with(fragment).load(url)
                            .apply(new RequestOptions()
                                    .circleCrop()//CircleCrop 圆形裁剪方式
                                    .placeholder(R.drawable.shape_default_circle_placeholder)//占位图
                                    .diskCacheStrategy(DiskCacheStrategy.NONE))
                            .into(imageView);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Context loaders check only for null, with no lifecycle test. When the argument's static type
     * is Activity, Java picks the Activity overload instead, because it is the more specific
     * match.
     */
    public static void loadUrl(Context context, ImageView imageView, String url) {
        try {
            if (context != null && imageView != null && url != null && !"".equals(url)) {
                // skipMemoryCache(true) makes each call decode again from the disk cache or
                // network instead of reusing an in-memory bitmap.
                Glide.with(context).load(url)
                        .apply(new RequestOptions()
                                .skipMemoryCache(true)
                                .placeholder(PLACEHOLDER)
                                .diskCacheStrategy(DiskCacheStrategy.ALL))
                        .into(imageView);
            }
        } catch (Exception e) {
        }
    }

    /**
     * The only loader here that logs the exception message on failure instead of ignoring it.
     */
    public static void loadUrl(Context context, ImageView imageView, String url, int radius) {
        try {
            if (context != null && imageView != null && !TextUtils.isEmpty(url)) {
                Glide.with(context).load(url)
                        .apply(new RequestOptions()
                                .transform(new RoundTransform(radius))
                                .placeholder(PLACEHOLDER)
                                .diskCacheStrategy(DiskCacheStrategy.ALL))
                        .into(imageView);
            }
        } catch (Exception e) {
            Log.i("ming", "loadimg:" + e.getMessage());
        }
    }

    /**
     * No placeholder is set, and the try block sits inside the guard, so invalid arguments never
     * reach Glide.
     */
    public static void loadRes(Context context, ImageView imageView, int resId) {
        if (context != null && imageView != null && resId != 0) {
            try {
                Glide.with(context).load(resId)
                        .apply(new RequestOptions()
                                .diskCacheStrategy(DiskCacheStrategy.NONE))
                        .into(imageView);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Loads into a SimpleTarget instead of the view, so Glide picks the decode size and does not
     * apply the view's scaling. The drawable is set only once it is ready, with no placeholder.
     */
    public static void loadBg(Context context, ImageView img, String url) {

        try {
            if (context != null && img != null && url != null && !"".equals(url)) {
                Glide.with(context).load(url).apply(new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)).into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        img.setImageDrawable(resource);
                    }
                });
            }
        } catch (Exception e) {
        }

    }

    /**
     * Same as loadBg but bypasses the memory cache, so repeated calls re-read from disk or the
     * network.
     */
    public static void load(Context context, ImageView img, String url) {

        try {
            if (context != null && img != null && url != null && !"".equals(url)) {
                Glide.with(context).load(url).apply(new RequestOptions()
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)).into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        img.setImageDrawable(resource);
                    }
                });
            }
        } catch (Exception e) {
        }
    }

    /**
     * Rounds the corners of the whole bitmap at its decoded size. The radius is fixed at
     * construction, in pixels derived from dp.
     */
    public static class RoundTransform extends BitmapTransformation {

        private float radius;

        public RoundTransform() {
            this(5);
        }

        public RoundTransform(int dp) {
            // Uses the system display density, so for example density 3.0 and dp 5 give a radius
            // of 15 pixels. The no-argument constructor passes 5 dp.
            radius = Resources.getSystem().getDisplayMetrics().density * dp;
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            return roundCrop(pool, toTransform);
        }

        private Bitmap roundCrop(BitmapPool pool, Bitmap source) {
            if (source == null) return null;

            // Reuses a pooled ARGB_8888 bitmap of matching size when one is available, and falls
            // back to a new one if the pool returns null. ARGB_8888 keeps an alpha channel, so the
            // cut-off corners stay transparent.
            Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
            if (result == null) {
                result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
            }

            Canvas canvas = new Canvas(result);
            Paint paint = new Paint();
            // The shader paints source pixels at the same coordinates they occupy in the source.
            // CLAMP only matters outside the bitmap, which the rectangle never reaches.
            paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            paint.setAntiAlias(true);
            RectF rectF = new RectF(0f, 0f, source.getWidth(), source.getHeight());
            // Only pixels inside the rounded rectangle are drawn. The corners keep whatever the
            // result bitmap held beforehand.
            canvas.drawRoundRect(rectF, radius, radius, paint);
            return result;
        }


        @Override
        public void updateDiskCacheKey(MessageDigest messageDigest) {
            messageDigest.update(ID_BYTES);
            messageDigest.update(String.valueOf(radius).getBytes(CHARSET));
        }
    }

    //下载远程图片，并缓存到默认路径
    public static void downloadImg(Context context, String url, int width, int height) {
        try {
            // Fetches the image into Glide's disk cache without displaying it. The returned future
            // is discarded, so the call only starts the download.
            Glide.with(context).load(url).downloadOnly(width, height);
        } catch (Exception e) {
        }
    }

    //下载远程图片，并回调到指定的target
    public static void downloadImg(Context context, String url, SimpleTarget<Drawable> simpleTarget) {
        try {
            // The caller's target receives the drawable. The memory cache is skipped, but the
            // fetched data is still kept on disk.
            Glide.with(context).load(url).apply(new RequestOptions()
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)).into(simpleTarget);
        } catch (Exception e) {
        }
    }

    /**
     * asBitmap makes Glide decode to a Bitmap before it reaches the target. A failure is logged
     * through MLog instead of being ignored.
     */
    public static void downloadImg(Context context, String url, Target<Bitmap> bitmapTarget) {
        try {
            Glide.with(context)
                    .asBitmap()
                    .load(url)
                    .apply(new RequestOptions()
                            .diskCacheStrategy(DiskCacheStrategy.ALL))
                    .into(bitmapTarget);
        } catch (Exception e) {
            MLog.e("cz_tag", e.getMessage());
        }
    }

    /**
     * 加载图片 默认加载{@link R.drawable.shape_default_placeholder}占位图
     *
     * @param requester activity,fragment,context均可
     * @param model     String url,Uri,File,R.drawable.image
     * @param view      目标ImageView
     */
    public static void loadImage(Object requester, Object model, ImageView view) {
        loadImage(requester, model, view, R.drawable.shape_default_placeholder);
    }

    /**
     * 加载图片
     *
     * @param requester       activity,fragment,context均可
     * @param model           String url,Uri,File,R.drawable.image
     * @param view            目标ImageView
     * @param placeholderRes  占位图
     */
    public static void loadImage(Object requester, Object model, ImageView view, int placeholderRes) {
        // The placeholder resource doubles as the error image. The memory cache is always skipped
        // here, while results are still kept on disk.
        RequestOptions options = new RequestOptions().skipMemoryCache(true).placeholder(placeholderRes).error(placeholderRes).diskCacheStrategy(DiskCacheStrategy.ALL);
        // Fragment is tested first because it is not a Context. Activity must be tested before
        // Context because every Activity is also a Context. A null requester, or any other type,
        // matches no branch and nothing is loaded.
        if (requester instanceof Fragment) {
            FragmentActivity fragmentActivity = ((Fragment) requester).getActivity();
            if (fragmentActivity == null || fragmentActivity.isDestroyed())
                return;
            Glide.with((Fragment) requester).load(model).apply(options).into(view);
        } else if (requester instanceof Activity) {
            if (((Activity) requester).isDestroyed()) return;
            Glide.with((Context) requester).load(model).apply(options).into(view);
        } else if (requester instanceof Context) {
            // Plain Contexts such as the application get no lifecycle check, so the request is not
            // tied to any screen.
            Glide.with((Context) requester).load(model).apply(options).into(view);
        }
    }

    /**
     * @param requester       activity,fragment,context均可
     * @param model           String url,Uri,File,R.drawable.image
     * @param view            目标ImageView
     * @param skipMemoryCache 是否跳过内存缓存
     */
    public static void loadImage(Object requester, Object model, ImageView view, boolean skipMemoryCache) {
        loadImage(requester, model, view, R.drawable.shape_default_placeholder, skipMemoryCache);
    }

    /**
     * @param requester       activity,fragment,context均可
     * @param model           String url,Uri,File,R.drawable.image
     * @param view            目标ImageView
     * @param placeholderRes  占位图
     * @param skipMemoryCache 是否跳过内存缓存
     */
    public static void loadImage(Object requester, Object model, ImageView view, int placeholderRes, boolean skipMemoryCache) {
        // Identical dispatch to the four-argument overload, but the caller chooses whether to skip
        // the memory cache.
        RequestOptions options = new RequestOptions().skipMemoryCache(skipMemoryCache).placeholder(placeholderRes).error(placeholderRes).diskCacheStrategy(DiskCacheStrategy.ALL);
        if (requester instanceof Fragment) {
            FragmentActivity fragmentActivity = ((Fragment) requester).getActivity();
            if (fragmentActivity == null || fragmentActivity.isDestroyed())
                return;
            Glide.with((Fragment) requester).load(model).apply(options).into(view);
        } else if (requester instanceof Activity) {
            if (((Activity) requester).isDestroyed()) return;
            Glide.with((Context) requester).load(model).apply(options).into(view);
        } else if (requester instanceof Context) {
            Glide.with((Context) requester).load(model).apply(options).into(view);
        }
    }

    /**
     * 加载图片
     *
     * @param model     String url,Uri,File,R.drawable.image
     * @param imageView
     * @param isCache
     */
    public static void loadImage(Context context, Object model, ImageView imageView, boolean isCache) {
        //设置占位图和错误图
        RequestOptions requestOptions = new RequestOptions().placeholder(R.drawable.shape_default_placeholder).error(R.drawable.shape_default_placeholder).diskCacheStrategy(isCache ? DiskCacheStrategy.ALL : DiskCacheStrategy.NONE);
        // No null or lifecycle checks. isCache true caches everything on disk, while false writes
        // nothing to the disk cache.
        Glide.with(context).load(model).apply(requestOptions).into(imageView);
    }

    /**
     * 加载为Bitmap
     *
     * @param requester        activity,fragment,context均可
     * @param model            String url,Uri,File,R.drawable.image
     * @param imageView        目标ImageView
     * @param onBitmapCallback Bitmap回调
     */
    public static void asBitmap(Object requester, Object model, final ImageView imageView, final OnBitmapCallback onBitmapCallback) {
        // A size is given to the target only when the view is non-null and already laid out. For
        // example, a 300 by 200 view yields a 300 by 200 request, while an unmeasured view falls
        // back to the size-less target.
        boolean wrapCreate = imageView != null && imageView.getWidth() > 0 && imageView.getHeight() > 0;
        // Both targets deliver to the callback when one is given, and otherwise put the bitmap
        // straight into the view.
        SimpleTarget<Bitmap> target = wrapCreate ? new SimpleTarget<Bitmap>(imageView.getWidth(), imageView.getHeight()) {
            @Override
            public void onResourceReady(@NonNull Bitmap bitmap, Transition<? super Bitmap> transition) {
                if (onBitmapCallback != null) {
                    onBitmapCallback.onBitmapCallback(bitmap);
                } else {
                    imageView.setImageBitmap(bitmap);
                }
            }
        } : new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap bitmap, Transition<? super Bitmap> transition) {
                if (onBitmapCallback != null) {
                    onBitmapCallback.onBitmapCallback(bitmap);
                } else {
                    imageView.setImageBitmap(bitmap);
                }
            }
        };
        RequestOptions options = new RequestOptions().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.ALL);
        // An Activity requester goes through the Context branch, so unlike loadImage no finishing
        // or destroyed check is made.
        if (requester instanceof Fragment) {
            Glide.with((Fragment) requester).asBitmap().load(model).apply(options).into(target);
        } else if (requester instanceof Context) {
            Glide.with((Context) requester).asBitmap().load(model).apply(options).into(target);
        }
    }

    public static void asBitmapWithBlur(Context context, Object model, final OnBitmapCallback onBitmapCallback) {
        // Passing a null view forces the size-less target. The callback then receives a blurred
        // bitmap using 8f and one fifth of the source dimensions, for example 200 and 120 for a
        // 1000 by 600 bitmap.
        asBitmap(context, model, null, bitmap -> {
            Bitmap blur = BlurBitmapUtil.INSTANCE.blurBitmap(context, bitmap, 8f, bitmap.getWidth() / 5, bitmap.getHeight() / 5);
            onBitmapCallback.onBitmapCallback(blur);
        });
    }
    public static void asBitmapWithBlur(Context context, Object model,float blur, final OnBitmapCallback onBitmapCallback) {
        asBitmap(context, model, null, bitmap -> {
            // The decode finishes asynchronously, so the Activity is rechecked before blurring. If
            // it has finished or been destroyed, the callback is never called.
            if (!isAlive(context)) return;
            Bitmap blurBitmap = BlurBitmapUtil.INSTANCE.blurBitmap(context, bitmap, blur, bitmap.getWidth() / 5, bitmap.getHeight() / 5);
            onBitmapCallback.onBitmapCallback(blurBitmap);
        });
    }

    /**
     * Only Activities can be judged here. Any other non-null Context, such as the application,
     * counts as alive.
     */
    private static boolean isAlive(Context context) {
        if (context == null) return false;
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isFinishing() && !activity.isDestroyed();
        } else {
            return true;
        }
    }

    /**
     * Declares a single method so callers can pass a lambda, as asBitmapWithBlur does.
     */
    public interface OnBitmapCallback {
        void onBitmapCallback(Bitmap bitmap);
    }

    /** 以 onBitmap 接收结果的 OnBitmapCallback */
    public abstract static class BitmapConvert implements OnBitmapCallback {
        /**
         * Subclasses implement onBitmap, and onBitmapCallback simply forwards each delivered
         * bitmap to it.
         */
        public abstract void onBitmap(Bitmap bitmap);

        @Override
        public void onBitmapCallback(Bitmap bitmap) {
            onBitmap(bitmap);
        }
    }

    /**
     * Returns early if any argument is null. Only the disk cache is turned off, so memory caching
     * still follows Glide's defaults.
     */
    public static void loadWithoutCache(Object requester, Object model, ImageView view) {
        if (requester == null || model == null || view == null) {
            return;
        }
        // 不使用磁盘缓存
        RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE);
        // 如果是Fragment，使用with(Fragment)
        if (requester instanceof Fragment) {
            Glide.with((Fragment) requester)  // 使用Fragment的with
                    .load(model)
                    .apply(options)
                    .into(view);
        }
        // 如果是Context或Activity，使用with(Context)
        else if (requester instanceof Context) {
            // Activities also take this branch, with no lifecycle check before the request starts.
            Glide.with((Context) requester)  // 使用Context的with
                    .load(model)
                    .apply(options)
                    .into(view);
        }
    }

    /**
     * SIZE_ORIGINAL decodes at the source's own pixel dimensions instead of the view's size, so
     * large images use proportionally more memory.
     */
    public static void loadOriginalSize(Context context, Object model, ImageView view, boolean isCache) {
        RequestOptions requestOptions = new RequestOptions()
                .diskCacheStrategy(isCache ? DiskCacheStrategy.ALL : DiskCacheStrategy.NONE)
                .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);

        Glide.with(context)
                .load(model)
                .apply(requestOptions)
                .into(view);
    }

    /**
     * Returns early if any argument is null. DiskCacheStrategy.RESOURCE stores the decoded result
     * on disk instead of the raw download.
     */
    public static void loadGifCount(Context context, Object model, ImageView imageView,int count ) {
        if (context == null || model == null || imageView == null) {
            return;
        }
        RequestOptions requestOptions = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE); // 缓存解码后的资源

        Glide.with(context).load(model).apply(requestOptions).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                // Only animated GIF results reach the view. Any other decoded drawable is dropped
                // and never displayed.
                if (resource instanceof GifDrawable) {
                    GifDrawable gifDrawable = (GifDrawable) resource;
                    // Glide accepts only a positive count, GifDrawable.LOOP_FOREVER or
                    // GifDrawable.LOOP_INTRINSIC; any other value makes setLoopCount throw
                    // IllegalArgumentException.
                    gifDrawable.setLoopCount(count); // 设置循环播放次数
                    imageView.setImageDrawable(resource);
                    // A custom target does not start animations the way an ImageView target does,
                    // so playback must be started explicitly after the drawable is set.
                    gifDrawable.start(); // 开始播放
                }
            }
        });
    }

    /**
     * Same checks and options as loadUrl(Activity, ImageView, String), but with no try block, so
     * any exception from Glide reaches the caller.
     */
    public static void loadMedalImg(Activity context, ImageView imageView, String url) {
            if (context != null && !context.isFinishing() && imageView != null && url != null && !"".equals(url)) {
                Glide.with(context).load(url)
                        .apply(new RequestOptions()
                                .placeholder(PLACEHOLDER)
                                .diskCacheStrategy(DiskCacheStrategy.ALL))
                        .into(imageView);
            }
    }
}
