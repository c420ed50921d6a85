package com.lanvivia.voicemodel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.opensource.svgaplayer.SVGAImageView;

/**
 * SVGAImageView 的修正版：离开窗口时停止并清掉动画，绘制出错时不崩溃
 */
public class FixSvgaImageView extends SVGAImageView {

    public FixSvgaImageView(Context context) {
        super(context);
    }

    public FixSvgaImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FixSvgaImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        try {
            super.onDraw(canvas);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAnimation(true);
    }
}
