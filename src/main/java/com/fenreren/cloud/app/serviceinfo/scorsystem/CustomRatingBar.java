/*
 * A custom View that draws a row of star bitmaps and lets a tap set a whole or half rating. The
 * constructor reads images, counts and sizes from XML attributes and scales every image to one
 * square size. onMeasure derives the gap between stars, and onDraw picks an image for each star
 * from the selected count and the shared full/half status. onTouchEvent turns the tap position
 * into a new count and status, redraws, and passes the score and a zero-based index to the
 * listener.
 */
package com.fenreren.cloud.app.serviceinfo.scorsystem;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.fenreren.cloud.R;

public class CustomRatingBar extends View {

    private int mStarTotalNum = 5;//总共的星星 默认最大5
    /**
     * Selection counts at or below this value draw with the low image instead of the high one; the
     * default is 2.
     */
    private final int mLowStarNum;//低星评分分数 不超过这个分数时显示低星图片
    private int mStarDistance;//星星之间的间隔
    /**
     * Can be fractional when set from XML, but taps only store whole counts and keep the half step
     * in mStatus.
     */
    private float mSelectedNumer;//选中 个数

    /**
     * Affects only the last selected star: in HALF status it is drawn with the half image.
     */
    private Status mStatus = Status.FULL;//进入默认充满状态

    private Bitmap mStarNormal;//正常图片
    private Bitmap mStarSelectdHigh;//高星星
    private Bitmap mStarSelectdLow;//低星图片 默认为高星星
    private Bitmap mStarHalf;//半满高星星
    private final Paint mPaint;

    /**
     * When true, taps always produce FULL, so the score stays whole.
     */
    private final boolean isFull;

    private onStarChangeListener mOnStarChangeListener;

    public CustomRatingBar(Context context) {
        this(context, null);
    }

    public CustomRatingBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomRatingBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes are read by styleable index. The normal and high-selected images are
        // required, and a missing one throws; the low and half images fall back to the high image.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomRatingBar);
        int mStarNoraml_id = a.getResourceId(2, 0);
        if (mStarNoraml_id == 0) {
            throw new IllegalArgumentException(getContext().getString(R.string.view_illagle_set));
        }
        mStarNormal = BitmapFactory.decodeResource(getResources(), mStarNoraml_id);

        int mStarSelectdHigh_id = a.getResourceId(7, 0);
        if (mStarSelectdHigh_id == 0) {
            throw new IllegalArgumentException(getContext().getString(R.string.view_illagle_set));
        }
        mStarSelectdHigh = BitmapFactory.decodeResource(getResources(), mStarSelectdHigh_id);

        int mStarSelectdLow_id = a.getResourceId(8, 0);
        if (mStarSelectdLow_id > 0) {
            mStarSelectdLow = BitmapFactory.decodeResource(getResources(), mStarSelectdLow_id);
        } else {
            mStarSelectdLow = mStarSelectdHigh;
        }

        int mStarHalf_id = a.getResourceId(3, 0);
        if (mStarHalf_id > 0) {
            mStarHalf = BitmapFactory.decodeResource(getResources(), mStarHalf_id);
        } else {
            mStarHalf = mStarSelectdHigh;
        }

        mLowStarNum = a.getInt(0, 2);
        mStarTotalNum = a.getInt(9, 5);
        mSelectedNumer = a.getFloat(6, 0);

        mStarDistance = (int) a.getDimension(1, 0);
        float mStarHeight = a.getDimension(10, 0);
        float mStarWidth = a.getDimension(4, 0);

        isFull = a.getBoolean(5, false);

        a.recycle();

        // The larger of the configured height and width is used for both sides, so every image
        // becomes the same square. With neither set, the decoded sizes are kept.
        int mStarSize = (int) Math.max(mStarHeight, mStarWidth);

        if (mStarSize > 0) {
            mStarNormal = resetBitmap(mStarNormal, mStarSize);
            mStarSelectdHigh = resetBitmap(mStarSelectdHigh, mStarSize);
            mStarSelectdLow = resetBitmap(mStarSelectdLow, mStarSize);
            mStarHalf = resetBitmap(mStarHalf, mStarSize);
        }

