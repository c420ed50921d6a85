/*
 * Draws a stroked green circle with a marker bitmap on its upper-right edge. The circle and bitmap
 * geometry are computed once, at the first measure that gives a non-zero width, and onDraw then
 * reuses them.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.utils.CommonUtils;

public class CustomSelectedView extends View {
    private Paint mCirclePaint;
    private Paint mRightMarkPaint;
    private float mRealRadius;
    private float mRadius;
    private float mStrokeWidth;
    private Bitmap mRightMarkBp;
    private Rect src;
    private Rect dest;
    /**
     * Half the side of the square the bitmap is scaled into, 4.8dp.
     */
    private float mSRadius;

    public CustomSelectedView(Context context) {
        this(context,null);
    }

    public CustomSelectedView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public CustomSelectedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mStrokeWidth = CommonUtils.dip2px(context, 1.5f);
        mSRadius = CommonUtils.dip2px(context, 4.8f);

        mCirclePaint = new Paint();
        mCirclePaint.setColor(getResources().getColor(R.color.dl_game_keyboard_green_color));
        mCirclePaint.setStrokeWidth(mStrokeWidth);
        mCirclePaint.setStyle(Paint.Style.STROKE);
        mCirclePaint.setAntiAlias(true);

        mRightMarkPaint = new Paint();
        mRightMarkPaint.setAntiAlias(true);

        mRightMarkBp = BitmapFactory.decodeResource(getResources(), R.mipmap.dl_keyboard_key_selected_icon);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Runs only while mRadius is still 0, so later size changes are not picked up. mRadius is
        // half the width after integer division, and the drawn radius is reduced by the stroke
        // width.
        if(mRadius == 0){
            mRadius = getMeasuredWidth() / 2;
            mRealRadius = mRadius - mStrokeWidth;

            src = new Rect(0,0,mRightMarkBp.getWidth(),mRightMarkBp.getHeight());
            // A square of side 2·mSRadius centred at (r + r/√2, r − r/√2), the 45° upper-right
            // point from (r, r). For example r = 47 gives a centre near (80.2, 13.8).
            dest = new Rect(
                    (int) (mRealRadius  + mRealRadius / Math.sqrt(2) - mSRadius),
                    (int) (mRealRadius - (mRealRadius  / Math.sqrt(2)) - mSRadius),
                    (int) (mRealRadius  + mRealRadius / Math.sqrt(2) + mSRadius),
                    (int) (mRealRadius  - (mRealRadius  / Math.sqrt(2)) + mSRadius));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until a measure has produced a positive radius.
        if(mRadius <= 0){
            return;
        }
        canvas.drawCircle(mRadius,mRadius,mRealRadius,mCirclePaint);
        if(src != null && dest != null){
            canvas.drawBitmap(mRightMarkBp,src,dest,mRightMarkPaint);
        }
    }

}
