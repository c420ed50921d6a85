// Stand-in for the Glide WebP decoder (not served): a WebP image drawable with the animation controls; it
// holds the first frame (no WebP animation decoder here), so a run ends after that frame.
package com.bumptech.glide.integration.webp.decoder;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import androidx.vectordrawable.graphics.drawable.Animatable2Compat;
import java.util.ArrayList;
import java.util.List;

public class WebpDrawable extends Drawable implements Animatable2Compat {
    private final Bitmap firstFrame;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final List<AnimationCallback> callbacks = new ArrayList<>();
    private int loopCount;
    private boolean running;

    public WebpDrawable(Bitmap firstFrame) {
        this.firstFrame = firstFrame;
    }

    public Bitmap getFirstFrame() { return firstFrame; }
    public void setLoopCount(int loopCount) { this.loopCount = loopCount; }

    @Override
    public void start() {
        if (running) return;
        running = true;
        for (AnimationCallback c : new ArrayList<>(callbacks)) c.onAnimationStart(this);
        // A positive loop count ends the run on the next main-loop turn. Zero or a negative count
        // leaves it running on the still frame. The real drawable plays every frame and counts
        // loops, with 0 meaning the file's own count.
        if (loopCount > 0) new Handler(Looper.getMainLooper()).post(this::stop);
    }

    @Override
    public void stop() {
        if (!running) return;
        running = false;
        for (AnimationCallback c : new ArrayList<>(callbacks)) c.onAnimationEnd(this);
    }

    @Override public boolean isRunning() { return running; }
    @Override public void registerAnimationCallback(AnimationCallback callback) { callbacks.add(callback); }
    @Override public boolean unregisterAnimationCallback(AnimationCallback callback) { return callbacks.remove(callback); }
    @Override public void clearAnimationCallbacks() { callbacks.clear(); }

    @Override public void draw(Canvas canvas) { canvas.drawBitmap(firstFrame, null, getBounds(), paint); }
    @Override public int getIntrinsicWidth() { return firstFrame.getWidth(); }
    @Override public int getIntrinsicHeight() { return firstFrame.getHeight(); }
    @Override public void setAlpha(int alpha) { paint.setAlpha(alpha); }
    @Override public void setColorFilter(ColorFilter filter) { paint.setColorFilter(filter); }
    @Override public int getOpacity() { return PixelFormat.TRANSLUCENT; }
}
