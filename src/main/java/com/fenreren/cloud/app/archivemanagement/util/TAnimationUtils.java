/*
 * Runs a single linear alpha fade on a view, keeps the end alpha until the fade finishes, and
 * relays the animation callbacks to an optional listener.
 */
package com.fenreren.cloud.app.archivemanagement.util;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;

public class TAnimationUtils {

    /**
     * 渐显和渐变动画
     *  @param view
     * @param animationState 动画的状态,在{@link AnimationState}进行定义
     * @param duration      动画持续的时间
     * @param listener      动画的监听
     */
    public static void showAndHiddenAnimation(final View view, AnimationState animationState, final long duration, final OnAnimationListener listener) {
        // The defaults 1 to 0 serve the hide case. STATE_SHOW makes the view VISIBLE and fades 0
        // to 1. STATE_HIDDEN sets INVISIBLE at once and keeps 1 to 0. Any other value, which can
        // only be null, gives 0 to 0 and leaves visibility alone.
        float fromAlpha = 1.0f;// AlphaAnimation动画的开始的透明度
        float toAlpha = 0.0f;// AlphaAnimation动画的结束的透明度
        if (animationState == AnimationState.STATE_SHOW) {//显示动画的状态
            view.setVisibility(View.VISIBLE);
            fromAlpha = 0.0f;
            toAlpha = 1.0f;
        } else if (animationState == AnimationState.STATE_HIDDEN) {//隐藏动画的状态
            view.setVisibility(View.INVISIBLE);
        } else {
            fromAlpha = 0.0f;
        }
        AlphaAnimation alphaAnimation = new AlphaAnimation(fromAlpha, toAlpha);
        alphaAnimation.setDuration(duration);
        // Fill-after holds the final alpha until onAnimationEnd clears the animation from the
        // view.
        alphaAnimation.setFillAfter(true);
        alphaAnimation.setInterpolator(new LinearInterpolator());
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Every callback checks for a null listener, so passing null just runs the fade.
                if (listener != null)
                    listener.onAnimationStart(animation);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (listener != null)
                    listener.onAnimationEnd(animation);
                // The listener runs before clearAnimation, so it still sees the animation attached
                // to the view.
                view.clearAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                if (listener != null)
                    listener.onAnimationRepeat(animation);
            }
        });
        // The animation is attached with setAnimation and then started explicitly, instead of
        // being passed to startAnimation.
        view.setAnimation(alphaAnimation);
        alphaAnimation.start();

    }

    /**
     * 动画监听事件
     */
    public interface OnAnimationListener {
        void onAnimationStart(Animation animation);

        void onAnimationEnd(Animation animation);

        void onAnimationRepeat(Animation animation);
    }

    //动画执行的状态,分为显示动画和影藏动画
    public enum AnimationState {
        STATE_SHOW, STATE_HIDDEN;
    }
}
