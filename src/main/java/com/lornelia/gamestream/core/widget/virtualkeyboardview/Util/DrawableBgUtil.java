package com.lornelia.gamestream.core.widget.virtualkeyboardview.Util;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

/**
 * Round key backgrounds for the transparency preview.
 */
public class DrawableBgUtil {
    /**
     * An oval filled with fillColor at the keys' transparency (0-255), with a ring of ringWidth px in
     * ringColor, the ring tinted with ringTint over it.
     */
    public static GradientDrawable getOvalDrawableBg(int alpha, String fillColor, String ringColor, String ringTint, int ringWidth) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        int fill = Color.parseColor(fillColor);
        drawable.setColor(Color.argb(Math.max(0, Math.min(255, alpha)), Color.red(fill), Color.green(fill), Color.blue(fill)));
        int ring = Color.parseColor(ringColor);
        int tint = Color.parseColor(ringTint);
        int a = Color.alpha(tint);
        int mixed = Color.rgb((Color.red(ring) * (255 - a) + Color.red(tint) * a) / 255,
                (Color.green(ring) * (255 - a) + Color.green(tint) * a) / 255,
                (Color.blue(ring) * (255 - a) + Color.blue(tint) * a) / 255);
        drawable.setStroke(ringWidth, mixed);
        return drawable;
    }
}
