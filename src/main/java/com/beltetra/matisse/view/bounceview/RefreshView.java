/*
 * A pull-to-refresh header that serves as the BounceLayout's top pull listener. It absorbs pulling
 * by growing its own layout height and returns that amount as consumed. Releasing with more than
 * the content's height beyond the top padding calls the refresh listener, and the header then
 * settles at padding plus content height. Otherwise it shrinks back to the top padding.
 * stopRefresh moves the status to STATUS_OVERDUE and collapses the header after stopDelayed
 * milliseconds. When that collapse animation ends at the top padding, the status returns to
 * STATUS_STOP.
 */
package com.beltetra.matisse.view.bounceview;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

public class RefreshView extends FrameLayout implements BounceLayout.OnPullListener{
    private static final String TAG = "Z#RefreshView";
    public static final int STATUS_STOP = 0;
    public static final int STATUS_PULLING = 1;
    public static final int STATUS_REFRESHING = 2;
    public static final int STATUS_OVERDUE = 3;

    public interface OnRefreshListener {
        void onRefresh(RefreshView view);
    }
    BounceLayout bounceLayout;
    View view;
    Listener listener;
    OnRefreshListener onRefreshListener;
    ValueAnimator anim;
    /**
     * Moves from STOP to PULLING on the first real pull, to REFRESHING on a release past the
     * threshold, and to OVERDUE in stopRefresh.
     */
    int status = STATUS_STOP;
    boolean isOverDueTimeOut;
    boolean isPulling = false;
    /**
     * Milliseconds between stopRefresh and the start of the collapse animation.
     */
    long stopDelayed = 1000;

    public RefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RefreshView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public RefreshView(BounceLayout bounceLayout) {
        super(bounceLayout.getContext());
        init();
        this.setBounceLayout(bounceLayout);
    }

    public RefreshView(BounceLayout bounceLayout, OnRefreshListener onRefreshListener) {
        super(bounceLayout.getContext());
        init();
        this.setBounceLayout(bounceLayout);
        this.setOnRefreshListener(onRefreshListener);
    }

    private void init() {
        this.listener = new Listener();
        this.anim = new ValueAnimator();
        this.anim.setDuration(300);
        this.anim.setInterpolator(new DecelerateInterpolator());
        this.anim.addUpdateListener(this.listener);
        this.anim.addListener(listener);
        this.setTag("empty_not");
        TextView v = new TextView(getContext());
        // The built-in content's height is also the pull distance beyond the top padding needed to
        // start a refresh.
        v.setHeight(dp(60));
        v.setBackgroundColor(0xFFFFFF);
        v.setTextColor(0xFF333333);
        v.setGravity(Gravity.CENTER);
        v.setTag(TAG);
        this.addView(v);
    }

