/*
 * Wraps the SVGA animation library so that callers can load animations from a URL or from app
 * assets into an SVGAImageView with a single call. One lazily created instance sets up the
 * library's shared parser, and a separate static method installs the HTTP and SVGA file caches.
 * Every loader takes the same path: it may set a frame size on the shared parser, decodes
 * asynchronously, then binds the result to the view and starts it. The frame size is held on that
 * shared parser, so it stays in effect for later decodes that do not set their own.
 */
package com.lanvivia.voicemodel.utils;

import android.content.Context;
import android.net.http.HttpResponseCache;
import android.widget.ImageView;

import com.lanvivia.voicemodel.base.App;
import com.lanvivia.voicemodel.callback.SimpleCallback;
import com.opensource.svgaplayer.SVGACache;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.opensource.svgaplayer.utils.log.SVGALogger;

import org.jetbrains.annotations.NotNull;

import java.io.File;
import java.io.IOException;
import java.net.URL;

public class SvgaKit {

    private static final String TAG = "SvgaKit";
    /**
     * Each new instance binds the shared parser to the application context and turns on library
     * logging. Because the constructor is public, an instance made directly repeats this setup.
     */
    public SvgaKit() {
        LogUtil.d1(TAG, "SvgaKit init");
        init();
    }

    private void init() {
        SVGAParser.Companion.shareParser().init(App.get());
        SVGALogger.INSTANCE.setLogEnabled(true);
    }

