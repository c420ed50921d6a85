/*
 * A horizontal level picker: onDraw splits the width into mCount equal cells separated by 2 dp
 * gaps and fills cells 0 through mSelected with the highlight paint. Touch down, move and up map
 * the x position to a cell and redraw whenever the cell changes, but the listener is told the
 * index only when the finger lifts. setLattice sets the count and selection, both clamped to a
 * valid range.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.gyroscope;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A row of equal cells; cells up to the chosen one are filled. Tapping or dragging picks a cell and reports
 * its index.
 */
public class SelectScaleView extends View {

    private static final float GAP_DP = 2f;

    private final Paint mOnPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mOffPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mCount = 10;
    private int mSelected;
    private OnScaleSectionListener mListener;

    public interface OnScaleSectionListener {
        void onSelected(int scale);
    }

    public SelectScaleView(Context context) {
        this(context, null);
    }

    public SelectScaleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mOnPaint.setColor(Color.parseColor("#2E9BFF"));
        mOffPaint.setColor(Color.parseColor("#4DFFFFFF"));
    }

    public void setLattice(int count, int selected) {
        // Clamps the count to at least 1 and the selection to 0..count-1; for example,
        // setLattice(5, 9) selects index 4.
        mCount = Math.max(count, 1);
        mSelected = Math.max(0, Math.min(selected, mCount - 1));
        invalidate();
    }

    public void setOnScaleSelectionListener(OnScaleSectionListener listener) {
        mListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float gap = GAP_DP * getResources().getDisplayMetrics().density;
        // For example, width 300 px, density 2 and 10 cells give a 4 px gap and cells of (300 -
        // 36) / 10 = 26.4 px.
        float cell = (getWidth() - gap * (mCount - 1)) / mCount;
        for (int i = 0; i < mCount; i++) {
            float left = i * (cell + gap);
            canvas.drawRect(left, 0, left + cell, getHeight(), i <= mSelected ? mOnPaint : mOffPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) {
            // Maps x to a cell by its fraction of the width, ignoring the gaps, and Math.max
            // prevents division by zero when the width is 0; for example, x 150 of 300 with 10
            // cells gives cell 5.
            int index = (int) (event.getX() / Math.max(getWidth(), 1) * mCount);
            index = Math.max(0, Math.min(index, mCount - 1));
            if (index != mSelected) {
                mSelected = index;
                invalidate();
            }
            if (action == MotionEvent.ACTION_UP) {
                performClick();
                if (mListener != null) {
                    mListener.onSelected(mSelected);
                }
            }
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
