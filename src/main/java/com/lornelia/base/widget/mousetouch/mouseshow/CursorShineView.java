/*
 * Draws one soft glowing disc: a radial gradient from a translucent color at the centre to fully
 * transparent at the edge. The size and centre are fixed once in the constructor and do not follow
 * the view's measured size. CursorAnimView fades this view's alpha in and out.
 */
package com.lornelia.base.widget.mousetouch.mouseshow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.lornelia.gamestream.core.utils.CommonUtils;

/**
 * 鼠标模式下鼠标指针的光圈效果
 */
public class CursorShineView extends View {
    private float mOuterRaduis;
    private float mCx;
    private float mCy;
    private Paint mOuterShiePaint;
    private final int mShineColor = Color.parseColor("#4000ffde");

    public CursorShineView(Context context) {
        this(context, null);
    }

    public CursorShineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CursorShineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context){
        // The disc spans 10 dp to 50 dp on each axis, so the view needs at least 50 dp of width
        // and height or the disc is clipped.
        mOuterRaduis = CommonUtils.dip2px(context, 20);
        mCx = CommonUtils.dip2px(context, 30);
        mCy = CommonUtils.dip2px(context, 30);
        if (mOuterShiePaint == null){
            mOuterShiePaint = new Paint();
            mOuterShiePaint.setAntiAlias(true);
        }

        // The gradient radius equals the drawn circle's radius, so the MIRROR tile region beyond
        // the radius is never painted. With null positions, the two colors are spread evenly from
        // the centre to the edge.
        RadialGradient radialGradient = new RadialGradient(mCx, mCy, mOuterRaduis,
                new int[]{mShineColor, Color.TRANSPARENT}, null, Shader.TileMode.MIRROR);
        mOuterShiePaint.setShader(radialGradient);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawCircle(mCx, mCy, mOuterRaduis, mOuterShiePaint);
    }

}
