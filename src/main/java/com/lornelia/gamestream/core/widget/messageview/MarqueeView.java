/*
 * Draws a single string at a horizontal offset and moves it left by a fixed step each frame
 * through a Runnable that reposts itself. setContent restarts the offset at the view's right edge
 * and begins rolling. When the text's right end passes the left edge, the offset wraps back to the
 * width and the listener hears that one pass has finished. stopRoll and detaching from the window
 * end the loop.
 */
package com.lornelia.gamestream.core.widget.messageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * One line of text scrolling from right to left; tells its listener each time the text has
 * crossed the view once.
 */
public class MarqueeView extends View {
    /**
     * Delay between steps, giving roughly 60 steps a second.
     */
    private static final long FRAME_MS = 16;

    public interface OnPlayFinishListener {
        void onOnePlayedFinished();
    }

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Pixels moved per step: 1.5 dp converted once, so at density 2 the text moves 3 px every 16
     * ms.
     */
    private final float mSpeed;
    private String mContent = "";
    private float mOffset;
    private boolean mRolling;
    private OnPlayFinishListener mListener;

    private final Runnable mStep = new Runnable() {
        @Override
        public void run() {
            if (!mRolling) {
                return;
            }
            mOffset -= mSpeed;
            // Wrap test: with offset -250 and text 240 px wide the sum is negative, so the text
            // has fully left the view and restarts at the width.
            if (mOffset + mPaint.measureText(mContent) < 0) {
                mOffset = getWidth();
                if (mListener != null) {
                    mListener.onOnePlayedFinished();
                }
            }
            invalidate();
            // Checked again because the listener called above may have stopped the roll.
            if (mRolling) {
                postDelayed(this, FRAME_MS);
            }
        }
    };

    public MarqueeView(Context context) {
        this(context, null);
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(0xFFFFFFFF);
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
        mSpeed = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.5f, getResources().getDisplayMetrics());
    }

    public void setOnPlayFinishListener(OnPlayFinishListener listener) {
        mListener = listener;
    }

    public String getContent() {
        return mContent;
    }

    /** Shows the text and starts scrolling it in from the right edge. */
    public void setContent(String content) {
        mContent = content == null ? "" : content;
        // Any pending step is removed first so only one loop is ever posted.
        removeCallbacks(mStep);
        // getWidth is 0 before layout, so content set then starts at the left edge instead of
        // scrolling in.
        mOffset = getWidth();
        mRolling = true;
        post(mStep);
    }

    public void stopRoll() {
        mRolling = false;
        removeCallbacks(mStep);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        // Height fits one line of text plus padding; the width comes from the parent's spec.
        int height = (int) Math.ceil(fm.descent - fm.ascent) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        // Ascent is negative, so this baseline puts the band between ascent and descent in the
        // vertical middle of the view.
        float baseline = (getHeight() - fm.descent - fm.ascent) / 2f;
        canvas.drawText(mContent, mOffset, baseline, mPaint);
    }

    @Override
    protected void onDetachedFromWindow() {
        stopRoll();
        super.onDetachedFromWindow();
    }
}
