/*
 * A TextView that paints a circular progress ring around a picture, counting up or down. onDraw
 * fills an inner disc, stretches a mipmap bitmap into its middle, then draws a faint track ring
 * and a progress arc whose sweep follows progress from 0 to 100. start posts progressChangeTask,
 * which moves progress by one step every timeMillis/100 ms and notifies the listener until the
 * value leaves that range. onMeasure makes the view square and pads it so the rings fit.
 */
package com.lanvivia.voicemodel.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.utils.ScreenUtil;

/**
 * @description:自定义进度条
 */
public class CircleProgressbar extends AppCompatTextView {
    // 外圆的色值
    private int outLineColor = Color.BLACK;
    // 外圆的宽度
    private int outLineWidth = ScreenUtil.dp2px(3);

    // 内圆的色值
    private ColorStateList inCircleColors = ColorStateList.valueOf(Color.parseColor("#FFFF9914"));
    /**
     * The last resolved inner-circle colour for the current drawable state; validateCircleColor
     * compares against it so it invalidates only when the colour changes.
     */
    private int circleColor;

    // 进度条颜色
    private int progressLineColor = Color.parseColor("#FFFFD54B");
    // 进度条宽度
    private int progressLineWidth = ScreenUtil.dp2px(5);

    private Paint mPaint = new Paint();
    private Paint cPaint = new Paint();
    private RectF mArcRect = new RectF();
    /**
     * Kept within 0 to 100; it starts at 100 to match the default COUNT_BACK.
     */
    private int progress = 100;
    private ProgressType mProgressType = ProgressType.COUNT_BACK;
    /**
     * Total time for a full 100-step run; each step waits timeMillis/100 ms, which is 30 ms for
     * the default 3000.
     */
    private long timeMillis = 3000;
    final Rect bounds = new Rect();
    private Bitmap mBitmap;



    /**
     * A caller-chosen tag that is passed back unchanged in every onProgress call.
     */
    private int listenerWhat = 0;
    private OnCountdownProgressListener mCountdownProgressListener;

    public CircleProgressbar(Context context) {
        this(context, null);
    }

