/*
 * Wraps a single child so that a vertical drag past the top or bottom edge of its scrollable
 * content moves the whole child with growing resistance. When the child is added, addView finds
 * the scrollable "host" inside it, and that host is asked whether it can still scroll.
 * dispatchTouchEvent takes over a drag once the host is at an edge. It moves the child with
 * offsetTopAndBottom and first offers each step to the top or bottom OnPullListener, which can
 * consume part of it. On release the animator slides the child's top back to the saved rest
 * position. The fields target, topBak and bottomBak hold the bounce state. dispatchTouchEvent,
 * onLayout and AnimListener all read and write them, so changes must keep all three consistent.
 */
package com.beltetra.matisse.view.bounceview;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import com.google.android.material.appbar.AppBarLayout;

public class BounceLayout extends FrameLayout{
    private static final String TAG = "BounceLayout";
    /**
     * The single direct child, which is moved during a bounce; set by addView.
     */
    View child;
    /**
     * First scrollable view found in the child's subtree, or null; edge checks use it in
     * preference to the child.
     */
    View host;
    OnPullListener topListener;
    OnPullListener bottomListener;
    OnPushListener pushListener;
    /**
     * Changed only by supportWithAppBarLayout's listener; stays true when no AppBarLayout is
     * attached, so both edges can bounce.
     */
    boolean topEnabledForAppBar = true;
    boolean bottomEnabledForAppBar = true;
    public BounceLayout(Context context) {
        this(context, null);
    }

    public BounceLayout(Context context, AttributeSet attrs) {
        this(context, attrs ,0);
    }

