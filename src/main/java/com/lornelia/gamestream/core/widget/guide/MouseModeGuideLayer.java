/*
 * Mouse-mode guide panel that shows six instruction images and a ten-second countdown, then
 * reports Back or Start using to its listener. setVisible(true) starts a CountDownTimer, which
 * updates the seconds label on each tick and calls the listener's onStartUsing when it runs out.
 * setVisible(false), either button and detaching from the window each cancel the timer and reset
 * the label to TIME_COUNRT_MAX. The field timer holds at most one timer at a time.
 */
package com.lornelia.gamestream.core.widget.guide;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.loader.DLImageLoader;
import com.lornelia.gamestream.core.utils.TrackUtil;

/**
 * <pre>
 *     desc   : 鼠标模式引导提示界面
 * </pre>
 */
public class MouseModeGuideLayer extends LinearLayout implements View.OnClickListener {
    private Context mContext;
    private LinearLayout mLlBack;
    private TextView mTvStartUsing;
    private TextView mTvTimeCount;
    /**
     * Value the label shows at first and after each reset. The timer is built with its own literal
     * of 10 seconds, so the two must be changed together.
     */
    private final int TIME_COUNRT_MAX = 10;
    private OnMouseModeGuideListener mListener;

    /**
     * Null means no countdown is held. startTimerCount builds a new timer only while this is null.
     */
    private CountDownTimer timer;

    public MouseModeGuideLayer(Context context) {
        super(context);
        init(context);
    }

    public MouseModeGuideLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MouseModeGuideLayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public MouseModeGuideLayer(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        this.mContext = context;
        LayoutInflater.from(context).inflate(R.layout.dl_mouse_mode_guide_layer, this);
        mLlBack = (LinearLayout) findViewById(R.id.ll_mouse_mode_guide_back);
        mTvStartUsing = (TextView) findViewById(R.id.tv_mouse_mode_start_using);
        mTvTimeCount = (TextView) findViewById(R.id.tv_time_count);
        ImageView img_mouse_1 = (ImageView) findViewById(R.id.img_mouse_1);
        ImageView img_mouse_2 = (ImageView) findViewById(R.id.img_mouse_2);
        ImageView img_mouse_3 = (ImageView) findViewById(R.id.img_mouse_3);
        ImageView img_mouse_4 = (ImageView) findViewById(R.id.img_mouse_4);
        ImageView img_mouse_5 = (ImageView) findViewById(R.id.img_mouse_5);
        ImageView img_mouse_6 = (ImageView) findViewById(R.id.img_mouse_6);

        DLImageLoader.getInstance().displayImage(img_mouse_1, R.mipmap.dl_ic_mouse_mode_01);
        DLImageLoader.getInstance().displayImage(img_mouse_2, R.mipmap.dl_ic_mouse_mode_02);
        DLImageLoader.getInstance().displayImage(img_mouse_3, R.mipmap.dl_ic_mouse_mode_03);
        DLImageLoader.getInstance().displayImage(img_mouse_4, R.mipmap.dl_ic_mouse_mode_04);
        DLImageLoader.getInstance().displayImage(img_mouse_5, R.mipmap.dl_ic_mouse_mode_05);
        DLImageLoader.getInstance().displayImage(img_mouse_6, R.mipmap.dl_ic_mouse_mode_06);
        mLlBack.setOnClickListener(this);
        mTvStartUsing.setOnClickListener(this);

        // Shows the full count before any tick. R.string.dl_time_second is a format string filled
        // with the number of seconds as text.
        mTvTimeCount.setText(String.format(context.getString(R.string.dl_time_second), String.valueOf(TIME_COUNRT_MAX)));
    }

    /**
     * 显示或隐藏鼠标模式的引导界面
     */
    public void setVisible(boolean visible) {
        this.setVisibility(visible ? VISIBLE : GONE);

        if (visible) {
            startTimerCount();
        } else {
            stopTimeCount();
        }
    }

    private void startTimerCount() {
        // Calling this while a timer is held does nothing. After onFinish the field is still
        // non-null, so showing the panel again does not restart the countdown unless stopTimeCount
        // has run in between.
        if (timer == null) {
            timer = new CountDownTimer(10 * 1000, 1000) {
                @Override
                public void onTick(long mss) {
                    // Integer division floors the remaining time; for example, 7400 ms left shows
                    // 7.
                    long time = mss / 1000;
                    if (time != 0) {
                        mTvTimeCount.setText(String.format(mContext.getString(R.string.dl_time_second), String.valueOf(time)));
                    } else {
                        // Tracking fires only from a tick that floors to 0 seconds, and such a
                        // tick leaves the label unchanged.
                        TrackUtil.trackControlGuidance("2", "2");
                    }
                }

                @Override
                public void onFinish() {
                    // A timeout acts like tapping Start using, but it does not call stopTimeCount,
                    // so timer keeps the finished instance.
                    if (mListener != null) {
                        mListener.onStartUsing();
                    }
                }
            }.start();
        }
    }

    private void stopTimeCount() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // Runs even when no timer was held, so hiding the panel always restores the label.
        mTvTimeCount.setText(String.format(mContext.getString(R.string.dl_time_second), String.valueOf(TIME_COUNRT_MAX)));
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancels before the superclass detach so no tick or onFinish runs against a view that has
        // left the window.
        stopTimeCount();
        super.onDetachedFromWindow();
    }

    @Override
    public void onClick(View v) {
        // With no listener, Back and Start using taps are ignored and the countdown keeps running.
        if (mListener == null) return;
        if (v.equals(mLlBack)) {
            stopTimeCount();
            mListener.onBack();
        } else if (v.equals(mTvStartUsing)) {
            stopTimeCount();
            mListener.onStartUsing();
        }
    }

    public void setOnMouseModeGuideListener(OnMouseModeGuideListener listener) {
        this.mListener = listener;
    }

    public interface OnMouseModeGuideListener {

        void onBack();

        void onStartUsing();
    }
}
