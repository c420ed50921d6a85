/*
 * Draws text shifted up by the gap between the font's top and ascent. This trims the extra space
 * above glyphs when the view has no vertical padding and its height is not fixed by the parent.
 */
package com.lanvivia.voicemodel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

public class NoPaddingTextView extends AppCompatTextView {

    private boolean noPadding = true;
    Paint.FontMetricsInt fontMetricsInt;

    boolean ignore = false;

    public NoPaddingTextView(@NonNull Context context) {
        super(context);
        init();
    }

    public NoPaddingTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NoPaddingTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Captures the paint's font metrics once; onDraw reuses them rather than reading them again.
     */
    private void init() {
        if (fontMetricsInt == null) {
            fontMetricsInt = new Paint.FontMetricsInt();
            getPaint().getFontMetricsInt(fontMetricsInt);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        ignore = MeasureSpec.getMode(heightMeasureSpec)==MeasureSpec.EXACTLY;
        // Trimming is recomputed on each measure pass. It turns off for an exact height or for any
        // top or bottom padding.
        noPadding = !(MeasureSpec.getMode(heightMeasureSpec)==MeasureSpec.EXACTLY) && getPaddingBottom()==0 && getPaddingTop()==0;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (noPadding) {
            if (fontMetricsInt == null) {
                fontMetricsInt = new Paint.FontMetricsInt();
                getPaint().getFontMetricsInt(fontMetricsInt);
            }
            // With top -40 and ascent -35 this gives -5, moving the text 5px up.
            canvas.translate(0, (-fontMetricsInt.ascent + fontMetricsInt.top));
        }
        super.onDraw(canvas);
    }
}
