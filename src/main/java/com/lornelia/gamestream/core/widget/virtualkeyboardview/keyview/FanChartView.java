/*
 * Draws a pie chart of labelled slices centred in the view. setData turns each FanChartBean into a
 * sweep angle, either an equal share of 360 degrees or the bean's own angle, and picks a start
 * angle from the slice count. onMeasure fits a square box inside the view, and onDraw walks the
 * slices clockwise, filling and outlining each and writing its label near the slice's middle.
 * Nothing is drawn until setData supplies a non-empty list.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.keyview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.utils.CommonUtils;

import java.util.List;

public class FanChartView extends View {

    private List<FanChartBean> mDatas;//画一个饼状图需要的数据
    private Paint mOvalPaint;
    private Paint mFanPaint;
    private Paint mOuterPaint;
    private Paint mTextPaint;
    //默认给的颜色
    private static final int PAINT_COLOR = 0xED3535;
    //所有的角度相加一定是360度，否则饼状图不完整
    private float mStartDegree = -90f;
    //一共有多少个模块用来画图
    private Float[] mSweep;
    private Context mContext;
    private float mRadius;//半径
    private float X;//圆心位置x
    private float Y;//圆心位置y
    private RectF mRectF;
    public FanChartView(Context context) {
        this(context, null);
    }

    public FanChartView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FanChartView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        //画圆的画笔
        mOvalPaint = new Paint();
        mOvalPaint.setColor(PAINT_COLOR);
        mOvalPaint.setAntiAlias(true);
        mOvalPaint.setStyle(Paint.Style.FILL);
        mOvalPaint.setAlpha(110);
        //画扇形
        mFanPaint = new Paint();
        mFanPaint.setStyle(Paint.Style.FILL);
        mFanPaint.setAntiAlias(true);
        mFanPaint.setAlpha(255);
        //圆圈
        mOuterPaint = new Paint();
        mOuterPaint.setAntiAlias(true);
        mOuterPaint.setStyle(Paint.Style.STROKE);
        mOuterPaint.setStrokeWidth(CommonUtils.dip2px(mContext, 1));
        mOuterPaint.setColor(Color.parseColor("#8000ffd8"));
        mOuterPaint.setAlpha(255);
        //text的画笔
        mTextPaint = new Paint();
        mTextPaint.setColor(getResources().getColor(R.color.dl_game_keyboard_green_color));
        mTextPaint.setAntiAlias(true);
        mTextPaint.setTextSize(CommonUtils.dip2px(mContext, 8));
        mTextPaint.setStrokeWidth(CommonUtils.dip2px(mContext, 15));
        mRectF = new RectF();
    }
    /**
     * Passing null keeps the old sweeps and start angle but clears mDatas, so nothing is drawn
     * afterwards.
     */
    public void setData(List<FanChartBean> data) {
        mDatas = data;
        if (mSweep == null && mDatas != null) {
            mSweep = new Float[mDatas.size()];
        }
        if (mDatas != null) {
            mSweep = new Float[mDatas.size()];
            for (int i = 0; i < mDatas.size(); i++) {
                // Example: three equal slices get 120 each; a bean not divided equally contributes
                // its own angle, so a mixed list need not total 360.
                mSweep[i] = mDatas.get(i).isIsdivideEqueally() ? (360f / mDatas.size()) : mDatas.get(i).getAngle();
            }
            // Canvas angles run clockwise from 3 o'clock, so with equal slices two split into top
            // and bottom halves, three put the first one centred at the top, and other counts
            // start at the top.
            if (mDatas.size() == 2) {
                mStartDegree = -180f;
            } else if (mDatas.size() == 3) {
                mStartDegree = -150f;
            } else {
                mStartDegree = -90f;
            }
        }
    }
    //画扇形
    private void initFainChart(Canvas canvas) {
        // Each slice starts where the previous ended; fill and outline are drawn over the same arc
        // with useCenter true, so each forms a wedge reaching the centre.
        int num = mDatas == null ? 0 : mDatas.size();

        if (num <= 0 || mDatas == null) {
            return;
        }
        if (num > 0) {
            float curentAngle = mStartDegree;
            if (mSweep == null) {
                mSweep = new Float[num];
            }
            for (int i = 0; i < num; i++) {
                // A bean colour of -1 means transparent; any other value is looked up as a colour
                // resource id.
                mFanPaint.setColor(getResources().getColor(mDatas.get(i).getColor() == -1 ? R.color.dl_transparent : mDatas.get(i).getColor()));
                canvas.drawArc(mRectF, curentAngle, mSweep[i], true, mFanPaint);
                //绘制弧形
                canvas.drawArc(mRectF, curentAngle, mSweep[i], true, mOuterPaint);
                //需要做一个角度的旋转就用当前旋转角度加每个扇形转过的角度,然加上弧度转角度的值，
                initLineAndText(canvas, curentAngle, mSweep[i], mDatas.get(i).getColor(), mDatas.get(i).getInfo());
                curentAngle += mSweep[i];
            }
        }
    }
    //文字
    private void initLineAndText(Canvas canvas, float curentAngle, float sweepValue, int color, String text) {
        // The label anchor is the slice bisector, curentAngle + sweepValue / 2 in radians, half a
        // radius out from the view centre. Example: start -90 and sweep 90 give -45 degrees; with
        // radius 100 the point is about 35.4 right of and 35.4 above the centre.
        float contentViewCenterX = getMeasuredWidth() / 2;
        float contentViewCenterY = getMeasuredHeight() / 2;
        //求出圆形动画区域的中心点坐标
        double angle = ((curentAngle * 2 + sweepValue) / 2) * Math.PI / 180;
        //位于区域中心点对应的单位圆的坐标位置
        float centerCirclePointX = (float) Math.cos(angle);
        float centerCirclePointY = (float) Math.sin(angle);
        float radius = mRadius;
        //圆圈圆点的距离,为了计算文字出现在扇形中间位置的横纵坐标
        float cicleCenterX = radius / 2;
        float cicleCenterY = radius / 2;
        float realityCenterX = contentViewCenterX + centerCirclePointX * cicleCenterX;
        float realityCenterY = contentViewCenterY + centerCirclePointY * cicleCenterY;
        //需要根据字的长度作缩放
        Rect rect = new Rect();
        mTextPaint.getTextBounds(text, 0, text.length(), rect);
        int textH = rect.height();
        int textW = rect.width();
        // drawText takes the left end and the baseline, so shifting left by half the width and
        // down by half the height centres the text on the anchor.
        realityCenterX = realityCenterX - textW / 2;
        realityCenterY = realityCenterY + textH / 2;

        canvas.drawText(text, 0, text.length(), realityCenterX, realityCenterY, mTextPaint);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Half the shorter side less 1dp keeps the 1dp outline stroke inside the view; a 200 by
        // 300 view gives 100 minus 1dp.
        mRadius = (float) (Math.min(getMeasuredWidth(), getMeasuredHeight()) / 2.0f - CommonUtils.dip2px(mContext, 1));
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

    /**
     * Rounds to the nearest pixel: 8 dp at density 2.625 gives (int) (21.0 + 0.5) = 21.
     */
    private int dip2px(float dpValue) {
        final float scale = mContext.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

}