    public CircleProgressbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgressbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context, attrs);
    }

    private void initialize(Context context, AttributeSet attrs) {
        mPaint.setAntiAlias(true);
        circleColor = inCircleColors.getColorForState(getDrawableState(), 0);
    }

    /**
     * 设置外圆颜色
     *
     * @param outLineColor
     */
    public void setOutLineColor(int outLineColor) {
        this.outLineColor = outLineColor;
        invalidate();
    }

    /**
     * 设置外圆宽度
     *
     * @param outLineWidth
     */
    public void setOutLineWidth(int outLineWidth) {
        this.outLineWidth = outLineWidth;
        invalidate();
    }

    /**
     * 设置内圆颜色
     *
     * @param color
     */
    public void setInCircleColor(int color) {
        this.inCircleColors = ColorStateList.valueOf(color);
        invalidate();
    }

    private void validateCircleColor() {
        int color = inCircleColors.getColorForState(getDrawableState(), 0);
        if (circleColor != color) {
            this.circleColor = color;
            invalidate();
        }
    }

    /**
     * 设置进度条颜色
     *
     * @param lineColor
     */
    public void setProgressColor(int lineColor) {
        this.progressLineColor = lineColor;
        invalidate();
    }

    /**
     * 设置进度条宽度
     *
     * @param width
     */
    public void setProgressLineWidth(int width) {
        this.progressLineWidth = width;
        invalidate();
    }
    // 进度条进度
    /**
     * 设置进度
     *
     * @param progress
     */
    public void setProgress(int progress) {
        // Out-of-range values are clamped, so 150 becomes 100 and -5 becomes 0.
        this.progress = validateProgress(progress);
        invalidate();
    }

    /**
     * 获取当前进度
     *
     * @return
     */
    public int getProgress() {
        return this.progress;
    }

    /**
     * 设置改变进度条的时间[毫秒]
     *
     * @param mTimeMillis
     */
    public void setTimeMillis(long mTimeMillis) {
        this.timeMillis = mTimeMillis;
        invalidate();
    }

    /**
     * 获得改变进度条的时间[毫秒]
     *
     * @return
     */
    public long getTimeMillis() {
        return timeMillis;
    }

    /**
     * 设置进度显示方式
     * <p>
     * {@link ProgressType}
     *
     * @param mProgressType
     */
    public void setProgressType(ProgressType mProgressType) {
        this.mProgressType = mProgressType;
        // Changing the type restarts progress from the matching end: 0 for COUNT, 100 for
        // COUNT_BACK.
        resetProgress();
        invalidate();
    }

    private void resetProgress() {
        switch (mProgressType) {
            case COUNT:
                progress = 0;
                break;
            case COUNT_BACK:
                progress = 100;
                break;
        }
    }

    /**
     * 获取当前的进度显示方式
     *
     * @return
     */
    public ProgressType getProgressType() {
        return mProgressType;
    }

    /**
     * 设置进度改变监听器
     * <p>
     * 主要用于监听{@link ProgressType#COUNT_BACK}时到 0 时回调
     *
     * @param what
     * @param mCountdownProgressListener
     */
    public void setCountdownProgressListener(int what, OnCountdownProgressListener mCountdownProgressListener) {
        this.listenerWhat = what;
        this.mCountdownProgressListener = mCountdownProgressListener;
    }

    /**
     * 开始
     */
    public void start() {
        // Calling stop first removes any queued run, so repeated start calls do not leave two runs
        // stepping at once.
        stop();
        post(progressChangeTask);
    }

    public void reStart() {
        resetProgress();
        start();
    }

    public void updateShader(int type) {
        if (type == 0) {
            LinearGradient mGradientShader = new LinearGradient(0, 0, getMeasuredWidth(), getMeasuredWidth(), new int[]{Color.parseColor("#FFFF9914"), Color.parseColor("#FFFF5050")},
                new float[]{0, 1.0f}, Shader.TileMode.REPEAT);
            cPaint.setShader(mGradientShader);

        } else {
            LinearGradient mGradientShader = new LinearGradient(0, 0, getMeasuredWidth(), getMeasuredWidth(), new int[]{Color.parseColor("#FFFFAE14"), Color.parseColor("#FFFF50E8")},
                new float[]{0, 1.0f}, Shader.TileMode.REPEAT);
            cPaint.setShader(mGradientShader);
        }
        invalidate();
    }

    /**
     * 停止
     */
    public void stop() {
        removeCallbacks(progressChangeTask);
    }

    private Runnable progressChangeTask = new Runnable() {
        @Override
        public void run() {
            // Clears any other queued copy before this run decides whether to repost.
            removeCallbacks(this);
            switch (mProgressType) {
                case COUNT:
                    progress += 1;
                    break;
                case COUNT_BACK:
                    progress -= 1;
                    break;
                default:
                    break;
            }
            // Trace for COUNT_BACK from 100: runs report 99 down to 0 and repost each time. The
            // next run reaches -1, is clamped to 0 without a callback and does not repost, so 0 is
            // reported once.
            if (progress < 0 || progress > 100) {
                progress = validateProgress(progress);
                return;
            }
            if (mCountdownProgressListener != null) {
                mCountdownProgressListener.onProgress(listenerWhat, progress);
            }
            invalidate();

            // The delay uses integer division, so a timeMillis below 100 gives 0 and the steps run
            // back to back on the message queue.
            postDelayed(progressChangeTask, timeMillis / 100);

        }
    };

    @Override
    protected void onDraw(Canvas canvas) {
        getDrawingRect(bounds);
        //回执内圆
        float outerR = (bounds.height() > bounds.width() ? bounds.width() : bounds.height()) / 2 - outLineWidth
            - progressLineWidth;
        int color = inCircleColors.getColorForState(getDrawableState(), 0);
        cPaint.setStyle(Paint.Style.FILL);
        // updateShader below gives cPaint a gradient shader, and a Paint with a shader ignores its
        // colour, so after the first frame the disc shows the gradient instead of this state
        // colour.
        cPaint.setColor(color);
        canvas.drawCircle(bounds.centerX(), bounds.centerY(), outerR, cPaint);
        //回执内容
        updateShader(0);
        mBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.lian);
        //开始绘制图片
        float offsetX = outerR / 3.0f;
        float offsetY = outerR * 2.0f / 3.0f;

        Rect rect = new Rect(0, 0, mBitmap.getWidth(), mBitmap.getHeight());

        int border = (outLineWidth + progressLineWidth);
        float left = bounds.left + border + offsetX;
        float top = bounds.top + border + offsetY;
        float right = bounds.right - border - offsetX;
        float bottom = bounds.bottom - border - offsetY;


        RectF drawRect = new RectF(left, top, right, bottom);
        canvas.drawBitmap(mBitmap, rect, drawRect, mPaint);

        mPaint.setStyle(Paint.Style.STROKE);
        // Clearing the shader lets the track ring use the plain translucent white. A stroke is
        // centred on its radius, so radius 91 with width 15 covers 83.5 to 98.5.
        mPaint.setShader(null);
        mPaint.setColor(Color.parseColor("#33FFFFFF"));
        mPaint.setStrokeWidth(progressLineWidth);
        float r = outerR + progressLineWidth;
        canvas.drawCircle(bounds.centerX(), bounds.centerY(), r, mPaint);

        // 绘制进度条
        mPaint.setColor(progressLineColor);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(progressLineWidth);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setAntiAlias(true);

        // Only the default progress colour is drawn as a gradient; any other colour set through
        // setProgressColor draws solid.
        if (progressLineColor == Color.parseColor("#FFFFD54B")) {
            LinearGradient mGradientShader = new LinearGradient(0, 0, getMeasuredWidth(), getMeasuredWidth(), new int[]{Color.parseColor("#FFFFD54B"), Color.parseColor("#FFFFEC82")},
                new float[]{0, 1.0f}, Shader.TileMode.REPEAT);
            mPaint.setShader(mGradientShader);
        }


        // In a square view this rect's radius is half the side minus outLineWidth, 91 in the
        // example, which matches the track ring, so the arc lies on top of it.
        mArcRect.set(bounds.left + outLineWidth,
            bounds.top + outLineWidth,
            bounds.right - outLineWidth,
            bounds.bottom - outLineWidth);

        // The arc starts at 12 o'clock and sweeps counter-clockwise by a negative angle; the
        // integer math gives -180 degrees for progress 50.
        canvas.drawArc(mArcRect, -90, -360 * progress / 100, false, mPaint);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The larger measured side plus four times both line widths becomes the square size, e.g.
        // 120×60 with (9+15)×4 = 96 px gives 216×216.
        int border = (outLineWidth + progressLineWidth) * 4;
        int width = getMeasuredWidth();
        int heith = getMeasuredHeight();
        int min = width > heith ? width : heith;
        min = min + border;
        setMeasuredDimension(min, min);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // Re-resolves the inner colour for the new state, such as pressed, and redraws only if it
        // changed.
        validateCircleColor();
    }

    private int validateProgress(int progress) {
        if (progress > 100) {
            progress = 100;
        } else if (progress < 0) {
            progress = 0;
        }
        return progress;
    }

    /**
     * 进度条的进度的显示类型
     */
    public enum ProgressType {
        /**
         * 递增的方式，从0-100
         */
        COUNT,
        /**
         * 递减的方式，从100-0
         */
        COUNT_BACK
    }

    /**
     * 监听进度改变
     */
    public interface OnCountdownProgressListener {
        /**
         * 进度改变
         *
         * @param what     传入的区分标志
         * @param progress 进度值，如果进度显示方式为{@link ProgressType#COUNT_BACK}
         *                 当进度值为0时倒计时就已经结束
         */
        void onProgress(int what, int progress);
    }

}
