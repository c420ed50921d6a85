/*
 * Draws one circle whose radial gradient is transparent in the middle and rises to the shadow
 * color at the rim, giving a ring-like halo. setParams updates the geometry or the color and
 * rebuilds the shader through init.
 */
package com.lornelia.base.widget.mousetouch.spreadview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

/**
 * 单击时 左键/右键显示的外圈图形
 */
public class OuterCircle extends View {
    /**外圈阴影半径*/
    private float mOuterRaduis = 150;
    /**外圈中心点x轴坐标和y轴坐标*/
    private float mCx = 150, mCy = 150;
    /**外圈阴影颜色*/
    private int mShadowColor = Color.parseColor("#6689fff2");
    private Paint mShadowPaint;


    public OuterCircle(Context context) {
        this(context, null);
    }

    public OuterCircle(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OuterCircle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * 设置外圈半径、中心点和阴影颜色
     * @param bgColor 未使用
     */
    public void setParams(float radius, float cX, float cY, int bgColor, int shadowColor){
        // Unlike the two-argument variant, this does not reset the paint. init only replaces the
        // shader and sets anti-aliasing again.
        mOuterRaduis = radius;
        mShadowColor = shadowColor;
        mCx = cX;
        mCy = cY;
        init();
    }

    /**
     * 设置阴影颜色
     * @param bgColor 未使用
     * @param shadowColor 阴影颜色
     */
    public void setParams(int bgColor, int shadowColor){
        mShadowColor = shadowColor;
        mShadowPaint.reset();
        init();
    }


    /**
     * The constructor calls init, so the paint exists before either setParams uses it.
     */
    private void init() {
        if (mShadowPaint == null){
            mShadowPaint = new Paint();
        }
        mShadowPaint.setAntiAlias(true);
        // The three colors are spread evenly over the radius at 0, 0.5 and 1. The color int 0 is
        // fully transparent, so the inner half stays clear and the color then fades in toward the
        // rim. For a 20 dp radius, the centre is clear out to 10 dp.
        RadialGradient radialGradient = new RadialGradient(mCx, mCy, mOuterRaduis, new int[]{0, 0, mShadowColor}, null,
                Shader.TileMode.MIRROR);
        mShadowPaint.setShader(radialGradient);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The circle uses the same radius as the gradient, so its edge ends exactly at the full
        // shadow color.
        canvas.drawCircle(mCx, mCy, mOuterRaduis, mShadowPaint);
    }
}
