/*
 * Replacement span that measures and draws its text at a fixed pixel size and shifts the baseline
 * so the text's centre matches the line's centre.
 */
package com.fenreren.cloud.wiget.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.style.ReplacementSpan;

/**
 * 以指定字号绘制并与整行垂直居中的 Span
 */
public class CustomVerticalCenterSpan extends ReplacementSpan {

    private final int mTextSizePx;

    public CustomVerticalCenterSpan(int textSizePx) {
        mTextSizePx = textSizePx;
    }

    private TextPaint getCustomPaint(Paint paint) {
        TextPaint textPaint = new TextPaint(paint);
        textPaint.setTextSize(mTextSizePx);
        return textPaint;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // fm is left untouched, so the line height still comes from the surrounding text.
        return (int) getCustomPaint(paint).measureText(text, start, end);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        TextPaint textPaint = getCustomPaint(paint);
        Paint.FontMetricsInt fm = textPaint.getFontMetricsInt();
        // The baseline moves by the gap between text centre and line centre. With top 0, bottom
        // 60, y 45, ascent -30 and descent 8, the text centre is 34 and the line centre 30, so the
        // baseline becomes 41.
        float baseline = y - ((y + fm.descent + y + fm.ascent) / 2f - (bottom + top) / 2f);
        canvas.drawText(text, start, end, x, baseline, textPaint);
    }
}
