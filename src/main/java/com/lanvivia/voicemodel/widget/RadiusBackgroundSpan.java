/*
 * Replaces a text range with the same text drawn at 10sp on a rounded rectangle. getSize reserves
 * the text's bounds width plus 8dp. draw paints the rectangle starting 4dp after x and spanning
 * the measured width plus 4dp, then draws the text inside it.
 */
package com.lanvivia.voicemodel.widget;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;
import android.text.style.ReplacementSpan;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanvivia.voicemodel.utils.ScreenUtil;

public class RadiusBackgroundSpan extends ReplacementSpan {

    private TextPaint mTextPaint;
    private Rect mSpanRect;
    int radius = ScreenUtil.dp2px(4);

    /**
     * 获得span的宽度
     */
    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, @Nullable Paint.FontMetricsInt metricsInt) {
        //设置边距
        int offset = ScreenUtil.dp2px(8);
        TextPaint dp43 = new TextPaint(paint);

        //设置与文本一致的textsize
        dp43.setTextSize(ScreenUtil.sp2px(10));
        // Bounds are measured on the first call only and reused afterwards, so the reserved width
        // stays that of the first measured range.
        if (mSpanRect == null) {
            mSpanRect = new Rect();
            dp43.getTextBounds(String.valueOf(text), start, end, mSpanRect);
        }
        //最后计算宽度才是真正的宽度， 宽度等于 = 文字的宽度 + 偏移量
        return (int) (mSpanRect.right - mSpanRect.left + offset);
    }


    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        TextPaint dp43 = new TextPaint(paint);
        dp43.setTextSize(ScreenUtil.sp2px(10));

        int textWidth = (int) dp43.measureText(text, start, end);
        dp43.setColor(Color.parseColor("#FFD54B"));
        //外部矩形
        RectF rectTwo = new RectF();
        // The rectangle is inset 4px from the line top and 6px from its bottom.
        rectTwo.top= top+4 ;
        rectTwo.bottom= bottom - 6;
        rectTwo.left = x + ScreenUtil.dp2px(4);
        // With 1dp = 2px, x 100 and both widths 40: left is 108 and right is 156, matching the 40
        // + 16 = 56px that getSize reserves.
        rectTwo.right = rectTwo.left + textWidth+ScreenUtil.dp2px(4);

        canvas.drawRoundRect(rectTwo, radius, radius, dp43);

        dp43.setColor(Color.parseColor("#333333"));
        dp43.getFontMetrics();
        canvas.drawText(text, start, end, rectTwo.left + 4, y, dp43);
    }

    private void getRadiusPaint(@NonNull Paint paint){
        mTextPaint=new TextPaint(paint);
    }
}
