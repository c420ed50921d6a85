/*
 * Tracks one finger's drag on a view, then either slides the view out and reports the dismissal or
 * slides it back. ACTION_DOWN records the raw start point and asks DismissCallbacks.canDismiss
 * whether to take the gesture. ACTION_MOVE fixes the axis once the drag passes the touch slop and
 * moves the view along that axis. ACTION_UP or ACTION_CANCEL then decides from the translation the
 * view has reached. The down point, the swiping flag and the chosen axis are shared across these
 * events, so they describe one gesture at a time.
 */
package com.lornelia.gamestream.core.widget.helper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Lets the user swipe a view away (sideways or upwards). Past a third of its size the view slides out and
 * {@link DismissCallbacks#onDismiss} is called; short of that it slides back.
 */
public class SwipeDismissTouchListener implements View.OnTouchListener {

    private final View mView;
    private final Object mToken;
    private final DismissCallbacks mCallbacks;
    /**
     * Touch slop in pixels from ViewConfiguration; a drag that stays inside it on both tests
     * remains a tap.
     */
    private final int mSlop;
    /**
     * Short animation duration from the platform config, used for both the slide-out and the
     * slide-back.
     */
    private final long mAnimationTime;

    private float mDownX, mDownY;
    private boolean mSwiping, mHorizontal;

    public interface DismissCallbacks {
        boolean canDismiss(Object token);

        void onDismiss(View view, Object token);
    }

    public SwipeDismissTouchListener(View view, Object token, DismissCallbacks callbacks) {
        mView = view;
        mToken = token;
        mCallbacks = callbacks;
        mSlop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
        mAnimationTime = view.getResources().getInteger(android.R.integer.config_shortAnimTime);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getRawX();
                mDownY = event.getRawY();
                mSwiping = false;
                // Whether the gesture is taken depends on canDismiss; a false answer leaves the
                // down event to the view's own touch handling.
                return mCallbacks.canDismiss(mToken);
            case MotionEvent.ACTION_MOVE: {
                // Raw screen coordinates are used because the view itself moves during the drag,
                // which would shift view-local coordinates under the finger.
                float dx = event.getRawX() - mDownX;
                float dy = event.getRawY() - mDownY;
                // Sideways drags in either direction start a swipe, but vertically only an upward
                // one (negative dy) does; with slop 16, dx 5 and dy -20 start an upward swipe,
                // while dy +20 starts nothing.
                if (!mSwiping && (Math.abs(dx) > mSlop || dy < -mSlop)) {
                    mSwiping = true;
                    // The axis is fixed once per gesture by the first move past the slop; later
                    // moves do not switch it.
                    mHorizontal = Math.abs(dx) > Math.abs(dy);
                }
                if (mSwiping) {
                    if (mHorizontal) {
                        mView.setTranslationX(dx);
                    } else {
                        // Clamped to 0 so the view can follow the finger up but never goes below
                        // its resting place.
                        mView.setTranslationY(Math.min(dy, 0));
                    }
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                // No swipe happened: an UP counts as a click, and returning false leaves the event
                // to the view.
                if (!mSwiping) {
                    if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                        v.performClick();
                    }
                    return false;
                }
                mSwiping = false;
                // The decision uses the view's actual translation rather than the last finger
                // position.
                float delta = mHorizontal ? mView.getTranslationX() : mView.getTranslationY();
                int size = mHorizontal ? mView.getWidth() : mView.getHeight();
                // Only a real UP can dismiss; CANCEL always slides back. With width 300 the
                // threshold is 100, so a drag to -120 slides out to -300, while a drag to 90
                // slides back.
                if (event.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(delta) > size / 3f) {
                    float target = Math.signum(delta) * size;
                    (mHorizontal ? mView.animate().translationX(target) : mView.animate().translationY(target))
                            .setDuration(mAnimationTime)
                            .setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    // The listener is cleared first so later animations on the
                                    // same animator do not fire the dismissal again.
                                    mView.animate().setListener(null);
                                    mCallbacks.onDismiss(mView, mToken);
                                    // Translation is reset after onDismiss so the view sits at its
                                    // place again if the callback keeps or reuses it.
                                    mView.setTranslationX(0);
                                    mView.setTranslationY(0);
                                }
                            });
                } else {
                    // Animating both axes to 0 covers either swipe direction, and the null
                    // listener drops any dismissal listener still attached.
                    mView.animate().translationX(0).translationY(0).setDuration(mAnimationTime).setListener(null);
                }
                return true;
            }
            default:
                return false;
        }
    }
}