    public BounceLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // animListener is a field initializer, so it has already run by this point in the
        // constructor body and is non-null when registered below.
        anim = new ValueAnimator();
        anim.setDuration(300);
        anim.setInterpolator(new DecelerateInterpolator());
        anim.addUpdateListener(animListener);
        anim.addListener(animListener);
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // A second child is rejected only while the first is still attached here; after it is
        // removed, a new child replaces it and the host is searched again.
        if(this.child != null && this.child.getParent() == this) {
            throw new IllegalStateException("BounceLayout can host only one direct view");
        }
        super.addView(child, index, params);
        this.child = child;
        this.host = findHost(this.child);
    }

    /**
     * 反射判断对象是否实现类某个类
     */
    private static boolean isInstanceOf(Object obj, String clazz) {
        if (obj == null)
            return false;
        try {
            // Looking classes up by name means a widget library missing at runtime just makes the
            // check false instead of failing to link.
            Class<?> cls = Class.forName(clazz);
            return cls.isAssignableFrom(obj.getClass());
        } catch (ClassNotFoundException e) {
            return false;
        }
    }


    /**
     * 寻找最合适作为Host的View
     */
    private View findHost(View target) {
        // Depth-first, pre-order search: the target itself is tested first, then each child in
        // index order, and the first match wins.
        if(isInstanceOf(target,"androidx.recyclerview.widget.RecyclerView")
                || isInstanceOf(target,"android.support.v4.widget.NestedScrollView")
                || isInstanceOf(target,"androidx.core.widget.NestedScrollView")
                || isInstanceOf(target,"android.webkit.WebView")
                || isInstanceOf(target,"android.widget.ScrollView")
                || isInstanceOf(target,"android.widget.AbsListView")) {
            return target;
        }
        if(target instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) target;
            for(int i = 0 ; i < group.getChildCount() ; i += 1) {
                View candidate = findHost(group.getChildAt(i));
                if(candidate != null) {
                    return candidate;
                }
            }
        }
        return null;
    }

    public View getHostView() {
        return this.host;
    }
    /**
     *  支持AppBarLayout
     */
    public void supportWithAppBarLayout(AppBarLayout appBarLayout) {
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                // Offset 0 means the app bar is fully expanded, the only state in which a top pull
                // may start.
                topEnabledForAppBar = (i == 0);
                // The bottom pull is allowed only when the app bar is fully collapsed, that is,
                // its offset equals minus its total scroll range.
                bottomEnabledForAppBar = (i == -appBarLayout.getTotalScrollRange());
            }
        });
    }


    int bottomBak;
    /**
     * A pointer index, not a pointer id; -1 after a pointer goes up, so the next move picks the
     * pointer again.
     */
    int activePointerIndex;
    float xLast,yLast;
    /**
     * 1 while a top bounce is active, 2 for a bottom bounce, -1 when the child is not being moved
     * by this layout.
     */
    int target = -1;// -1 , 1:top , 2: bottom;

    int touchSlop;
    ValueAnimator anim;
    AnimListener animListener = new AnimListener();



    /**
     *  拉动监听
     */
    public interface OnPullListener {
        /**
         * 拉动时回调
         * @return 返回消耗的 dy
         */
        int onPull(int dyInfact);

        /**
         * 释放时回调
         */
        void onRelease();
    }

    /**
     * 推动监听
     */
    public interface OnPushListener {
        /**
         * 推动时回调
         */
        boolean onPush(int dy);
    }



    /**
     * 设置顶部的拉动监听
     */
    public void setOnPullTopListener(OnPullListener topListener) {
        this.topListener = topListener;
    }

    /**
     * 设置底部的拉动监听
     */
    public void setOnPullBottomListener(OnPullListener bottomListener) {
        this.bottomListener = bottomListener;
    }

    /**
     * Needs a child to have been added; with no host, or a host that is not VISIBLE, the child
     * itself is asked.
     */
    private boolean canHostScrollVertically(int direction) {
        if(this.host != null && this.host.getVisibility() == View.VISIBLE) {
            return this.host.canScrollVertically(direction);
        }
        return this.child.canScrollVertically(direction);
    }
    /**
     * -1 means no rest position is saved; set at the first offset move of a bounce and cleared
     * when the child is back at rest.
     */
    int topBak = -1;


    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        // A disabled layout passes every event straight through, and no bounce state is touched.
        if(!this.isEnabled()) {
            return super.dispatchTouchEvent(event);
        }
        switch(event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                this.activePointerIndex = event.getActionIndex();
                this.xLast = event.getX(this.activePointerIndex);
                this.yLast = event.getY(this.activePointerIndex);

                // Cancelling the return animation lets the finger catch the child mid-flight;
                // topBak is kept, so the next delta includes the leftover offset.
                if(anim.isRunning()) {
                    anim.cancel();
                }

                // A zero-length pull tells both listeners a touch has started; RefreshView uses it
                // to stop its own height animation and mark itself pulling.
                if(topListener != null) {
                    topListener.onPull(0);
                }
                if(bottomListener != null) {
                    bottomListener.onPull(0);
                }
                break;
            }
            case MotionEvent.ACTION_POINTER_DOWN: {
                // The new pointer becomes the tracked one, and its position is re-read so the next
                // move does not jump by the distance between fingers.
                this.activePointerIndex = event.getActionIndex();
                this.xLast = event.getX(this.activePointerIndex);
                this.yLast = event.getY(this.activePointerIndex);
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                if(this.activePointerIndex == -1) {
                    // For a move event the action index is 0, so after a pointer goes up tracking
                    // resumes with the first remaining pointer.
                    this.activePointerIndex = event.getActionIndex();
                    this.xLast = event.getX(this.activePointerIndex);
                    this.yLast = event.getY(this.activePointerIndex);
                }
                final float x = event.getX(this.activePointerIndex);
                final float y = event.getY(this.activePointerIndex);
                // Both differences are measured from the previous move event, not from the down
                // point, so the slop test below applies to a single step.
                final float xDiff = x - this.xLast;
                final float yDiff = y - this.yLast;
                this.xLast = x;
                this.yLast = y;
                if(
                        // 还未拦截并且应该拦截
                        this.target == -1 &&
                                // 当前是垂直滚动
                                Math.abs(yDiff) > Math.abs(xDiff) &&
                        // 滑动跨越了一个 touchSlop
                        Math.abs(yDiff) > this.touchSlop) {

                    // The two edge tests exclude each other by the sign of yDiff, so at most one
                    // of them sets target.
                    if(
                        // 允许顶部激活
                            (topEnabledForAppBar)&&
                                    // 手指向下移动
                                    yDiff > 0 &&
                                    // 当前不能向上滚动
                                    !this.canHostScrollVertically(-1)) {
                        this.target = 1;
                    }

                    if(
                            // 允许底部激活
                            (bottomEnabledForAppBar)&&
                                    // 手指向上移动
                                    yDiff < 0 &&
                                    // 当前不能向下滚动
                                    !this.canHostScrollVertically(1) ) {
                        this.target = 2;
                    }

                    if(this.target != -1) {
                        // The child receives a CANCEL so that a list it contains drops its own
                        // scroll gesture. The action is restored afterwards because the same event
                        // object is still used here.
                        int action = event.getAction();
                        event.setAction(MotionEvent.ACTION_CANCEL);
                        this.child.dispatchTouchEvent(event);
                        event.setAction(action);
                    }

                }

                if(this.target != -1) {
                    // The rest position is captured once per bounce, before the child is offset.
                    if(this.topBak == -1) {
                        this.topBak = this.child.getTop();
                        this.bottomBak = this.child.getBottom();
                    }
                    // 当前偏移
                    int delta = this.target == 1
                            ? (this.child.getTop() - this.topBak)
                            : (this.bottomBak - this.child.getBottom());

                    // 子视图的高度
                    int screenHeight = this.child.getHeight();
                    int dyInFact = 0;
                    // Resistance grows with displacement. Example: with a child height of 1000 and
                    // a delta of 100, a yDiff of 20 gives 8. At a delta of 800 it gives 2. Once
                    // delta reaches the height, the step is 0 and the child stops. The int cast
                    // truncates, so a 0.8 result becomes 0.
                    if(delta < 0.25 * screenHeight) {
                        dyInFact = (int) (0.4 * yDiff);
                    } else if(delta < 0.5 * screenHeight) {
                        dyInFact = (int) (0.3 * yDiff);
                    } else if(delta < 0.75 * screenHeight) {
                        dyInFact = (int) (0.2 * yDiff);
                    } else if(delta < screenHeight) {
                        dyInFact = (int) (0.1 * yDiff);
                    }
                    if(this.target == 1) {
                        // 向下拉
                        if(this.topListener != null) {
                            // The top listener gets the damped step and returns how much of it it
                            // took; only the remainder moves the child.
                            int consume = this.topListener.onPull(dyInFact);
                            dyInFact -= consume;
                        }
                    } else {
                        if(this.bottomListener != null) {
                            // The sign is flipped both ways, so the bottom listener sees a
                            // positive dy when pulled upward, away from the edge.
                            int consume = -this.bottomListener.onPull(-dyInFact);
                            dyInFact -= consume;
                        }
                    }

                    this.child.offsetTopAndBottom(dyInFact);
                    // Crossing back past the rest position means the user pushed the content back,
                    // which ends the bounce.
                    if(this.target == 1 && this.child.getTop() < this.topBak) {
                        // 已经回到的原来的位置
                        this.target = -1;
                    }
                    if(this.target == 2 && this.child.getBottom() > this.bottomBak) {
                        // 已经回到的原来的位置
                        this.target = -1;
                    }
                    if(this.target == -1) {
                        // 已经回到了原来的位置
                        this.child.offsetTopAndBottom(this.topBak - this.child.getTop());
                        this.topBak = this.bottomBak = -1;
                        int action = event.getAction();
                        event.setAction(MotionEvent.ACTION_DOWN);
                        this.child.dispatchTouchEvent(event);
                        event.setAction(action);
                    }
                }
                // While a bounce is active, moves are consumed here and never reach the child.
                if(this.target != -1) {
                    return true;
                }
                return super.dispatchTouchEvent(event);
            }
            case MotionEvent.ACTION_POINTER_UP: {
                this.activePointerIndex = -1;
                if(this.target != -1) {
                    return true;
                }
                return super.dispatchTouchEvent(event);
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The child's top is animated back to topBak; target stays set until AnimListener
                // sees the animation finish at rest.
                if(this.target != -1 && this.topBak != -1) {
                    this.anim.setIntValues(this.child.getTop(), this.topBak);
                    this.anim.start();
                }
                // Both listeners are told of the release, whichever edge was pulled.
                if(this.topListener != null) {
                    this.topListener.onRelease();
                }
                if(this.bottomListener != null) {
                    this.bottomListener.onRelease();
                }
            // UP and CANCEL have no break and fall through here to share the return value.
            default: {
                if(this.target != -1) {
                    return true;
                }
                return super.dispatchTouchEvent(event);
            }
        }

        // Reached after DOWN and POINTER_DOWN. A DOWN arriving while a cancelled return left
        // target set is consumed here and not sent to the child.
        if(this.target != -1) {
            return true;
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(!this.isEnabled()) {
            return super.onTouchEvent(event);
        }
        // Claiming the touch keeps the rest of the gesture coming to dispatchTouchEvent even when
        // no child consumes the DOWN.
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // During a bounce the child is laid out at its current offset bounds, so a layout pass
        // does not snap it back to rest.
        if(this.target != -1) {
            this.child.layout(this.child.getLeft(),this.child.getTop(),this.child.getRight(),this.child.getBottom());
        } else {
            super.onLayout(changed, l, t, r, b);
        }
    }

    class AnimListener implements ValueAnimator.AnimatorUpdateListener, Animator.AnimatorListener {

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            Integer value = (Integer) animation.getAnimatedValue();
            // The value is applied relative to the current top with an offset, so each frame moves
            // the child without a layout pass.
            int delta = value - child.getTop();
            child.offsetTopAndBottom(delta);
        }

        @Override
        public void onAnimationStart(Animator animation) {
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            ValueAnimator valueAnimator = (ValueAnimator) animation;
            Integer value = (Integer) valueAnimator.getAnimatedValue();
            // Cancelling an animator also ends it, at an intermediate value. Only an animation
            // that actually reached topBak clears the bounce state.
            if(value.equals(topBak)) {
                topBak = bottomBak = -1;
                target = -1;
            }
        }

        @Override
        public void onAnimationCancel(Animator animation) {
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }
    }

}
