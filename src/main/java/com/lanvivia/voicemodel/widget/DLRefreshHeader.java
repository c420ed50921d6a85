/*
 * A pull-to-refresh header for SmartRefreshLayout that plays a frame animation from an inflated
 * layout. The animation starts when the user begins pulling down, or when the layout starts its
 * refresh animator. onFinish schedules it to stop a second later, and each start first cancels any
 * pending stop, so a finish from an earlier refresh cannot halt a new one. Most of the other
 * header callbacks do nothing.
 */
package com.lanvivia.voicemodel.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.lanvivia.voicemodel.R;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshKernel;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;

/**
 * @desc:下拉刷新头部
 */
public class DLRefreshHeader extends LinearLayout implements RefreshHeader {

    private ImageView mRefreshSmartHeadImg;
    private View mRefreshSmartHeadView;
    private AnimationDrawable mAnimationDrawable;
    /**
     * It is posted and removed through mRefreshSmartHeadImg, so every removeCallbacks call here
     * targets the same view it was posted on.
     */
    private final Runnable mStopAnimationRunnable = new Runnable() {

        @Override
        public void run() {
            mAnimationDrawable.stop();
        }

    };

    public DLRefreshHeader(Context context) {
        super(context);
        initRefreshView(context);
    }

    public DLRefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initRefreshView(context);
    }

    public DLRefreshHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initRefreshView(context);
    }

    private void initRefreshView(Context context) {
        setGravity(Gravity.CENTER);
        // Inflating with a null root means the layout root's own size attributes are not applied;
        // addView then gives it default LinearLayout params.
        mRefreshSmartHeadView = LayoutInflater.from(context)
            .inflate(R.layout.layout_dl_refresh_header, null);
        addView(mRefreshSmartHeadView);
        mRefreshSmartHeadImg = (ImageView) mRefreshSmartHeadView.findViewById(R.id.iv);
        mRefreshSmartHeadImg.setImageResource(R.drawable.anim_dl_refresh_header);
        // The cast requires anim_dl_refresh_header to be an animation-list; the AnimationDrawable
        // is kept so the callbacks can start and stop it directly.
        mAnimationDrawable = (AnimationDrawable) mRefreshSmartHeadImg.getDrawable();
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        // Translate moves the header together with the pulled content.
        return SpinnerStyle.Translate;
    }

    @Override
    public void setPrimaryColors(int... colors) {

    }

    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int maxDragHeight) {

    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {

    }

    @Override
    public void onReleased(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {

    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height,
                                int maxDragHeight) {
        // Cancels a stop still pending from an earlier finish before starting the animation again.
        mRefreshSmartHeadImg.removeCallbacks(mStopAnimationRunnable);
        mAnimationDrawable.start();
    }

    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        mRefreshSmartHeadImg.removeCallbacks(mStopAnimationRunnable);
        mRefreshSmartHeadImg.postDelayed(mStopAnimationRunnable, 1000);
        // Stopping 1000 ms later keeps the frames playing while the header closes. The 500 is
        // returned to the refresh layout, which reads onFinish's result as a delay in
        // milliseconds.
        return 500;
    }

    @Override
    public boolean autoOpen(int duration, float dragRate, boolean animationOnly) {
        return false;
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {

    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        switch (newState) {
            // Starting here, before any refresh begins, makes the frames play while the user is
            // still dragging.
            case PullDownToRefresh:
                mRefreshSmartHeadImg.removeCallbacks(mStopAnimationRunnable);
                mAnimationDrawable.start();
                break;
        }
    }
}
