/*
 * Keeps the cancellation start button disabled for a six-second countdown and, once it ends, lets
 * a click move to the next tab. A ValueAnimator updates the countdown label and sets clickAble
 * when it reaches 0; onDestroy cancels it.
 */
package com.fenreren.cloud.app.cancellationaccount.fragment;

import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.fenreren.cloud.R;
import com.fenreren.cloud.components.FragNavController;
import com.fenreren.cloud.core.base.SimpleFragment;

public class CancellationRemindFragment extends SimpleFragment {

    @BindView(R.id.tv_start_cancel)
    TextView tvStartCancel;

    private FragNavController mFgC;
    //是否可以点击
    private boolean clickAble;

    private ValueAnimator animator;

    @Override
    protected void initViewAndData() {
        // Counts from 6 down to 0 over 6000 ms, about one step per second under the linear
        // interpolator.
        animator = ValueAnimator.ofInt(6, 0);
        animator.setDuration(6000);
        // 线性插值器，倒计时匀速变化
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                // Update callbacks can still arrive after unbind has nulled the view, so they are
                // skipped then.
                if (tvStartCancel == null) {
                    return;
                }
                tvStartCancel.setText("开始注销（" + value + "s）");
                // 数字为0时，需要更改文字和背景，并开放点击事件
                if (value == 0) {
                    clickAble = true;
                    tvStartCancel.setText("开始注销");
                    tvStartCancel.setBackground(ContextCompat.getDrawable(mContext, R.drawable.shape_permission_setting_dialog));
                }
            }
        });
        animator.start();
    }

    @Override
    public int getLayoutById() {
        return R.layout.fragment_cancellation_reminder;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops further callbacks into a fragment that is being destroyed.
        if (animator != null) {
            animator.cancel();
        }
    }

    public void setFgNavController(FragNavController fragNavController) {
        mFgC = fragNavController;
    }

    @OnClick({R.id.tv_start_cancel})
    public void onViewClicked() {
        if (clickAble) {
            // mFgC must be set through setFgNavController before the countdown ends, or this click
            // throws.
            mFgC.switchTab(1);
        }
    }
}
