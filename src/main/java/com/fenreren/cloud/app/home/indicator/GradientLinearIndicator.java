/*
 * Draws a rounded line under the pager tabs whose span and gradient follow the scroll. The
 * navigator supplies tab bounds through onPositionDataProvide; each onPageScrolled call
 * interpolates the bounds and color pairs of the current and next tab into a shared rect and paint
 * shader, then invalidates so onDraw paints them. Until position data arrives, scrolling changes
 * nothing.
 */
package com.fenreren.cloud.app.home.indicator;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.View;

import com.beltetra.tablayoutindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.beltetra.tablayoutindicator.buildins.commonnavigator.model.PositionData;

import java.util.ArrayList;
import java.util.List;

/**
 * 渐变色的下划线指示器，每个标题一组渐变色，滑动时在两组之间过渡
 */
public class GradientLinearIndicator extends View implements IPagerIndicator {
    /*线宽等于标题宽*/
    public static final int MODE_MATCH_EDGE = 0;
    /*线宽等于文字宽*/
    public static final int MODE_WRAP_CONTENT = 1;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mLineRect = new RectF();
    private final ArgbEvaluator mEvaluator = new ArgbEvaluator();
    private List<PositionData> mPositionDataList = new ArrayList<>();
    /**
     * One color pair per tab index; indices past the end reuse the last pair.
     */
    private List<GradientColor> mGradientColors = new ArrayList<>();
    private int mMode = MODE_MATCH_EDGE;
    private float mYOffset;
    /**
     * 3dp in pixels, e.g. 9px at density 3; a radius of half that gives fully round ends.
     */
    private final float mLineHeight;
    private final float mRoundRadius;

    public GradientLinearIndicator(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        mLineHeight = 3 * density;
        mRoundRadius = mLineHeight / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRoundRect(mLineRect, mRoundRadius, mRoundRadius, mPaint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Without tab bounds there is nothing to position against, and positionAt would fail on an
        // empty list.
        if (mPositionDataList.isEmpty()) {
            return;
        }
        PositionData current = positionAt(position);
        // On the last tab position + 1 clamps to the same tab, so the line stays put.
        PositionData next = positionAt(position + 1);
        float leftX = mMode == MODE_WRAP_CONTENT ? current.mContentLeft : current.mLeft;
        float nextLeftX = mMode == MODE_WRAP_CONTENT ? next.mContentLeft : next.mLeft;
        float rightX = mMode == MODE_WRAP_CONTENT ? current.mContentRight : current.mRight;
        float nextRightX = mMode == MODE_WRAP_CONTENT ? next.mContentRight : next.mRight;
        // Linear interpolation: left edges 0 and 100 with positionOffset 0.25 give a left of 25.
        mLineRect.left = leftX + (nextLeftX - leftX) * positionOffset;
        mLineRect.right = rightX + (nextRightX - rightX) * positionOffset;
        // The line sits mYOffset above the view's bottom edge and is mLineHeight tall.
        mLineRect.bottom = getHeight() - mYOffset;
        mLineRect.top = mLineRect.bottom - mLineHeight;

        // With no colors set, no shader is assigned and the paint keeps its default color.
        if (!mGradientColors.isEmpty()) {
            GradientColor from = colorAt(position);
            GradientColor to = colorAt(position + 1);
            int start = (Integer) mEvaluator.evaluate(positionOffset, from.getStartColor(), to.getStartColor());
            int end = (Integer) mEvaluator.evaluate(positionOffset, from.getEndColor(), to.getEndColor());
            // A new horizontal gradient spans exactly the current line, so the blended start color
            // sits at its left edge and the end color at its right.
            mPaint.setShader(new LinearGradient(mLineRect.left, 0, mLineRect.right, 0, start, end, Shader.TileMode.CLAMP));
        }
        invalidate();
    }

    private PositionData positionAt(int index) {
        // Clamps index into 0..size-1, so -1 maps to 0 and size maps to the last entry.
        return mPositionDataList.get(Math.min(Math.max(index, 0), mPositionDataList.size() - 1));
    }

    private GradientColor colorAt(int index) {
        return mGradientColors.get(Math.min(Math.max(index, 0), mGradientColors.size() - 1));
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPositionDataProvide(List<PositionData> dataList) {
        mPositionDataList = dataList;
    }

    public void setMode(int mode) {
        mMode = mode;
    }

    public void setYOffset(float yOffset) {
        mYOffset = yOffset;
    }

    public void setGradientColors(List<GradientColor> gradientColors) {
        mGradientColors = gradientColors;
    }
}