    /**
     * Static and independent of the singleton, so it can run before getInstance(). The cache
     * directory comes from App.get(), while SVGACache is created with the context that is passed
     * in.
     */
    public static void installSvgaCache(Context context) {
        LogUtil.d1(TAG, " static instanll svga cache");
        try {
            final File appCacheDir = new File(App.get().getCacheDir(), "http");
            LogUtil.d1(TAG, "svga cache file path = %s",appCacheDir.getAbsolutePath());
            // The limit is 128 * 1024 * 1024 = 134,217,728 bytes. An IOException from this call
            // skips the SVGACache setup below and is only printed.
            HttpResponseCache.install(appCacheDir, 128 * 1024 * 1024);
            SVGACache.INSTANCE.onCreate(context, SVGACache.Type.FILE);
            LogUtil.d1(TAG, "cache install success file");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The holder class is not initialised until getInstance() first reads INSTANCE. The JVM's
     * class-initialisation rules then ensure the constructor runs once, without explicit locking.
     */
    private static class SingletonInstance {
        private static final SvgaKit INSTANCE = new SvgaKit();
    }

    public static SvgaKit getInstance() {
        return SvgaKit.SingletonInstance.INSTANCE;
    }


    /**
     * Plays the animation once, stretched to fill the view. The callback's onFinished is invoked
     * on both the decode-error path and the exception path, so the callback must not be null.
     */
    public void loadAnimation(String url, final SVGAImageView imageView, SVGACallback callback) {
        try {
            SVGAParser parser = SVGAParser.Companion.shareParser();
            // The URL decode is requested at 300x300. This size stays on the shared parser after
            // the call returns.
            int laodWitdh = 300;
            parser.setFrameSize(laodWitdh, laodWitdh);
            LogUtil.d1(TAG, "svga 地址 = %s, laod witdh = %d",url, laodWitdh);
            // new URL throws MalformedURLException for a bad string, which the catch below turns
            // into callback.onFinished().
            parser.decodeFromURL(new URL(url), new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(@NotNull SVGAVideoEntity videoItem) {
                    // If the view is null, the decoded item is dropped and the callback is never
                    // invoked on this path.
                    if (imageView == null) {
                        return;
                    }
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    imageView.setVideoItem(videoItem);
                    imageView.setLoops(1);
                    imageView.startAnimation();
                    // The callback is attached after startAnimation(), so playback has already
                    // begun when it is set.
                    imageView.setCallback(callback);
                }

                @Override
                public void onError() {
                    callback.onFinished();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            callback.onFinished();
        }
    }

    /**
     * Decodes at a fixed 300x300 and loops with the view's default setting. Decode errors and
     * exceptions are only printed, so callers get no signal when loading fails.
     */
    public void loadSvga(String url, final SVGAImageView imageView) {
        try {
            SVGAParser parser = SVGAParser.Companion.shareParser();
            parser.setFrameSize(300, 300);
            LogUtil.d1(TAG, "setFrameSize 300*300");
            parser.decodeFromURL(new URL(url), new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(@NotNull SVGAVideoEntity videoItem) {
                    if (imageView == null) {
                        return;
                    }
                    imageView.setVideoItem(videoItem);
                    imageView.startAnimation();
                }

                @Override
                public void onError() {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as the two-argument variant, except that the square frame size comes from the caller.
     * For example, size 120 decodes at 120x120, and later decodes that set no size keep that
     * value.
     */
    public void loadSvga(String url, final SVGAImageView imageView, final int size) {
        try {
            SVGAParser parser = SVGAParser.Companion.shareParser();
            parser.setFrameSize(size, size);
            parser.decodeFromURL(new URL(url), new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(@NotNull SVGAVideoEntity videoItem) {
                    if (imageView == null) {
                        return;
                    }
                    imageView.setVideoItem(videoItem);
                    imageView.startAnimation();
                }

                @Override
                public void onError() {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * No frame size is set here, so the asset decodes at whatever size the shared parser last
     * received from another loader.
     */
    public void loadAssetSvga(String assetName, final SVGAImageView imageView) {
        try {
            LogUtil.d1(TAG, "loadAssetSvga enter  = %s",assetName);
            SVGAParser parser = SVGAParser.Companion.shareParser();
            parser.decodeFromAssets(assetName, new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(@NotNull SVGAVideoEntity svgaVideoEntity) {
                    if (imageView == null) {
                        return;
                    }
                    // Stopping first ensures that any animation already playing in the view ends
                    // before the new item replaces it.
                    imageView.stopAnimation();
                    imageView.setVideoItem(svgaVideoEntity);
                    imageView.startAnimation();
                    // The callback only logs, and it replaces any callback set earlier on this
                    // view.
                    imageView.setCallback(new SVGACallback() {
                        @Override
                        public void onPause() {
                            LogUtil.d1(TAG, "onPause");
                        }

                        @Override
                        public void onFinished() {
                            LogUtil.d1(TAG, "onFinished " + imageView);
                        }

                        @Override
                        public void onRepeat() {

                        }

                        @Override
                        public void onStep(int i, double v) {

                        }
                    });
                }

                @Override
                public void onError() {
                    LogUtil.d1(TAG, "loadAssetSvga error--");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.d1(TAG, "loadAssetSvga Exception " + e.getMessage());
        }
    }

    /**
     * Width and height are in dp. A zero in either one leaves the parser's frame size unchanged.
     */
    public void loadAssetSvga(String assetName, final SVGAImageView imageView, int width, int height) {
        try {
            LogUtil.d1(TAG, "loadAssetSvga enter  = %s",assetName);
            SVGAParser parser = SVGAParser.Companion.shareParser();
            //宽或高为0时，将使用svga原本大小
            if(width != 0 && height != 0) {
                // Both values are converted to pixels before they reach the parser. For example,
                // 100x50 dp becomes the pixel size that dp2px returns for the screen's density.
                parser.setFrameSize(ScreenUtil.dp2px(width), ScreenUtil.dp2px(height));
            }

            LogUtil.d1(TAG, "loadAssetSvga with width = %d, height = %d ",width,height);
            parser.decodeFromAssets(assetName, new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(@NotNull SVGAVideoEntity svgaVideoEntity) {
                    if (imageView == null) {
                        return;
                    }
                    imageView.stopAnimation();
                    imageView.setVideoItem(svgaVideoEntity);
                    imageView.startAnimation();
                    imageView.setCallback(new SVGACallback() {
                        @Override
                        public void onPause() {
                            LogUtil.d1(TAG, "onPause");
                        }

                        @Override
                        public void onFinished() {
                            LogUtil.d1(TAG, "onFinished");
                        }

                        @Override
                        public void onRepeat() {

                        }

                        @Override
                        public void onStep(int i, double v) {

                        }
                    });

                }

                @Override
                public void onError() {
                    LogUtil.d1(TAG, "loadAssetSvga error--");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.d1(TAG, "loadAssetSvga Exception " + e.getMessage());
        }
    }



    /**
     * Decodes at a fixed 150x150 and passes the caller's callback to the view after playback
     * starts. Errors are only logged, so this callback hears nothing of them.
     */
    public void loadAssetSvga(String assetName, final SVGAImageView imageView, final SVGACallback callback) {
        try {
            LogUtil.d1(TAG, "loadAssetSvga enter  = %s",assetName);
            SVGAParser parser = SVGAParser.Companion.shareParser();
            parser.setFrameSize(150, 150);
            parser.decodeFromAssets(assetName, new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(@NotNull SVGAVideoEntity svgaVideoEntity) {
                    if (imageView == null) {
                        return;
                    }
                    imageView.stopAnimation();
                    imageView.setVideoItem(svgaVideoEntity);
                    imageView.startAnimation();
                    imageView.setCallback(callback);
                }

                @Override
                public void onError() {
                    LogUtil.d1(TAG, "loadAssetSvga error--");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.d1(TAG, "loadAssetSvga Exception " + e.getMessage());
        }
    }


    /**
     * Decodes at 300x300 like the other URL loaders. The SimpleCallback reports only that playback
     * started, not that it finished.
     */
    public void loadSvga(String url, final SVGAImageView imageView, final SimpleCallback callback) {
        try {
            SVGAParser parser = SVGAParser.Companion.shareParser();
            parser.setFrameSize(300, 300);

            LogUtil.d1(TAG, "setFrameSize 300*300");
            parser.decodeFromURL(new URL(url), new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(@NotNull SVGAVideoEntity videoItem) {
                    if (imageView == null) {
                        return;
                    }
                    imageView.setVideoItem(videoItem);
                    imageView.startAnimation();
                    // The callback may be null, and it is not invoked when the view is null or
                    // when decoding fails.
                    if (callback != null) {
                        callback.callback();
                    }
                }

                @Override
                public void onError() {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
