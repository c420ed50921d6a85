/*
 * Draws a slide-to-unlock track: a grey rounded bar with centred tip text, a green fill that grows
 * behind a lock bitmap, and the bitmap itself at mLocationX. onTouchEvent moves mLocationX while a
 * drag that began on the lock is active, clamps it to the track and invalidates. onDraw reads
 * mLocationX on every frame to choose the locked, dragging or unlocked picture. Reaching the end
 * of the track snaps the lock there and notifies OnOpenLockListener, while releasing well short of
 * it animates the lock back. Both bitmaps are rescaled to the view height in onMeasure, so
 * measuring must come before drawing.
 */
package com.lornelia.base.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.lornelia.gamestream.core.R;

public class SlidingLockView extends View {
    private Bitmap mUnLockBitmap;  // 解锁后
    private Bitmap mLockedBitmap;      // 锁上

    /**
     * 画笔
     */
    private Paint mPaint;
    /**
     * Fills the part of the track the lock has already passed.
     */
    private Paint mBgPaint;
    /**
     * Paints the full grey track, which is drawn beneath everything else.
     */
    private Paint mFgPaint;
    // 提示文字的矩形
    private final Rect mTipsTextRect = new Rect();
    /**
     * Both rectangles are rebuilt from mLocationX and the bitmap height on every onDraw.
     */
    private final RectF mBgRectF = new RectF();
    private final RectF mFgRectF = new RectF();
    // X轴所在的位置
    private float mLocationX;
    // 是否可滑动
    private boolean mIsDragable = false;

    // 锁的解锁资源文件
    private int mUnLockDrawableId;
    // 锁上的资源文件
    private int mLockedDrawableId;
    // 矩阵,用来改变Bitmap的宽高
    private Matrix mMatrix;
    // 锁的半径
    private int mLockRadius;
    // 圆角背景X轴
    private int mBgRx;
    // 圆角背景Y轴
    private int mBgRy;
    // 文本内容
    private String mTipText;
    private String mTipSuccessText;
    // 文本颜色
    private int mTipsTextColor;
    // 文本大小
    private int mTipsTextSize;

    // 划到底后回调
    private OnOpenLockListener mListener;

    public SlidingLockView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    public SlidingLockView(Context context) {
        this(context, null);
    }

