// Stand-in for SVGAPlayer (not served): the drawable an SVGAImageView shows while it plays (sprites are not drawn).
package com.opensource.svgaplayer;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

public class SVGADrawable extends Drawable {
    private final SVGAVideoEntity videoItem;
    int currentFrame;

    public SVGADrawable(SVGAVideoEntity videoItem) {
        this.videoItem = videoItem;
    }

    public SVGAVideoEntity getVideoItem() {
        return videoItem;
    }

    @Override public int getIntrinsicWidth() { return (int) videoItem.width; }
    @Override public int getIntrinsicHeight() { return (int) videoItem.height; }
    /**
     * Draws nothing in this stub, unlike SVGAPlayer's drawable, which renders the current frame's
     * sprites.
     */
    @Override public void draw(Canvas canvas) { }
    @Override public void setAlpha(int alpha) { }
    @Override public void setColorFilter(ColorFilter colorFilter) { }
    @Override public int getOpacity() { return PixelFormat.TRANSPARENT; }
}
