/*
 * Touch-screen guide panel that shows eight instruction images and a ten-second countdown whose
 * end counts as choosing Start using. setVisible(true) creates and starts a CountDownTimer if none
 * is held. Each one-second tick rewrites the seconds label, and onFinish calls the listener's
 * onStartUsing. setVisible(false), the Back and Start using taps and detaching from the window all
 * go through stopTimeCount, which cancels the timer, clears the field and sets the label back to
 * TIME_COUNRT_MAX.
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
 *     desc   : 触屏模式引导提示界面
 * </pre>
 */
public class TouchScreenModeGuideLayer extends LinearLayout implements View.OnClickListener {
    private Context mContext;
    private LinearLayout mLlBack;
    private TextView mTvStartUsing;
    private TextView mTvTimeCount;
    /**
     * Value the label shows before counting and after each reset. The timer length is a separate
     * 10 * 1000 literal, so both must change together.
     */
    private final int TIME_COUNRT_MAX = 10;
    private OnTouchScreenModeGuideListener mListener;

    /**
     * Holds the single countdown. Null means none is held and a new one may be started.
     */
    private CountDownTimer timer;

    public TouchScreenModeGuideLayer(Context context) {
        super(context);

        init(context);
    }

    public TouchScreenModeGuideLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TouchScreenModeGuideLayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public TouchScreenModeGuideLayer(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        this.mContext = context;
        LayoutInflater.from(context).inflate(R.layout.dl_touch_screen_mode_guide_layer, this);
        mLlBack = (LinearLayout) findViewById(R.id.ll_touch_screen_mode_guide_back);
        mTvStartUsing = (TextView) findViewById(R.id.tv_touch_screen_mode_start_using);
        // The lookup searches only this view's own subtree, so it finds this panel's label even if
        // another panel uses the same id.
        mTvTimeCount = (TextView) findViewById(R.id.tv_time_count);
        ImageView img_touch_1 = (ImageView) findViewById(R.id.img_touch_1);
        ImageView img_touch_2 = (ImageView) findViewById(R.id.img_touch_2);
        ImageView img_touch_3 = (ImageView) findViewById(R.id.img_touch_3);
        ImageView img_touch_4 = (ImageView) findViewById(R.id.img_touch_4);
        ImageView img_touch_5 = (ImageView) findViewById(R.id.img_touch_5);
        ImageView img_touch_6 = (ImageView) findViewById(R.id.img_touch_6);
        ImageView img_touch_7 = (ImageView) findViewById(R.id.img_touch_7);
        ImageView img_touch_8 = (ImageView) findViewById(R.id.img_touch_8);

        DLImageLoader.getInstance().displayImage(img_touch_1, R.mipmap.dl_ic_touch_screen_01);
        DLImageLoader.getInstance().displayImage(img_touch_2, R.mipmap.dl_ic_touch_screen_02);
        DLImageLoader.getInstance().displayImage(img_touch_3, R.mipmap.dl_ic_touch_screen_03);
        DLImageLoader.getInstance().displayImage(img_touch_4, R.mipmap.dl_ic_touch_screen_04);
        DLImageLoader.getInstance().displayImage(img_touch_5, R.mipmap.dl_ic_touch_screen_05);
        DLImageLoader.getInstance().displayImage(img_touch_6, R.mipmap.dl_ic_touch_screen_06);
        DLImageLoader.getInstance().displayImage(img_touch_7, R.mipmap.dl_ic_touch_screen_07);
        DLImageLoader.getInstance().displayImage(img_touch_8, R.mipmap.dl_ic_touch_screen_08);

        mLlBack.setOnClickListener(this);
        mTvStartUsing.setOnClickListener(this);
        // The label shows the full count as soon as the panel is built, before any timer exists.
        mTvTimeCount.setText(String.format(context.getString(R.string.dl_time_second), String.valueOf(TIME_COUNRT_MAX)));

    }

    /**
     * 显示或隐藏触屏模式的引导界面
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
        // The guard keeps repeated setVisible(true) calls from stacking timers. It also means a
        // timer left non-null after onFinish is not restarted until stopTimeCount clears it.
        if (timer == null) {
            timer = new CountDownTimer(10 * 1000, 1000) {
                @Override
                public void onTick(long mss) {
                    // Floors to whole seconds; for example, 3600 ms left shows 3.
                    long time = mss / 1000;
                    if (time != 0) {
                        mTvTimeCount.setText(String.format(mContext.getString(R.string.dl_time_second), String.valueOf(time)));
                    } else {
                        // A tick that floors to 0 records tracking instead of updating the label,
                        // so the label keeps its last nonzero value.
                        TrackUtil.trackControlGuidance("2", "2");
                    }
                }

                @Override
                public void onFinish() {
                    // Does not clear timer, so the finished instance stays in the field until
                    // stopTimeCount runs.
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
    public void onClick(View v) {
        // Clicks are dropped while no listener is set, and the countdown is not stopped in that
        // case.
        if (mListener == null) return;
        if (v.equals(mLlBack)) {
            stopTimeCount();
            mListener.onBack();
        } else if (v.equals(mTvStartUsing)) {
            stopTimeCount();
            mListener.onStartUsing();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the countdown first so onFinish cannot call the listener after the view leaves the
        // window.
        stopTimeCount();
        super.onDetachedFromWindow();
    }

    public void setOnTouchScreenModeGuideListener(OnTouchScreenModeGuideListener listener) {
        this.mListener = listener;
    }

    public interface OnTouchScreenModeGuideListener {

        void onBack();

        /**
         * Called both when Start using is tapped and when the countdown ends.
         */
        void onStartUsing();

    }
}
