/*
 * Shows a cursor image with a glow behind it and plays a looping effect on them. The cursor grows
 * to 1.5x, wobbles left and right, then shrinks back, while the glow fades in and later fades out.
 * The combined animation is built once, on the first startAnim call. Its own end listener restarts
 * it, so it loops until cancelAnim cancels it. mIsCanceled is the flag shared by the listener and
 * startAnim that decides whether the next end restarts the loop.
 */
package com.lornelia.base.widget.mousetouch.mouseshow;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lornelia.gamestream.core.R;

/**
 * 鼠标模式下鼠标指针的光圈效果
 */
public class CursorAnimView extends FrameLayout {
    private AnimatorSet mAnimatorSet;
    private ImageView mImgCursor;
    private CursorShineView mShieView;
    /** 动画是否被主动取消，取消后不再循环播放 */
    private boolean mIsCanceled;

    public CursorAnimView(Context context) {
        this(context, null);
    }

    public CursorAnimView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CursorAnimView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // With attachToRoot set to true the inflater returns this view as the root, so the lookups
        // below search the inflated children.
        View view = LayoutInflater.from(context).inflate(R.layout.dl_cursor_shine_view, this, true);
        mImgCursor = (ImageView) view.findViewById(R.id.dl_cursor);
        mShieView = (CursorShineView) view.findViewById(R.id.dl_cursor_shine);
    }

    public void startAnim(){
        // Later calls reuse the same set and listener, so no second listener is added and the loop
        // is never doubled.
        if (mAnimatorSet == null){
            mAnimatorSet = new AnimatorSet();
            AnimatorSet scaleAnimatorSet = new AnimatorSet();
            ObjectAnimator animatorA = ObjectAnimator.ofFloat(mImgCursor, "scaleX", 1f, 1.5f);
            ObjectAnimator animatorB = ObjectAnimator.ofFloat(mImgCursor, "scaleY",1f, 1.5f);
            // The eleven keyframes are spaced evenly over the 900 ms set below, giving ten steps
            // of 90 ms that swing between -15 and 15 degrees.
            ObjectAnimator rotationAnim = ObjectAnimator.ofFloat(mImgCursor, "rotation", 0f,
                    -15f, 0f, 15f, 0f, -15f, 0f, 15f, 0f, -15f, 0f);
            ObjectAnimator animatorC = ObjectAnimator.ofFloat(mImgCursor, "scaleX",  1.5f, 1f);
            ObjectAnimator animatorD = ObjectAnimator.ofFloat(mImgCursor, "scaleY", 1.5f, 1f);

            AnimatorSet set1 = new AnimatorSet();
            set1.playTogether(animatorA, animatorB);
            set1.setDuration(600);

            AnimatorSet set2 = new AnimatorSet();
            set2.playTogether(animatorC, animatorD);
            set2.setDuration(600);

            rotationAnim.setDuration(900);
            // The scale branch lasts 600 + 900 + 600 = 2100 ms.
            scaleAnimatorSet.playSequentially(set1, rotationAnim, set2);

            AnimatorSet shineAnimatorSet = new AnimatorSet();
            ObjectAnimator shineAlphaIn = ObjectAnimator.ofFloat(mShieView, "alpha", 0, 1);
            shineAlphaIn.setDuration(600);
            ObjectAnimator shineAlphaOut = ObjectAnimator.ofFloat(mShieView, "alpha", 1, 0);
            shineAlphaOut.setDuration(600);
            // The 900 ms delay matches the rotation, so the glow stays fully visible while the
            // cursor wobbles. The glow branch also lasts 600 + 900 + 600 = 2100 ms, so both
            // branches end together.
            shineAlphaOut.setStartDelay(900);
            shineAnimatorSet.play(shineAlphaIn).before(shineAlphaOut);

            mAnimatorSet.playTogether(scaleAnimatorSet, shineAnimatorSet);
            mAnimatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // An Animator cancel calls onAnimationCancel before onAnimationEnd, so the
                    // flag is already set here and a cancelled run is not restarted.
                    if (mAnimatorSet != null && !mIsCanceled){
                        mAnimatorSet.start();
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    mIsCanceled = true;
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }
        // The isRunning check stops a second call from restarting a cycle halfway through. The
        // flag is cleared so a loop that was cancelled earlier can run again.
        if (!mAnimatorSet.isRunning()){
            mIsCanceled = false;
            mAnimatorSet.start();
        }
    }

    public void cancelAnim(){
        if (mAnimatorSet != null && mAnimatorSet.isRunning()){
            mAnimatorSet.cancel();
        }
    }

}
