/*
 * Gives a ScrollView an elastic overscroll. While the content sits at its top or bottom scroll
 * position, finger drags move the single child directly, and on release it slides back. Both touch
 * hooks feed events into commOnTouchEvent, which records the child's resting bounds in normal on
 * the first qualifying move and shifts the child on later moves. animation restores those bounds
 * and empties normal, which is the flag isNeedAnimation checks.
 */
package com.fenreren.cloud.wiget.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ScrollView;

public class BounceScrollView extends ScrollView {
    private View inner ;
    /**
     * Last touch Y seen, set on down and on each move to compute per-move deltas.
     */
    private float y;
    /**
     * Child's resting layout bounds; empty means no drag offset is in effect.
     */
    private final Rect normal = new Rect();
    /**
     * Divisor that damps finger movement into child movement.
     */
    private static final int size = 4;
    public BounceScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BounceScrollView(Context context) {
        super(context);
    }

    @Override
    protected void onFinishInflate() {
        // Only the first child is tracked; with no children, touches fall through to the plain
        // ScrollView behaviour.
        if (getChildCount()>0){
            inner = getChildAt(0);
        }
        super.onFinishInflate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        if (inner == null) {
            return super.onTouchEvent(ev);
        }else {
            if (ev.getAction() == MotionEvent.ACTION_DOWN){
                y = ev.getY();
            }
            commOnTouchEvent(ev);
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (inner == null) {
            return super.onInterceptTouchEvent(ev);
        } else {
            commOnTouchEvent(ev);
        }
        return super.onInterceptTouchEvent(ev);
    }

    public void commOnTouchEvent(MotionEvent ev){
        int action = ev.getAction();
        switch (action){
            case MotionEvent.ACTION_UP:
                if (isNeedAnimation()) {
                    animation();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float preY = y;
                float nowY = ev.getY();
                // Example: a finger moving 40 px down gives preY - nowY = -40, so deltaY is -10
                // and the child is laid out 10 px lower.
                int deltaY = (int) (preY - nowY) / size;
                y = nowY;
                if (isNeedMove()){
                    // The first move at an edge only captures the resting bounds, so the child
                    // starts shifting from the next move on.
                    if (normal.isEmpty()){
                        normal.set(inner.getLeft(), inner.getTop(), inner.getRight(), inner.getBottom());
                        return;
                    }
                    inner.layout(inner.getLeft(), inner.getTop() - deltaY, inner.getRight(), inner.getBottom() - deltaY);
                }
                break;
            default:
                break;
        }
    }

    public void animation(){

        // The translation runs from the dragged top to the resting top over 200 ms; the layout
        // itself is reset at once, and emptying normal marks the drag as finished.
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, inner.getTop(),
                normal.top);
        translateAnimation.setDuration(200);
        inner.startAnimation(translateAnimation);
        inner.layout(normal.left, normal.top, normal.right, normal.bottom);
        normal.setEmpty();
    }

    public boolean isNeedAnimation(){
        return !normal.isEmpty();
    }

    public boolean isNeedMove(){
        // offset is the largest scroll position, so a match with 0 or offset means the content is
        // at its top or bottom.
        int offset = inner.getMeasuredHeight() - getHeight();
        int scrollY = getScrollY();
        return scrollY == 0 || scrollY == offset;
    }
}