    public SlidingLockView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DLSlidingView,
                defStyleAttr, 0);
        mUnLockDrawableId = a.getResourceId(R.styleable.DLSlidingView_lock_unlock_drawable, -1);
        mLockedDrawableId = a.getResourceId(R.styleable.DLSlidingView_lock_locked_drawable, -1);
        // Defaults to 1 px. The radius sets both the touch circle in isTouchLock and the track
        // end, which is the width less two radii.
        mLockRadius = a.getDimensionPixelOffset(R.styleable.DLSlidingView_lock_radius, 1);
        mTipText = a.getString(R.styleable.DLSlidingView_lock_tips_txt);
        // An empty string keeps the later length() and getTextBounds calls working when the
        // attribute is absent.
        if (mTipText == null) {
            mTipText = "";
        }
        mTipSuccessText = a.getString(R.styleable.DLSlidingView_lock_tips_success_txt);
        if (mTipSuccessText == null) {
            mTipSuccessText = "";
        }
        mTipsTextColor = a.getColor(R.styleable.DLSlidingView_lock_tips_txt_color, Color.BLACK);
        mTipsTextSize = a.getDimensionPixelSize(R.styleable.DLSlidingView_lock_tips_txt_size, 12);
        // Both drawables are required because initView decodes them and onMeasure scales them.
        if (mUnLockDrawableId == -1) {
            throw new IllegalArgumentException("Please set unLockDrawableId");
        }
        if (mLockedDrawableId == -1) {
            throw new IllegalArgumentException("Please set lockedDrawableId");
        }
        a.recycle();
        initView();
    }

    private void initView() {
        mMatrix = new Matrix();
        // 设置文本的画笔
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setTextSize(mTipsTextSize);
        mPaint.setColor(mTipsTextColor);


        mBgPaint = new Paint();
        mBgPaint.setColor(Color.parseColor("#41d85e"));
        mBgPaint.setAntiAlias(true);

        mFgPaint = new Paint();
        mFgPaint.setColor(Color.parseColor("#d6d6d6"));
        mFgPaint.setAntiAlias(true);

        // These are decoded at resource size here; onMeasure replaces them with copies scaled to
        // the view height.
        mUnLockBitmap = BitmapFactory.decodeResource(getResources(), mUnLockDrawableId);
        mLockedBitmap = BitmapFactory.decodeResource(getResources(), mLockedDrawableId);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The scale comes from the unlocked bitmap's height and is applied to both bitmaps. For
        // example, a 120 px tall source in a 60 px tall view gives a scale of 0.5.
        int height = mUnLockBitmap.getHeight();
        // 获取控件的高度，然后和bitmap进行比较
        int measuredHeight = getMeasuredHeight();
        // 得到缩放的倍数
        float scale = 1.0f * measuredHeight / height;
        mMatrix.setScale(scale, scale);
        // Only a region from the left edge, at most as wide as it is tall, is taken from each
        // source before scaling. The copy replaces the field, so a later measure rescales the
        // already scaled copy; the scale is 1 if the height has not changed.
        mUnLockBitmap = Bitmap.createBitmap(mUnLockBitmap, 0, 0,
                Math.min(mUnLockBitmap.getWidth(), height), height, mMatrix, true);
        mLockedBitmap = Bitmap.createBitmap(mLockedBitmap, 0, 0,
                Math.min(mLockedBitmap.getWidth(), height), height, mMatrix, true);
        // 对RY参数进行一个缩小，值越大周边效果越明显
        mBgRx = mBgRy = mLockedBitmap.getWidth() / 19;      // 圆角背景
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 获取控件的高度和宽度
        canvas.getClipBounds(mTipsTextRect);
        int height = mTipsTextRect.height();
        int width = mTipsTextRect.width();
        // 设置画笔的水平方向和Y轴的位置
        mPaint.setTextAlign(Paint.Align.LEFT);
        mPaint.getTextBounds(mTipText, 0, mTipText.length(), mTipsTextRect);
        // Centres the text. Subtracting left and bottom corrects for the offset of the glyph box
        // from the drawing origin, so y becomes a baseline that puts the text's middle at the
        // area's middle.
        float x = (float) width / 2 - (float) mTipsTextRect.width() / 2 - mTipsTextRect.left;
        float y = (float) height / 2 + (float) mTipsTextRect.height() / 2 - mTipsTextRect.bottom;
        // The track end is the width less one lock diameter: for example, 600 px wide with radius
        // 50 gives 500.
        int downXLength = getWidth() - mLockRadius * 2;

        mBgRectF.left = 10;
        // The green fill follows the lock, ending 20 px past mLocationX.
        mBgRectF.right = (int) mLocationX + 20;
        mBgRectF.top = 0;
        mBgRectF.bottom = (float) mLockedBitmap.getHeight();
        // 绘制文字
        mPaint.setColor(mTipsTextColor);

        mFgRectF.left = 10;
        mFgRectF.right = (float) downXLength;
        mFgRectF.top = 0;
        mFgRectF.bottom = (float) mLockedBitmap.getHeight();

        canvas.drawRoundRect(mFgRectF, mBgRx, mBgRy, mFgPaint);

        // Next the lock picture is chosen. A negative position draws the lock at the start with no
        // fill. A position at or past the track end less one bitmap width draws the unlocked
        // bitmap and the success text. Any other position draws the fill and the lock at the
        // current position.
        canvas.drawText(mTipText, x, y, mPaint);
        // 进行图片的绘制
        if (mLocationX < 0) {
            // 直接把初始化的Lock 图片绘制上去
            canvas.drawBitmap(mLockedBitmap, 0, 0, mPaint);
        } else if (mLocationX >= downXLength - mLockedBitmap.getWidth()) {
            // 绘制背景
            canvas.drawRoundRect(mBgRectF, mBgRx, mBgRy, mBgPaint);

            // 直接把解锁后的Bitma 绘制上去 然后再绘制上文字
            canvas.drawBitmap(mUnLockBitmap, downXLength - mLockedBitmap.getWidth(), 0, mPaint);
            // The success text is measured on its own because its width differs from the tip text,
            // and it is drawn in white over the green fill.
            mPaint.getTextBounds(mTipSuccessText, 0, mTipSuccessText.length(), mTipsTextRect);
            x = (float) width / 2 - (float) mTipsTextRect.width() / 2 - mTipsTextRect.left;
            y = (float) height / 2 + (float) mTipsTextRect.height() / 2 - mTipsTextRect.bottom;
            mPaint.setColor(Color.WHITE);
            canvas.drawText(mTipSuccessText, x, y, mPaint);
        } else {
            // 绘制背景
            canvas.drawRoundRect(mBgRectF, mBgRx, mBgRy, mBgPaint);

            if (mIsDragable) {
                // Once a drag has passed half a bitmap width, the bitmap is drawn shifted left by
                // half its width.
                if (mLocationX > mLockedBitmap.getWidth() / 2) {
                    canvas.drawBitmap(mLockedBitmap, mLocationX - (mLockedBitmap.getWidth() / 2), 0, mPaint);
                } else {
                    canvas.drawBitmap(mLockedBitmap, mLocationX, 0, mPaint);
                }
            } else {
                canvas.drawBitmap(mLockedBitmap, mLocationX, 0, mPaint);
            }

        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                float x = event.getX();
                float y = event.getY();
                // A drag starts only when the press lands inside the lock circle. The press is
                // consumed either way, so the following move and up events still arrive here.
                if (isTouchLock(x, y)) {
                    // Puts the circle centre under the finger. This value is not clamped, so a
                    // press near the left edge can make it negative.
                    mLocationX = x - mLockRadius;
                    mIsDragable = true;
                    invalidate();
                } else {
                    mIsDragable = false;
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                // 如果一开始就不是点击在了锁上 直接消费掉 不去拖动
                if (!mIsDragable) {
                    return true;
                }
                // Unlock threshold example: with a track end of 500 and a bitmap width of 100, a
                // position of 400 or more counts as unlocked.
                int downXLength = getWidth() - mLockRadius * 2;
                float eventX = event.getX();
                // 控制mLocationX的范围
                resetLocationX(eventX, downXLength);
                // 控制拖动方法 使看上去像是在拖动的效果
                invalidate();
                // 如果到达临界点
                if (mLocationX >= downXLength - mLockedBitmap.getWidth()) {
                    // Dragging stops and the lock snaps to the track end. Later moves and the up
                    // event then return early, so the listener hears this unlock only once.
                    mIsDragable = false;
                    mLocationX = downXLength;
                    // 进行一个刷新后的操作
                    invalidate();
                    if (mListener != null) {
                        // 告诉外部需要进行的操作
                        mListener.onOpenLocked(true);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!mIsDragable) {
                    return true;
                }
                // This is reached only while a drag is still active, that is, when no move hit the
                // threshold; the listener is still told if the position is already past it.
                mIsDragable = false;
                downXLength = getWidth() - mLockRadius * 2;
                if (mLocationX >= downXLength - mLockedBitmap.getWidth()) {
                    if (mListener != null) {
                        // 通知外部已解锁
                        mListener.onOpenLocked(true);
                    }
                }
                downXLength = getWidth() - mLockRadius * 2;
                // Positions below the track end less half a bitmap width animate back: with an end
                // of 500 and a width of 100, that is anything under 450.
                if (mLocationX < downXLength - (mLockedBitmap.getWidth() / 2)) {
                    resetLock();
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * 将Lock 还原到初始的位置
     */
    private void resetLock() {
        // The animation starts half a bitmap width left of the current position, so the lock first
        // jumps back and then slides to 0 over 400 ms, redrawing on each frame.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(mLocationX - (mLockedBitmap.getWidth() / 2),0);
        valueAnimator.setDuration(400);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mLocationX = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        valueAnimator.start();


    }

    // 设置mLocationX 在合法范围内
    private void resetLocationX(float x, float value) {
        // Converts the finger x to the lock's left edge and clamps it to the range 0 to value,
        // where value is the track end.
        mLocationX = x - mLockRadius;
        // 如果小于0 直接等于0
        if (mLocationX < 0) {
            mLocationX = 0;
        } else if (mLocationX > value) {
            mLocationX = value;
        }
    }

    /**
     * 是否点击到了Lock
     */
    private boolean isTouchLock(float x, float y) {
        // The circle is centred one radius right of mLocationX and one radius below the top.
        // Squared distances are compared, so no square root is needed.
        float lockCenterX = mLocationX + mLockRadius;

        float distance = (x - lockCenterX) * (x - lockCenterX) + (y - mLockRadius) * (y - mLockRadius);
        float lockRadius = mLockRadius * mLockRadius;
        if (distance <= lockRadius) {
            return true;
        }
        return false;
    }

    public void restLock() {
        // Jumps straight back to the start with no animation. After an unlock mLocationX stays at
        // the track end until this is called.
        mLocationX = 0;
        invalidate();
    }

    public void setOnOpenLockListener(OnOpenLockListener listener) {
        // A null listener is allowed; unlock events are then dropped.
        this.mListener = listener;
    }

    /**
     * 自定义监听事件
     */
    public interface OnOpenLockListener {
        /**
         * Every call in this class passes true.
         */
        void onOpenLocked(boolean isOpenLocked);
    }
}
