/*
 * Spinning loading indicator drawn as two half-circle arcs. An endless one-second linear animation
 * writes its progress into sweepAngle and requests a redraw. onDraw uses that angle to turn the
 * outer arc one way and the smaller inner arc the other way. setVisibility(VISIBLE) starts the
 * animation, and hiding or detaching the view cancels it.
 */
package com.fenreren.cloud.wiget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;

import com.beltetra.matisse.internal.utils.CommonUtil;
import com.fenreren.cloud.R;

public class CusProgressBar extends View {

    private Animation anim;

    private Paint paint;
    private int strokeColor;
    private float strokeWidth;
    /**
     * Current rotation in degrees, 0 to 360, written by CircleBarAnim and read by onDraw.
     */
    private float sweepAngle;

    public CusProgressBar(Context context) {
        this(context, null);
    }

    public CusProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CusProgressBar);
        // Attribute 0 is the stroke colour, white when unset; attribute 1 is the stroke width, 3
        // dp when unset.
        strokeColor = typedArray.getColor(0, Color.parseColor("#ffffff"));
        strokeWidth = typedArray.getDimension(1, CommonUtil.dip2px(context, 3.0f));
        typedArray.recycle();

        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(strokeColor);
        paint.setAntiAlias(true);

        anim = new CircleBarAnim();
        anim.setDuration(1000);
        anim.setInterpolator(new LinearInterpolator());
        anim.setRepeatCount(Animation.INFINITE);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (anim != null) {
            anim.cancel();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Skips drawing unless this view's own visibility is VISIBLE.
        if (getVisibility() != View.VISIBLE) {
            return;
        }

        // Outer and inner half-arcs rotating in opposite directions
        RectF r = new RectF(strokeWidth, strokeWidth, getWidth() - strokeWidth, getHeight()
                - strokeWidth);
        // Both boxes are inset by the stroke width so the line stays inside them; the inner one
        // spans the middle half of the view, from 1/4 to 3/4 of each side.
        RectF r1 = new RectF((float) (getWidth() *1.0/ 4) + strokeWidth,
                (float) (getHeight()*1.0 / 4) + strokeWidth,
                (float) (getWidth() *3.0/ 4) - strokeWidth,
                (float) (getHeight() *3.0/ 4) - strokeWidth);
        // Example: at sweepAngle 90 the outer arc starts at -90 and the inner one at 180; as the
        // angle grows, the outer start moves clockwise and the inner start counter-clockwise.
        canvas.drawArc(r, sweepAngle - 180, 180, false, paint);
        canvas.drawArc(r1, 360 - sweepAngle - 90, 180, false, paint);
    }

    /**
     * Stores the value onDraw uses to inset both arc boxes.
     */
    public void setStrokeWidth(float pixStrokeWidth) {
        strokeWidth = pixStrokeWidth;
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        if (paint != null) {
            paint.setColor(strokeColor);
        }
    }

    @Override
    public void setVisibility(int visibility) {
        // Because the animation starts here, the spinner only moves once setVisibility(VISIBLE) is
        // called.
        if (visibility == View.VISIBLE) {
            if (anim != null) {
                startAnimation(anim);
            }
        } else {
            if (anim != null) {
                anim.cancel();
            }
        }
        super.setVisibility(visibility);
    }

    public class CircleBarAnim extends Animation {
        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            super.applyTransformation(interpolatedTime, t);
            // Maps the interpolated time to one full turn per one-second cycle.
            sweepAngle = (interpolatedTime * 360);
            // postInvalidate schedules onDraw with the new angle.
            postInvalidate();
        }
    }
}
