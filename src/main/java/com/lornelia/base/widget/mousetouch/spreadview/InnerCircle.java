/*
 * Draws a filled circle and then the same circle again with an OUTER blur mask, which adds a glow
 * just outside the edge. The radius, centre and colors start as fixed pixel defaults until
 * setParams overrides them. Each setParams variant resets both paints and calls init again, which
 * rebuilds them from the fields.
 */
package com.lornelia.base.widget.mousetouch.spreadview;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 单击时 左键/右键显示的内圈图形
 */
public class InnerCircle extends View {
    /**内圈正常颜色*/
    private int mBgColor = Color.parseColor("#00f0c6");
    /**内圈呼吸的外阴影颜色*/
    private int mShadowColor = Color.parseColor("#89fff2");
    /**默认的内圈半径*/
    private float mInnerRadius = 25;
    private Paint mInnerPaint, mShadowPaint;
    /**内圈的中心点x和y轴坐标*/
    private float mCx = 150, mCy = 150;

    public InnerCircle(Context context) {
        this(context, null);
    }

    public InnerCircle(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InnerCircle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void setParams(float radius, float cX, float cY, int bgColor, int shadowColor){
        mInnerRadius = radius;
        mBgColor = bgColor;
        mShadowColor = shadowColor;
        mCx = cX;
        mCy = cY;
        // The reset clears any earlier paint state, and init then sets every property it needs
        // again.
        mInnerPaint.reset();
        mShadowPaint.reset();
        init();
    }

    public void setParams(int bgColor, int shadowColor){
        mBgColor = bgColor;
        mShadowColor = shadowColor;
        mInnerPaint.reset();
        mShadowPaint.reset();
        init();
    }


    private void init() {
        // The constructor calls init before setParams can run, so the paints already exist when
        // setParams resets them.
        if (mInnerPaint == null){
            mInnerPaint = new Paint();
        }
        mInnerPaint.setColor(mBgColor);
        mInnerPaint.setStyle(Paint.Style.FILL);
        mInnerPaint.setStrokeCap(Paint.Cap.ROUND);
        mInnerPaint.setAntiAlias(true);


        if (mShadowPaint == null){
            mShadowPaint = new Paint();
        }
        mShadowPaint.setColor(mShadowColor);
        mShadowPaint.setStyle(Paint.Style.FILL);
        // The blur radius is a fixed 25 px that does not scale with the circle radius. OUTER
        // paints only the blur outside the shape, so the glow reaches about 25 px past the
        // circle's edge.
        BlurMaskFilter blurMaskFilter = new BlurMaskFilter(25,
                BlurMaskFilter.Blur.OUTER);
        mShadowPaint.setMaskFilter(blurMaskFilter);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawCircle(mCx, mCy, mInnerRadius, mInnerPaint);
        // The glow is drawn after the fill, and because only the outside of the shape is painted,
        // the fill is not covered.
        canvas.drawCircle(mCx, mCy, mInnerRadius, mShadowPaint);
    }
}
