// Stand-in for SVGAPlayer (not served): a parsed animation (view box, fps, frame count).
package com.opensource.svgaplayer;

public class SVGAVideoEntity {
    public final float width, height;
    public final int fps, frames;

    SVGAVideoEntity(float width, float height, int fps, int frames) {
        this.width = width;
        this.height = height;
        this.fps = fps > 0 ? fps : 20;
        this.frames = frames > 0 ? frames : 1;
    }
}