        mPaint = new Paint();
    }

    public Bitmap resetBitmap(Bitmap bitmap, int size) {
        return Bitmap.createScaledBitmap(bitmap, size, size, true);
    }

    public void setStarTotalNum(int total_num) {
        // Zero or negative counts are ignored, which keeps the divisions by the star count in
        // onMeasure and onTouchEvent away from zero.
        if (total_num > 0) {
            this.mStarTotalNum = total_num;
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int mMode = MeasureSpec.getMode(widthMeasureSpec);
        int mTotalWidth = MeasureSpec.getSize(widthMeasureSpec);
        // Runs only with an exact width and no configured gap. The leftover width is split into
        // equal gaps between the stars and at both ends, and the end gaps replace the horizontal
        // padding. E.g. width 600, stars 80 wide, 5 stars: (600 - 400) / 6 = 33. Once the gap is
        // nonzero, later passes skip this.
        if (mMode == MeasureSpec.EXACTLY && mStarDistance == 0) {
            mStarDistance = (mTotalWidth - mStarNormal.getWidth() * mStarTotalNum) / (mStarTotalNum + 1);
            setPadding(mStarDistance, getPaddingTop(), mStarDistance, getPaddingBottom());
        }

        // Size comes from the images, padding and gaps, not from the spec; in the example above
        // the width is 33 + 33 + 400 + 33 * 4 = 598.
        int mTotalHeight = getPaddingTop() + getPaddingBottom() + mStarNormal.getHeight();
        int mTotlWidth = getPaddingLeft() + getPaddingRight() + mStarNormal.getWidth() * mStarTotalNum + mStarDistance * (mStarTotalNum - 1);

        setMeasuredDimension(mTotlWidth, mTotalHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left;
        // Star i is selected while i < mSelectedNumer. Every selected star uses the low image when
        // the count is at most mLowStarNum, and the last one uses the half image in HALF status.
        // E.g. count 3, HALF, low limit 2: stars 0 and 1 high, star 2 half, stars 3 and 4 normal.
        for (int i = 0; i < mStarTotalNum; i++) {
            if (i > 0) {
                left = getPaddingLeft() + (mStarNormal.getWidth() + mStarDistance) * i;
            } else {
                left = getPaddingLeft();
            }
            float top = getPaddingTop();
            if (i < mSelectedNumer) {
                if (mSelectedNumer <= mLowStarNum) {
                    if (i < mSelectedNumer - 1) {
                        canvas.drawBitmap(mStarSelectdLow, left, top, mPaint);
                    } else if (mStatus == Status.FULL) {
                        canvas.drawBitmap(mStarSelectdLow, left, top, mPaint);
                    } else {
                        canvas.drawBitmap(mStarHalf, left, top, mPaint);
                    }
                } else {
                    if (i < mSelectedNumer - 1) {
                        canvas.drawBitmap(mStarSelectdHigh, left, top, mPaint);
                    } else if (mStatus == Status.FULL) {
                        canvas.drawBitmap(mStarSelectdHigh, left, top, mPaint);
                    } else {
                        canvas.drawBitmap(mStarHalf, left, top, mPaint);
                    }
                }
            } else {
                canvas.drawBitmap(mStarNormal, left, top, mPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN changes the rating; returning true consumes the whole gesture, so
        // dragging does not update it.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            float currntY = event.getX();
            // Each star owns an equal slot of the full view width. E.g. width 500 with 5 stars
            // gives slots of 100; x = 250 lands on count 3, and 250 - 200 = 50 is not past half,
            // so the status is HALF.
            int mCompletWidth = getWidth() / mStarTotalNum;
            int mSelectCount = (int) (currntY / mCompletWidth + 1);

            if (mSelectCount < 0) {
                mSelectCount = 0;
            } else if (mSelectCount > mStarTotalNum) {
                mSelectCount = mStarTotalNum;
            }

            Status mNewStatus;
            if (currntY - mCompletWidth * (mSelectCount - 1) > mCompletWidth * 0.5f) {
                mNewStatus = Status.FULL;
            } else {
                mNewStatus = Status.HALF;
            }

            if (isFull) {
                mNewStatus = Status.FULL;
            }

            // Redraws and notifies only on a change of count or status. The score is the count,
            // less 0.5 for HALF (2.5 in the example), and the index is the count minus one,
            // floored at 0 (2 here).
            if (mSelectedNumer != mSelectCount || mNewStatus != mStatus) {
                this.mSelectedNumer = mSelectCount;
                mStatus = mNewStatus;
                invalidate();
                if (mOnStarChangeListener != null) {
                    int currentIndex = (int) (mSelectedNumer - 1);
                    float currentStar = mStatus == Status.FULL ? mSelectedNumer : mSelectedNumer - 0.5f;
                    mOnStarChangeListener.OnStarChanged(currentStar, currentIndex >= 0 ? currentIndex : 0);
                }
            }
        }
        return true;
    }

    public float getSelectedNum() {
        return mSelectedNumer;
    }

    public void setStarChangeListener(onStarChangeListener mOnStarChangeListener) {
        this.mOnStarChangeListener = mOnStarChangeListener;
    }

    public interface onStarChangeListener {
        void OnStarChanged(float score, int index);
    }

    private enum Status {
        FULL, HALF
    }
}
