/*
 * Shows a non-cancelable coupon prompt with a fixed amount and an expiry countdown, built through
 * the base dialog's content, settings and view hooks. initViewAndData reads the expiry minutes,
 * fills in the amount and starts initTimer. initTimer's ValueAnimator counts seconds down and
 * renders each value through change as hh:mm:ss. Clicking the main area dismisses the dialog and
 * opens the coupon web page, while the close icon only dismisses it. dismiss stops the countdown
 * if it is still running.
 */
package com.fenreren.cloud.wiget.dialog;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.lornelia.dlbaselib.weight.DlBaseDialog;
import com.fenreren.cloud.R;
import com.fenreren.cloud.app.webview.WebViewActivity;
import com.fenreren.cloud.util.Constant;
import com.fenreren.cloud.util.SPUtils;

/**
 * Description: 打开页面的充值引导弹窗
 */

public class RechargeGuideOpenDialog extends DlBaseDialog {

    /**
     * Minutes until the coupon expires, read from SPUtils with 15 as the fallback.
     */
    private int mExpireTime;
    private ValueAnimator animator;
    private TextView mTvTimer;
    private final int mAmount;

    public RechargeGuideOpenDialog(Context context, int amount) {
        super(context, R.style.recharge_dialog);
        mAmount = amount;
    }

    @Override
    protected int getContentView() {
        return R.layout.dialog_recharge_guide_second;
    }

    @Override
    protected void initSettings() {
        setCancelSetting(false, false);
        setDialogAttributes(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void initViewAndData() {
        mExpireTime = SPUtils.get("TIME_TO_COUPON_EXPIRE", 15);
        TextView tvAmount = findViewById(R.id.tv_amount);
        // The whole amount gets a fixed two-decimal suffix, so 30 shows as 30.00.
        tvAmount.setText(mAmount + ".00");
        mTvTimer = findViewById(R.id.tv_timer);
        // Started only after mTvTimer is found, so the first update tick has a view to write to.
        initTimer();

        final View vClick = findViewById(R.id.v_click);
        ImageView ivClose = findViewById(R.id.iv_close);

        vClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                WebViewActivity.startActivity(getContext(), getString(R.string.minetab_coupon), WebViewActivity.getFinalUrl(getString(R.string.minetab_coupon), "16", "73", Constant.USER_COUPON_URL));
            }
        });
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * 优惠券过期倒计时
     */
    private void initTimer() {
        // Counts from total seconds down to 0; with the 15-minute default that is 900 down to 0.
        animator = ValueAnimator.ofInt(mExpireTime * 60, 0);
        // The duration in ms equals seconds times 1000, so with the linear interpolator the value
        // drops by about one per second.
        final int time = mExpireTime * 60 * 1000;
        animator.setDuration(time);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(animation -> {
            int n = (int) animation.getAnimatedValue();
            if (mTvTimer == null) {
                cancel();
                return;
            }
            mTvTimer.setText(change(n));
            if (n == 0) {
                mTvTimer.setText("00:00:00");
            }
        });
        animator.start();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Cancelling here stops further update callbacks from writing to the timer view after the
        // dialog is gone.
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
    }

    /**
     * Formats a count of seconds as zero-padded hours:minutes:seconds. Hours come from n / 3600,
     * and minutes and seconds come from the remainder. For example, 3725 gives h=1 with remainder
     * 125, then d=2 and s=5, so 01:02:05. A value of 900 takes the under-an-hour branch and gives
     * 00:15:00. Parts with two or more digits are kept as they are, so hours are not capped.
     */
    public String change(int n) {
        String str;
        int h = 0;
        int d = 0;
        int s = n;
        int temp = s % 3600;
        if (s >= 3600) {
            h = s / 3600;
            if (temp != 0) {
                if (temp >= 60) {
                    d = temp / 60;
                    temp = temp % 60;
                    if (temp != 0) {
                        s = temp;
                    } else {
                        s = 0;
                    }
                } else {
                    d = 0;
                    s = temp;
                }
            } else {
                d = 0;
                s = 0;
            }
        } else {
            d = s / 60;
            temp = s % 60;
            if (temp != 0) {
                s = temp;
            } else {
                s = 0;
            }
        }
        // Each part gets a leading zero only when it has a single digit.
        str = ((String.valueOf(h).length() == 1) ? ("0" + h) : h + "") + ":" + ((String.valueOf(d).length() == 1) ? ("0" + d) : d + "") + ":" + ((String.valueOf(s).length() == 1) ? ("0" + s) : s + "") + "";
        return str;
    }
}
