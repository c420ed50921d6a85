/*
 * Shows a pulsing hold marker placed around a touch point. The constructors inflate a layout into
 * this FrameLayout and keep its inner frame and InnerShineView. startAnim builds one looping scale
 * animation on the shine view, which the cancel, stop and resume methods then control, while move
 * repositions the inner frame.
 */
package com.lornelia.base.widget.mousetouch.holdview;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.ui.gamestream.GameStreamActivity;
import com.lornelia.gamestream.core.utils.CommonUtils;
import com.evvovia.gamestream.core.constant.ConstantData;

public class DlTouchHoldView extends FrameLayout {
    private final Context mContext;
    private FrameLayout mHoldViewLayout;
    private InnerShineView mShineView;
    /**
     * Null until the first startAnim; the other animation methods do nothing while it is null.
     */
    private AnimatorSet mAnimatorSet;

    public DlTouchHoldView(Context context) {
        this(context, null);
    }

    public DlTouchHoldView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DlTouchHoldView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    private void init() {
        // The layout is attached to this view, so the lookups below search its new children; the
        // unchecked casts need a FrameLayout and an InnerShineView under these ids.
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.dl_touch_hold_view, this, true);
        mHoldViewLayout = (FrameLayout) contentView.findViewById(R.id.dl_touch_hold_layout);
        mShineView = (InnerShineView) contentView.findViewById(R.id.dl_touch_shineview);
    }

    public void startAnim() {
        // Built once and reused: each axis goes 1 to 0.8 and back to 1, with 1600 ms per cycle set
        // on every child, repeating without end.
        if (mAnimatorSet == null) {
            mAnimatorSet = new AnimatorSet();
            ObjectAnimator objectAnimatorX = ObjectAnimator.ofFloat(mShineView, "scaleX", 1f, 0.8f, 1f);
            ObjectAnimator objectAnimatorY = ObjectAnimator.ofFloat(mShineView, "scaleY", 1f, 0.8f, 1f);
            objectAnimatorX.setRepeatCount(ObjectAnimator.INFINITE);
            objectAnimatorY.setRepeatCount(ObjectAnimator.INFINITE);
            mAnimatorSet.setDuration(1600);
            mAnimatorSet.playTogether(objectAnimatorX, objectAnimatorY);
        }

        if (!mAnimatorSet.isRunning()) {
            mAnimatorSet.start();
        }
    }

    public void cancleAnim() {
        if (mAnimatorSet != null && mAnimatorSet.isRunning()) {
            // cancel() stops at whatever scale has been reached, unlike stopAnim's end(), which
            // sets the final value of 1.
            mAnimatorSet.cancel();
        }
    }

    public void stopAnim() {
        if (mAnimatorSet != null && mAnimatorSet.isRunning()) {
            mAnimatorSet.end();
        }
    }

    public void resumeAnim() {
        if (mAnimatorSet == null) {
            return;
        }

        // Pause and resume need API 19; on older devices, or when not paused, start() plays the
        // set from the beginning.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && mAnimatorSet.isPaused()) {
            mAnimatorSet.resume();
        } else {
            mAnimatorSet.start();
        }
    }

    public void move(float x, float y) {
        // The branches differ only in which ConstantData supplies the bar height; e.g. if dip2px
        // returns 80 and the height is 60, x = 300 gives 300 - 80 - 45 = 175.
        if(GameStreamActivity.IS_LOCAL) {
            mHoldViewLayout.setX((float) (x - CommonUtils.dip2px(mContext, 40) - ConstantData.DL_BOTTOM_STATUS_BAR_HEIGHT * 1.5 / 2));
        }else {
            mHoldViewLayout.setX((float) (x - CommonUtils.dip2px(mContext, 40) - com.lornelia.gamestream.core.constant.ConstantData.DL_BOTTOM_STATUS_BAR_HEIGHT * 1.5 / 2));
        }
        mHoldViewLayout.setY(y - CommonUtils.dip2px(mContext, 40));
        invalidate();
        mHoldViewLayout.requestLayout();
    }
}
