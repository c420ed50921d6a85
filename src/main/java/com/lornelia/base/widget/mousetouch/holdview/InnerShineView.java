/*
 * Draws a circle filled with a radial gradient that is transparent in the middle and takes the
 * shine color at the rim, with an optional outline. init derives the geometry and configures both
 * paints from the fields. setParams overwrites those fields, resets the paints and runs init
 * again, and onDraw only reads the result.
 */
package com.lornelia.base.widget.mousetouch.holdview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.lornelia.gamestream.core.utils.CommonUtils;

public class InnerShineView extends View {
    private Paint mShinePaint;
    private Paint mStrokePaint;
    /**
     * True by default, so construction always creates the stroke paint.
     */
    private boolean mIsHasStroke = true;

    private float mCx;
    private float mCy;
    private float mRaduis;
    private float mStrokeWidth;

    private int mShineColor = Color.parseColor("#2600d7b1");
    private int mStrokeColor = Color.parseColor("#4d00d7b1");

    public InnerShineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public InnerShineView(Context context) {
        this(context, null);
    }

    public InnerShineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init() {
        // Zero at construction, so these defaults apply: center (40, 40) and radius 40 minus the
        // stroke width 2, keeping the stroke inside an 80-wide box. A later setParams with a
        // stroke width of zero or less also replaces cx, cy and radius with these defaults.
        if (mStrokeWidth <= 0) {
            mStrokeWidth = CommonUtils.dip2px(getContext(), 2);
            mCx = CommonUtils.dip2px(getContext(), 40);
            mCy = CommonUtils.dip2px(getContext(), 40);
            mRaduis = CommonUtils.dip2px(getContext(), 40) - mStrokeWidth;
        }

        if (mIsHasStroke) {
            if (mStrokePaint == null) {
                mStrokePaint = new Paint();
            }
            // configured every time, since setParams() resets the paint
            mStrokePaint.setAntiAlias(true);
            mStrokePaint.setStyle(Paint.Style.STROKE);
            mStrokePaint.setColor(mStrokeColor);
            mStrokePaint.setStrokeWidth(mStrokeWidth);
        }

        if (mShinePaint == null) {
            mShinePaint = new Paint();
        }
        mShinePaint.setAntiAlias(true);
        // With null positions the three colors are spaced evenly, so the inner half of the radius
        // stays transparent and the shine fades in toward the rim; MIRROR only affects points
        // beyond the radius, which onDraw never paints.
        RadialGradient radialGradient = new RadialGradient(mCx, mCy, mRaduis, new int[]{Color.TRANSPARENT, Color.TRANSPARENT, mShineColor}, null, Shader.TileMode.MIRROR);
        mShinePaint.setShader(radialGradient);
    }

    public void setParams(float cx, float cy, float radius, int color, boolean isStroke) {
        // Keeps the current stroke color and width.
        setParams(cx, cy, radius, color, isStroke, mStrokeColor, mStrokeWidth);
    }

    public void setParams(float cx, float cy, float radius, int color, boolean isStroke, int strokeColor, float strokeWidth) {
        mCx = cx;
        mCy = cy;
        mRaduis = radius;
        mShineColor = color;
        mIsHasStroke = isStroke;
        mStrokeColor = strokeColor;
        mStrokeWidth = strokeWidth;

        mShinePaint.reset();
        if (mIsHasStroke) {
            mStrokePaint.reset();
        }

        init();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawCircle(mCx, mCy, mRaduis, mShinePaint);

        // Drawn after the fill on the same circle, so the outline lies on top.
        if (mIsHasStroke) {
            canvas.drawCircle(mCx, mCy, mRaduis, mStrokePaint);
        }
    }
}
