/*
 * Lets a view be dragged across the screen while a short tap still counts as a click. Touch events
 * reach motionEvent through onTouch, which runs only if this object is set as the view's
 * OnTouchListener. Generic motion events reach it through the listener that each constructor
 * installs. A down records the start point and pointer offset. Moves beyond mClickLimitValue
 * reposition the view inside the display bounds from initWindow, and an up that never left the
 * limit notifies the listener.
 */
package com.fenreren.cloud.wiget.helper;

import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

public class ViewDragHelper implements View.OnTouchListener {
    /**
     * Offset from the raw pointer to the view's position at down, which keeps the grabbed point
     * under the pointer. Example: view x 100 and down at raw x 150 give dX -50, so a move to 400
     * puts the view at 350.
     */
    private float dX = 0;
    private float dY = 0;
    private float downX = 0;
    private float downY = 0;
    /**
     * True from down until a move leaves the click square; once false it stays false for the rest
     * of that gesture.
     */
    private boolean isClickState;
    private final View mTargetView;
    /**
     * Display size in pixels, filled only in initWindow, so later size changes are not picked up.
     */
    private final Point mPoint = new Point();
    private OnViewClickedListener mListener;
    private final int mClickLimitValue;
    //向下偏移高度忽略
    private int mTopHeightIgnore = 0;
    private int mBottomHeightIgnore = 0;
    private boolean mHorizionalMove = true;
    private boolean mVertialMove = true;

    public ViewDragHelper(View view, int clickLimitValue) {
        mTargetView = view;
        mClickLimitValue = clickLimitValue;
        setOnGenericMotionListener(view);
        initWindow();
    }

    public ViewDragHelper(View view, int clickLimitValue, OnViewClickedListener listener) {
        mListener = listener;
        mTargetView = view;
        mClickLimitValue = clickLimitValue;
        setOnGenericMotionListener(view);
        initWindow();
    }

    /**
     * 设置底部高度忽略(顶部为 0) see {@link #setHeightIgnore}
     *
     * @param bottomHeightIgnore 底部高度忽略
     */
    public void setmHeightIgonre(int bottomHeightIgnore) {
        setHeightIgnore(0, bottomHeightIgnore);
    }

    /**
     * 设置顶部底部高度
     *
     * @param topHeightIgnore    设置顶部高度忽略
     * @param bottomHeightIgnore 底部高度忽略
     */
    public void setHeightIgnore(int topHeightIgnore, int bottomHeightIgnore) {
        mTopHeightIgnore = topHeightIgnore;
        mBottomHeightIgnore = bottomHeightIgnore;
    }

    public ViewDragHelper setOnViewClickedListener(OnViewClickedListener listener) {
        mListener = listener;
        return this;
    }

    public ViewDragHelper setHorizionalMove(boolean horizionalMove) {
        mHorizionalMove = horizionalMove;
        return this;
    }

    public ViewDragHelper setVertialMove(boolean vertialMove) {
        mVertialMove = vertialMove;
        return this;
    }

    private void setOnGenericMotionListener(View view) {
        view.setOnGenericMotionListener(new View.OnGenericMotionListener() {
            @Override
            public boolean onGenericMotion(View view, MotionEvent motionEvent) {
                return motionEvent(motionEvent);
            }
        });
    }


    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return motionEvent(event);
    }

    private boolean motionEvent(MotionEvent event) {
        float X = event.getRawX();
        float Y = event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isClickState = true;
                downX = X;
                downY = Y;
                dX = mTargetView.getX() - event.getRawX();
                dY = mTargetView.getY() - event.getRawY();
                // Consuming the down makes the view deliver the following move and up events here.
                return true;
            case MotionEvent.ACTION_MOVE:
                // Both axes must stay under the limit: with 10, drifting 6 px right and 4 px down
                // is still a tap and the view stays put. Since isClickState is also required, a
                // pointer that went out and came back keeps dragging.
                if ((Math.abs(X - downX) < mClickLimitValue) && (Math.abs(Y - downY) < mClickLimitValue) && isClickState) {
                    isClickState = true;
                    return true;
                } else {
                    isClickState = false;
                }
                float newX = event.getRawX() + dX;
                float newY = event.getRawY() + dY;
                //左边缘
                if (newX <= 0) {
                    newX = 0;
                }
                //右边缘
                if (newX + mTargetView.getMeasuredWidth() > mPoint.x) {
                    newX = mPoint.x - mTargetView.getMeasuredWidth();
                }
                //上边缘
                if (newY < mTopHeightIgnore) {
                    newY = mTopHeightIgnore;
                }
                // The bottom edge stops mBottomHeightIgnore above the display edge. With a 1920 px
                // display, a 100 px view and 150 ignored, newY is capped at 1670.
                if (newY + mTargetView.getMeasuredHeight() + mBottomHeightIgnore >= mPoint.y) {
                    newY = mPoint.y - mTargetView.getMeasuredHeight() - mBottomHeightIgnore;
                }
                mTargetView.invalidate();
                // Both coordinates are clamped, but a disabled axis simply keeps its current
                // position.
                if (mHorizionalMove) mTargetView.setX(newX);
                if (mVertialMove) mTargetView.setY(newY);
                mTargetView.requestLayout();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A cancel never counts as a click; an up counts only if the gesture stayed a
                // click and a listener is set.
                if (event.getAction() == MotionEvent.ACTION_UP && ((X - downX) < mClickLimitValue) && isClickState && mListener != null) {
                    mListener.onClicked();
                }
                return true;
            default:
                // Other actions are not consumed, so the view's own handling still sees them.
                return false;
        }
    }

    private void initWindow() {
        WindowManager wm = (WindowManager) mTargetView.getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        display.getSize(mPoint);
    }

    public interface OnViewClickedListener {
        void onClicked();
    }
}
