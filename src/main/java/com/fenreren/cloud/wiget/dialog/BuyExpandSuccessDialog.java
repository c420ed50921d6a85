/*
 * Shows dialog_buy_expand_success at screen width minus 104 dp. show() starts a linear
 * ValueAnimator whose final update dismisses the dialog. Dismissing earlier cancels the animator
 * if it is still running, so no later update acts on a closed dialog.
 */
package com.fenreren.cloud.wiget.dialog;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.animation.LinearInterpolator;

import com.lornelia.dlbaselib.util.ScreenUtil;
import com.lornelia.dlbaselib.weight.DlBaseDialog;
import com.fenreren.cloud.R;

/**
 * 购买成功弹窗，5秒后自动关闭
 */
public class BuyExpandSuccessDialog extends DlBaseDialog {
    private ValueAnimator animator;

    public BuyExpandSuccessDialog(Context context) {
        super(context, R.style.loading_dialog);
    }

    @Override
    protected int getContentView() {
        return R.layout.dialog_buy_expand_success;
    }

    @Override
    protected void initSettings() {
        setCancelSetting(true, true);
        setDialogAttributes(ScreenUtil.getScreenWidth(getContext()) - ScreenUtil.dp2px(mContext, 104));
    }

    @Override
    public void show() {
        super.show();
        // A new animator is made on each show. It counts from 5 to 0 over 5000 ms, and only its
        // fraction reaching 1 triggers the dismissal.
        animator = ValueAnimator.ofInt(5, 0);
        animator.setDuration(5000);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(animation -> {
            int value = (int) animation.getAnimatedValue();
            // The isShowing check skips dismissing a dialog the user has already closed.
            if (animation.getAnimatedFraction() >= 1f && isShowing()) {
                dismiss();
            }
        });
        animator.start();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // When dismiss comes from the final update, the animator may still report running and is
        // cancelled here.
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
    }
}
