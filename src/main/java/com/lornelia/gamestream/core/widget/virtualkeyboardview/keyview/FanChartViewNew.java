/*
 * Writes only the labels of up to three fan segments at fixed fractions of the view size, drawing
 * no arcs. setFanChartData stores the list and passes each label through CommonUtils.capitalize,
 * writing it back into the bean. onMeasure records the view size and radius, and onDraw places one
 * label per segment in a layout chosen by the count; counts other than two or three draw nothing.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.keyview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.utils.CommonUtils;

import java.util.List;

public class FanChartViewNew extends View {

    private List<FanChartBean> mDatas;//画一个饼状图需要的数据
    private Paint mTextPaint;
    private float mRadius;//半径
    private float X;//圆心位置x
    private float Y;//圆心位置y
    private RectF mRectF;
    //实时的宽度和高度
    private float mViewWidth;
    private float mViewHeight;

    /**
     * Segments beyond this count are ignored when drawing.
     */
    private final int MAX_FAN_COUNT = 3;

    public FanChartViewNew(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public FanChartViewNew(Context context) {
        this(context, null);
    }

    public FanChartViewNew(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init(Context context) {
        //text的画笔
        mTextPaint = new Paint();
        mTextPaint.setColor(getResources().getColor(R.color.dl_vkey_alias_color));
        mTextPaint.setAntiAlias(true);
        mTextPaint.setStrokeWidth(CommonUtils.dip2px(getContext(), 15));
        mRectF = new RectF();
    }
    public void setFanChartData(List<FanChartBean> data) {

        // Null is ignored and the earlier list kept. The beans are changed in place, so the
        // caller's objects also hold the rewritten labels.
        if (data == null) {
            return;
        }
        mDatas = data;

        for (int i = 0; i < mDatas.size(); i++) {
            mDatas.get(i).setInfo(CommonUtils.capitalize(mDatas.get(i).getInfo()));
        }
    }
    //文字
    private void initFainChart(Canvas canvas) {
        // The list size capped at MAX_FAN_COUNT; for example 5 beans give 3.
        int fanCount = mDatas == null ? 0 : mDatas.size() <= MAX_FAN_COUNT ? mDatas.size() : MAX_FAN_COUNT;

        if (fanCount <= 0 || mDatas == null) {
            return;
        }
        if (fanCount > 0) {
            for (int i = 0; i < fanCount; i++) {
                initLineAndTextNew(canvas, mDatas.get(i).getInfo(), fanCount, i);
            }
        }
    }


    //文字
    private void initLineAndTextNew(Canvas canvas, String text, int fanCount, int index) {
        float realityCenterX = 0;
        float realityCenterY = 0;

        // Text size follows the radius: a 150 px radius passes 150 * 2 / 60 * 2 = 10 to dip2px.
        mTextPaint.setTextSize(CommonUtils.dip2px(getContext(), mRadius * 2 / 60 * 2));

        //需要根据字的长度作缩放
        Rect rect = new Rect();
        mTextPaint.getTextBounds(text, 0, text.length(), rect);
        int textW = rect.width();
        int textH = rect.height();

        // Three labels: two on the 3/8 height line at 30% and 68.75% of the width, the third
        // centred at 11/16 height; the offsets centre each text on its point.
        if (fanCount == MAX_FAN_COUNT) {
            if (index == 0) {
                realityCenterX = mViewWidth * 1.2f / 4 - textW / 2.0f;
                realityCenterY = mViewHeight * 3f /8 + textH / 2.0f;
            } else if (index == 1) {
                realityCenterX = mViewWidth * 2.75f / 4 - textW / 2.0f;
                realityCenterY = mViewHeight * 3f /8 + textH / 2.0f;
            } else if (index == 2) {
                realityCenterX = mViewWidth  / 2 - textW / 2.0f;
                realityCenterY = mViewHeight * 11f /16 + textH / 2.0f;
            }
        } else if (fanCount == 2) {
            if (index == 0) {
                realityCenterX = mViewWidth / 2 - textW / 2.0f;
                realityCenterY = mViewHeight * 5/16 + textH / 2.0f;
            } else if (index == 1) {
                realityCenterX = mViewWidth / 2 - textW / 2.0f;
                realityCenterY = mViewHeight * 11f /16 + textH / 2.0f;
            }
        } else {
            // 只有两个或三个扇区时才绘制文字
            return;
        }

        canvas.drawText(text, 0, text.length(), realityCenterX, realityCenterY, mTextPaint);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // These cached sizes drive the label positions, so labels land correctly only after a
        // measure pass.
        mViewWidth = getMeasuredWidth();
        mViewHeight = getMeasuredHeight();
        mRadius = Math.min(getMeasuredWidth(), getMeasuredHeight()) / 2.0f;
        //获得圆心的x,y坐标.
        X = getMeasuredWidth() / 2.0F;
        Y = getMeasuredHeight() / 2.0F;
        //确定扇形的位置
        mRectF.left = X - mRadius;
        mRectF.top = Y - mRadius;
        mRectF.right = X + mRadius;
        mRectF.bottom = Y + mRadius;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        initFainChart(canvas);
    }


}
