/*
 * An ImageSpan whose draw centres the drawable on the midpoint between the font's ascent and
 * descent around the baseline.
 */
package com.lanvivia.voicemodel.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import androidx.annotation.NonNull;

/**
 * @description:居中的图片
 */
public class CenterAlignImageSpan extends ImageSpan {

    public CenterAlignImageSpan(Drawable drawable) {
        super(drawable);
    }

    public CenterAlignImageSpan(Bitmap bitmap) {
        super(bitmap);
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top,
                     int y, int bottom, @NonNull Paint paint) {
        Drawable drawableIcon = getDrawable();
        Paint.FontMetricsInt metricsInt = paint.getFontMetricsInt();
        // y is the baseline. With y=100, ascent -30 and descent 10 the midpoint is 90, and a
        // drawable whose bounds end at 40 is shifted up 20 so it spans 70 to 110.
        int transY = (y + y + metricsInt.descent + metricsInt.ascent) / 2;
        int diff = drawableIcon.getBounds().bottom / 2;
        transY = transY - diff;
        // save and restore keep this translation from affecting later drawing on the shared
        // canvas.
        canvas.save();
        canvas.translate(x, transY);
        drawableIcon.draw(canvas);
        canvas.restore();
    }
}
