/*
 * Lets the user drag a view vertically by rewriting its FrameLayout top margin, and reports a tap
 * through a callback when the finger did not move. On down it records the start point. Each move
 * updates the current point and repositions the view within a band. On up it fires the click only
 * if nothing counted as movement. Each new margin is also passed to SocialBridge.
 */
package com.lanvivia.voicemodel.utils;

import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.lanvivia.voicemodel.callback.SimpleCallback;

/***
 * 描述：拖动目标控件调整其上边距，未移动时视为点击
 */
public class BannersTouchListener implements View.OnTouchListener {
    private static final String TAG = "BannersTouchListener";
    private int startX, startY, x, y;
    private int nowX;
    /**
     * Sets the drag band: the margin follows the finger only while raw Y lies strictly between the
     * status bar height and half the screen height. Both limits are read once, when the class
     * loads.
     */
    public static final int MAX_Line = ScreenUtil.getScreenH() / 2;
    public static final int MINLine = ScreenUtil.getStatusBarHeight();
    private final View mTargetView;
    private final SimpleCallback mClickEvent;
    boolean move = false;

    public BannersTouchListener(View target, final SimpleCallback simpleCallback) {
        mClickEvent = simpleCallback;
        mTargetView = target;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {


        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                //记录触摸点坐标
                x = (int) event.getRawX();
                y = (int) event.getRawY();
                startX = x;
                startY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                //记录当前触摸点坐标
                nowX = (int) event.getRawX();
                int nowY = (int) event.getRawY();
                x = nowX;
                y = nowY;
                // The raw screen Y is used directly as topMargin. The cast requires the target's
                // layout params to be FrameLayout.LayoutParams.
                if (y < MAX_Line && y > MINLine) {
                    //获取到布局参数，后面需要动态更新控件的位置
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mTargetView.getLayoutParams();
                    layoutParams.topMargin = y;
                    //改变控件在布局中的位置
                    mTargetView.setLayoutParams(layoutParams);
                    SocialBridge.getInstance().setBannersShowY(layoutParams.topMargin);
                }
                // A shift of more than 20 px from the down point on either axis marks a drag, and
                // smaller moves return early. For example, a down at (100,300) followed by a move
                // to (115,310) still counts as a tap.
                if (x - startX > 20 || y - startY > 20 || x - startX < -20 || y - startY < -20) {
                    move = true;
                } else {
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                int lastX = (int) event.getRawX();
                int lastY = (int) event.getRawY();
                //防止点击时误认为滑动了控件
                if (lastX == x && lastY == y && !move) {
                    if (mClickEvent != null) {
                        mClickEvent.callback();
                    }
                }
                // Resets the flag so the next gesture starts as a possible tap.
                move = false;
                break;
            default:
                break;
        }
        return true;
    }
}
