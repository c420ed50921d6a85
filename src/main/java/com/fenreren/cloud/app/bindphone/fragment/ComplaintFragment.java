/*
 * Shows a notice whose acknowledge button stays locked while a six-second countdown runs on its
 * label. When the countdown reaches zero, the button is unlocked and restyled. After that, a click
 * switches the shared FragNavController to tab 1. setFgNavController must therefore be called
 * before the countdown ends, because an unlocked click uses the controller directly.
 */
package com.fenreren.cloud.app.bindphone.fragment;

import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.fenreren.cloud.R;
import com.fenreren.cloud.components.FragNavController;
import com.fenreren.cloud.core.base.SimpleFragment;

public class ComplaintFragment extends SimpleFragment {
    @BindView(R.id.tv_know)
    TextView tvKnow;
    private FragNavController mFgC;
    /**
     * Set only when the animator delivers 0; until then onViewClicked ignores clicks.
     */
    private boolean clickAble;

    @Override
    protected void initViewAndData() {
        // Integer values fall linearly from 6 to 0 over 6000 ms, so each number stays on the label
        // for roughly one second.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(6, 0);
        valueAnimator.setDuration(6000L);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int animatedValue = (int) animation.getAnimatedValue();
                // Updates can keep arriving after unbind has set tvKnow to null.
                if (tvKnow == null) return;
                tvKnow.setText("我已知晓（" + animatedValue + "s）");
                if (animatedValue == 0) {
                    clickAble = true;
                    tvKnow.setText("我已知晓");
                    tvKnow.setBackground(ContextCompat.getDrawable(mContext, R.drawable.shape_permission_setting_dialog));
                }
            }
        });
        valueAnimator.start();
    }


    @OnClick(R.id.tv_know)
    public void onViewClicked() {
        if (!clickAble) return;
        mFgC.switchTab(1);
    }

    public void setFgNavController(FragNavController fgNavController) {
        mFgC = fgNavController;
    }

    @Override
    public int getLayoutById() {
        return R.layout.fragment_complaint;
    }
}
