/*
 * Builds the queue page body in code and passes each tap to one OnQueuePageEventListener: close,
 * recharge, bean recharge, float window, cancel queue and the auxiliary queue toggle. Setters fill
 * the queue count, duration and bean text from format strings, and the free-queue flag hides both
 * recharge entries. The toggle's on state is the image view's selected flag, shown by its colour,
 * and the result overload of setQueueAssist flips it only on success. startAnim pulses the main
 * image until stopAnim clears it.
 */
package com.fenreren.cloud.core.common.component.dialoglayer;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenreren.cloud.R;

/**
 * 排队页面的内容：排队人数、时长与云豆、辅助排队开关、充值与取消排队
 */
public class QueuePageLayer extends LinearLayout {

    /**
     * Every click handler checks for a null listener, so taps before setOnQueuePageEventListener
     * are dropped.
     */
    public interface OnQueuePageEventListener {
        void onClickedClose(String result);

        void onClickedRecharge();

        void onClickedAuxiliaryQueue();

        void onClickedCancelQueue();

        void onClickedYunBeanRecharge();

        void onClickedStartSivFloatWindow();
    }

    private final TextView mTvQueueNumber;
    private final TextView mTvDuration;
    private final TextView mTvBean;
    private final ImageView mIvMain;
    private final ImageView mIvAuxiliaryQueue;
    private final TextView mTvRecharge;
    private final TextView mTvYunBeanRecharge;
    private OnQueuePageEventListener mListener;
    /**
     * Held only while the pulse runs; stopAnim sets it back to null.
     */
    private Animation mAnimation;

    public QueuePageLayer(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        setBackgroundColor(Color.WHITE);
        // 16dp in pixels, also the unit for the image sizes: the main image is 4 units square and
        // the toggle 2; e.g. at density 3 that is 48, 192 and 96 px.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        TextView close = text(R.string.foundation_close);
        // Close always passes an empty result string.
        close.setOnClickListener(v -> { if (mListener != null) mListener.onClickedClose(""); });
        addView(close);
        mIvMain = new ImageView(context);
        mIvMain.setBackgroundColor(Color.LTGRAY);
        addView(mIvMain, new LayoutParams(padding * 4, padding * 4));
        // Resource 0 gives a plain label whose text comes later from the setters.
        mTvQueueNumber = text(0);
        mTvDuration = text(0);
        mTvBean = text(0);
        addView(mTvQueueNumber);
        addView(mTvDuration);
        addView(mTvBean);
        mIvAuxiliaryQueue = new ImageView(context);
        mIvAuxiliaryQueue.setBackgroundColor(Color.GRAY);
        // The toggle has no text, so its content description names it for accessibility services.
        mIvAuxiliaryQueue.setContentDescription(getResources().getString(R.string.foundation_queue_assist));
        mIvAuxiliaryQueue.setOnClickListener(v -> { if (mListener != null) mListener.onClickedAuxiliaryQueue(); });
        addView(mIvAuxiliaryQueue, new LayoutParams(padding * 2, padding * 2));
        mTvRecharge = text(R.string.foundation_queue_free);
        mTvRecharge.setOnClickListener(v -> { if (mListener != null) mListener.onClickedRecharge(); });
        addView(mTvRecharge);
        mTvYunBeanRecharge = text(R.string.foundation_bean_recharge);
        mTvYunBeanRecharge.setOnClickListener(v -> { if (mListener != null) mListener.onClickedYunBeanRecharge(); });
        addView(mTvYunBeanRecharge);
        TextView floatWindow = text(R.string.foundation_float_window);
        floatWindow.setOnClickListener(v -> { if (mListener != null) mListener.onClickedStartSivFloatWindow(); });
        addView(floatWindow);
        TextView cancel = text(R.string.foundation_cancel_queue);
        cancel.setOnClickListener(v -> { if (mListener != null) mListener.onClickedCancelQueue(); });
        addView(cancel);
    }

    private TextView text(int res) {
        TextView tv = new TextView(getContext());
        tv.setTextColor(Color.DKGRAY);
        tv.setPadding(8, 8, 8, 8);
        // 0 means no string resource: such labels skip the tappable sizing below.
        if (res == 0) return tv;
        tv.setText(res); // a control: tappable size
        // At least 48dp on each side; e.g. at density 2 that is 96 px.
        tv.setMinWidth((int) (48 * getResources().getDisplayMetrics().density));
        tv.setMinHeight((int) (48 * getResources().getDisplayMetrics().density));
        tv.setGravity(Gravity.CENTER);
        return tv;
    }

    public void setOnQueuePageEventListener(OnQueuePageEventListener listener) {
        mListener = listener;
    }

    public ImageView getmIvAuxiliaryQueue() {
        return mIvAuxiliaryQueue;
    }

    public void startAnim() {
        // Fades from full to 30% opacity over 800 ms and back, with no end, until stopAnim.
        mAnimation = new AlphaAnimation(1f, 0.3f);
        mAnimation.setDuration(800);
        mAnimation.setRepeatMode(Animation.REVERSE);
        mAnimation.setRepeatCount(Animation.INFINITE);
        mIvMain.startAnimation(mAnimation);
    }

    public void stopAnim() {
        // Clearing the animation stops the pulse and the image draws at full opacity again.
        mIvMain.clearAnimation();
        mAnimation = null;
    }

    public void setQueueNumber(String queueNumber) {
        // The count is passed as text into the format string.
        mTvQueueNumber.setText(getResources().getString(R.string.foundation_queue_number, queueNumber));
    }

    public void setQueueAssist(boolean isForward) {
        // The selected flag holds the toggle's state; the result overload below reads it back to
        // flip it.
        mIvAuxiliaryQueue.setSelected(isForward);
        mIvAuxiliaryQueue.setBackgroundColor(isForward ? Color.rgb(0x37, 0x81, 0xFF) : Color.GRAY);
    }

    /** 开关辅助排队的结果：成功则切换开关，失败则提示 */
    public void setQueueAssist(Context context, boolean success, String msg) {
        if (success) {
            // Flips from the current state, so each success toggles once; e.g. starting off, two
            // successes give on, then off.
            setQueueAssist(!mIvAuxiliaryQueue.isSelected());
        } else if (!TextUtils.isEmpty(msg)) {
            // Reached only on failure with a non-empty message; a failure with an empty message
            // changes nothing and shows nothing.
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }

    public void setDuration(int duration) {
        mTvDuration.setText(getResources().getString(R.string.foundation_queue_duration, duration));
    }

    public void setBean(int bean) {
        mTvBean.setText(getResources().getString(R.string.foundation_queue_bean, bean));
    }

    public void setMainImg() {
        // Gives the main image the same blue as the toggle's on state.
        mIvMain.setBackgroundColor(Color.rgb(0x37, 0x81, 0xFF));
    }

    /** 免费排队时隐藏充值入口 */
    public void setQueueOrFreeQueueVis(boolean isFreeQueue) {
        // Both recharge entries follow the same flag; close, float window and cancel stay visible
        // either way.
        mTvRecharge.setVisibility(isFreeQueue ? View.GONE : View.VISIBLE);
        mTvYunBeanRecharge.setVisibility(isFreeQueue ? View.GONE : View.VISIBLE);
    }
}
