/*
 * Non-interactive, auto-scrolling chat preview list: it binds a list of strings to a
 * ChatPreviewAdapter and moves forward one position every second. After position 7 it jumps back
 * near the top, so the preview loops. The runnable reposts itself through showNext, which first
 * removes any pending copy so only one loop runs at a time. Detaching cancels the loop, and
 * reattaching restarts it only when the adapter has items. All touch events are swallowed, so the
 * list cannot be scrolled or tapped by hand.
 */
package com.lanvivia.voicemodel.widget;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvivia.voicemodel.ui.adapter.ChatPreviewAdapter;
import com.lanvivia.voicemodel.utils.ScreenUtil;

import java.util.List;

public class FlipperNewCompat extends RecyclerView {

    private int mWhichShow = 3;
    private final int mInterval = 1000;

    private ChatPreviewAdapter mChatPreviewAdapter;
    private LinearLayoutManager mLinearLayoutManager;
    private Context mContext;

    public FlipperNewCompat(Context context) {
        this(context, null);
    }

    public FlipperNewCompat(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlipperNewCompat(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        init();
    }

    private void init() {
        mLinearLayoutManager = new LinearLayoutManager(mContext){
            @Override
            public void smoothScrollToPosition(RecyclerView recyclerView, State state, int position) {
                LinearSmoothScroller linearSmoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
                    @Override
                    public PointF computeScrollVectorForPosition(int targetPosition) {
                        return super.computeScrollVectorForPosition(targetPosition);
                    }

                    @Override
                    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                        // Milliseconds per pixel, so a 100-pixel scroll takes about 300 ms and
                        // stays within the one-second step.
                        return 3.0F;
                    }
                };
                // Negative targets are clamped to the first item.
                linearSmoothScroller.setTargetPosition(Math.max(0,position));
                startSmoothScroll(linearSmoothScroller);
            }
        };
        setLayoutManager(mLinearLayoutManager);

        addItemDecoration(new ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int position = parent.getChildPosition(view);
                // Every item except the first gets a 4dp gap above it.
                if (position != 0){
                    outRect.top = ScreenUtil.dp2px(4);
                }
            }
        });

    }


    public void bindAdapter(List<String> mObjects) {
        mChatPreviewAdapter = new ChatPreviewAdapter(mObjects);
        setAdapter(mChatPreviewAdapter);
        showNext();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(mNextRunnable);
    }

    private Runnable mNextRunnable = () -> {
        // Positions run 3, 4, 5, 6, 7; when the counter reaches 8, the list jumps to 0 without
        // animation and scrolls smoothly to 2, then continues 3 to 7.
        if (mWhichShow >= 8){
            scrollToPosition(0);
            mWhichShow = 2;
        }
        smoothScrollToPosition(mWhichShow);
        mWhichShow++;
        showNext();
    };

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning false delivers no touch to the list or its items and reports the event as
        // unhandled to the parent.
        return false;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // bindAdapter starts the loop whatever the item count, but a reattach restarts it only for
        // a non-empty adapter.
        if (mChatPreviewAdapter != null && mChatPreviewAdapter.getItemCount() != 0){
            showNext();
        }
    }

    private void showNext() {
        removeCallbacks(mNextRunnable);
        postDelayed(mNextRunnable,mInterval);
    }
}