    public void setBounceLayout(BounceLayout bounceLayout) {
        this.bounceLayout = bounceLayout;
        this.bounceLayout.setOnPullTopListener(this);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        this.removeAllViews();
        this.view = child;
        super.addView(this.view, index, params);
        // The content is pinned to the bottom so it slides into view from the bottom edge as the
        // header grows.
        this.setGravity(Gravity.BOTTOM);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 测量出child最合适的大小
        this.measureChildren(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        // 宽度用父view的尺寸, 高度由padding撑起来
        this.setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), this.getLayoutParams()!=null&&this.getLayoutParams().height>0? this.getLayoutParams().height :  this.getPaddingTop());
    }

    /**
     * converts dp to device specific pixels
     */
    protected int dp(int dp) {
        float density = this.getContext().getResources().getDisplayMetrics().density;
        return (int) (density * dp + 0.5);
    }

    protected int dimen(int resId) {
        return getResources().getDimensionPixelSize(resId);
    }


    protected final void setGravity(int gravity) {
        // Needs a child to have been added, with FrameLayout params.
        FrameLayout.LayoutParams params = (LayoutParams) this.view.getLayoutParams();
        params.gravity = gravity;
        this.view.setLayoutParams(params);
    }

    protected final void setHeight(int height) {
        // Needs this view to have layout params, that is, to be attached to a parent.
        ViewGroup.LayoutParams params = this.getLayoutParams();
        params.height = height;
        this.setLayoutParams(params);
    }

    protected final void smoothToHeight(int height) {
        // Starts from the current height, and Listener applies each frame through setHeight.
        this.anim.setIntValues(this.getHeight(), height);
        this.anim.start();
    }

    protected final void stopSmoothToHeight() {
        if(this.anim.isRunning()) {
            this.anim.cancel();
        }
    }

    protected void onPulling(int dyInfact, float progress) {
        if(this.view != null && TAG.equals(this.view.getTag())) {
            ((TextView)this.view).setText(
                    progress >= 1f ? "释放立即刷新" : "下拉刷新"
            );
        }
    }

    protected void onRefreshing() {
        if(this.view != null && TAG.equals(this.view.getTag())) {
            ((TextView)this.view).setText(
                    "正在刷新..."
            );
        }
    }

    protected void onStopRefresh(boolean success) {
        if(this.view != null && TAG.equals(this.view.getTag())) {
            ((TextView)this.view).setText(
                    success ? "加载成功" : "加载失败"
            );
        }
    }

    @Override
    public int onPull(int dyInfact) {
        this.isPulling =true;
        // A new pull takes over from any running height animation.
        this.stopSmoothToHeight();
        if(dyInfact == 0)
            return 0;
        // dy是滚动的变化高度
        int paddingTop = this.getPaddingTop();
        int maxHeight = this.view.getHeight();
        int currentHeight = this.getHeight();
        // The header never shrinks below its rest height: the top padding, or padding plus content
        // while refreshing. Example: padding 0, content 60, height 70 while refreshing and dy -20.
        // The step is clamped to -10 and -10 is returned, so the BounceLayout moves the child up
        // by the other 10.
        int limitHeight = paddingTop + (this.status == STATUS_REFRESHING ? maxHeight : 0);
        if(currentHeight + dyInfact < limitHeight) {
            dyInfact = limitHeight - currentHeight;
        }
        this.setHeight(this.getHeight() + dyInfact);
        if(this.status == STATUS_STOP) {
            this.status = STATUS_PULLING;
        }
        if(this.status == STATUS_PULLING) {
            // Progress uses the height before this step: with a content height of 60, 30 pixels
            // gives 0.5 and anything above 60 gives 1.
            int currentPadding = currentHeight - paddingTop;
            float progress = 0;
            if(currentPadding > maxHeight) {
                progress = 1;
            } else {
                progress = maxHeight <= 0 ? 0 : currentPadding / (maxHeight * 1f);
            }
            this.onPulling(dyInfact, progress);
        }
        // Only the returned amount counts as consumed; the rest of the step moves the
        // BounceLayout's child.
        return dyInfact;
    }

    @Override
    public void onRelease() {
        isPulling =false;
        int paddingTop = this.getPaddingTop();
        int maxHeight = this.view.getHeight();

        int currentHeight = this.getHeight();
        int currentPadding = currentHeight - paddingTop;
        if(this.status == STATUS_PULLING && currentPadding > maxHeight) {
            // 进入刷新状态
            this.status = STATUS_REFRESHING;
            this.onRefreshing();
            if(this.onRefreshListener != null) {
                this.onRefreshListener.onRefresh(this);
            }
        }
        // The target here matches the onAnimationEnd check. After a deferred stopRefresh the
        // status is OVERDUE, so the header collapses to the padding.
        this.smoothToHeight(paddingTop + (this.status == STATUS_REFRESHING ? maxHeight : 0));
    }

    /**
     * 结束刷新状态
     */
    public void stopRefresh(boolean isSuccess) {
        // Only a running refresh is ended; in any other status only the result text changes.
        if(this.status == STATUS_REFRESHING) {
            this.status = STATUS_OVERDUE;
            this.postDelayed(new Runnable() {
                @Override
                public void run() {
                    isOverDueTimeOut =true;
                    // With a finger down the collapse is skipped; the next release animates to the
                    // padding because the status is then OVERDUE.
                    if(!isPulling) {
                        int paddingTop = getPaddingTop();
                        RefreshView.this.smoothToHeight(paddingTop);
                    }

                }
            }, stopDelayed);
            isOverDueTimeOut =false;
        }
        this.onStopRefresh(isSuccess);
    }

    public int getRefreshState() {
        return this.status;
    }

    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        this.onRefreshListener = onRefreshListener;
    }

    class Listener implements ValueAnimator.AnimatorUpdateListener, Animator.AnimatorListener {

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            Integer value = (Integer) animation.getAnimatedValue();
            // Each frame sets the header's layout height, which remeasures it through onMeasure.
            setHeight(value);
        }

        @Override
        public void onAnimationStart(Animator animation) {
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            ValueAnimator valueAnimator = (ValueAnimator) animation;
            Integer value = (Integer) valueAnimator.getAnimatedValue();
            int paddingTop = getPaddingTop();
            int maxHeight = view.getHeight();
            // A cancelled animation ends at an intermediate value and does not match. Reaching the
            // padding while OVERDUE completes the refresh cycle.
            if(value.equals(paddingTop + (status == STATUS_REFRESHING ? maxHeight : 0))) {
                if(status == STATUS_OVERDUE) {
                    status = STATUS_STOP;
                }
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
