/*
 * Floating badge that shows this app's network throughput and the latest reported delay, and picks
 * its background from them. When attached, it reads the byte counters from TrafficStats and starts
 * a Timer that posts updateNetworkSpeedView to the UI thread every two seconds. That method turns
 * the byte delta into a rate, shows it, and then calls updateNormalOrWarning, which posts a
 * refresh of the background and the delay text. The background is a normal or warning image in a
 * transparent or pressed variant. Detaching saves the view position in preferences and stops both
 * timers.
 */
package com.lornelia.gamestream.core.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.net.TrafficStats;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lornelia.base.db.SPController;
import com.lornelia.base.db.SPControllerLocal;
import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.constant.ConstantData;
import com.lornelia.gamestream.core.loader.DLImageLoader;
import com.lornelia.gamestream.core.ui.gamestream.GameStreamActivity;
import com.lornelia.gamestream.core.utils.CommonUtils;

import java.text.DecimalFormat;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 显示网络速度的新控件
 */

public class NetworkSpeedViewNew extends FrameLayout {

    private Timer mTimer;
    /**
     * Divisor that turns the byte delta into bytes per second; it has to equal TIME_INTERVAL, the
     * timer period, or the shown rate is scaled wrongly.
     */
    private static final double TIME_SPAN = 2000.0f;
    private static final int TIME_INTERVAL = 2 * 1000;
    /**
     * Marks an unset uid or drawable id; a uid with this value makes the byte counters fall back
     * to device-wide totals.
     */
    private static final int INVALIDE = -1;
    /**
     * Received plus sent bytes at the previous sample; each update subtracts it from the current
     * count and then replaces it.
     */
    private long rxtxTotal;
    private final DecimalFormat showFloatFormat = new DecimalFormat("0.00");
    private ImageView mImgNetworkSpeedBg;
    private ImageView mImgShineBg;
    /**
     * 剩余显示警告背景的刷新次数
     */
    private int mTipCount;
    private LinearLayout mSpeedLayout;
    /**
     * Chooses the original normal drawables when true and the "New" variants when false; the
     * warning images do not depend on it.
     */
    private boolean isSupportHevc;
    private int noramalPressedRes = INVALIDE;
    private int normalTransparentNewRes = INVALIDE;
    private int noramalPressedNewRes = INVALIDE;
    private int warningTransparentRes = INVALIDE;
    private int wariningPressedRes = INVALIDE;
    private int normalTransparentRes;
    /**
     * Last non-zero delay in milliseconds; a value above 100 switches to the warning background
     * and red delay text.
     */
    private int mNetDelay;
    private int uid;
    private static final int COUNTDOWN_TIMER_TOTOAL_TIME = 10 * 1000;
    private static final int COUNTDOWN_TIMER_INTERVAL = 1000;
    /**
     * Exists only between attach and detach; while it runs, the pressed background variant is
     * used.
     */
    private MyCountDownTimer mMyCountDownTimer;
    private OnNetworkInfoListener mListener;
    private static final String DELAY_COLOR = "#989898";

    private TextView mTvNetSpeed, mTvNetSpeedUnit, mTvNetDelay, mTvNetDelayUnit;
    private boolean isZSWK;

    /**
     * Static, so every instance shares it; while it is true, the pressed variant is shown whatever
     * the countdown state.
     */
    public static boolean isShowNetworkSpeedShine;   // 为true时显示按下状态的背景

    /**
     * Static, so posts from all instances are serialized; it guards only the post call, not the
     * posted body.
     */
    private static final Object mCountDownLock = new Object();
    private ObjectAnimator shineObjectAnimator;
    /**
     * Set true while the countdown runs and false when it finishes; read by the posted background
     * refresh.
     */
    private boolean mIsCountDownTimerRunning;

    public NetworkSpeedViewNew(Context context) {
        this(context, null);
    }

    public NetworkSpeedViewNew(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NetworkSpeedViewNew(Context context, AttributeSet attrs,
                               int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
        init(context);
    }

    /**
     * Inflates the layout into this frame and sizes the background to the speed layout: 76 dp
     * under the IS_ZSWK flag, 70 dp otherwise.
     */
    private void initView(Context context) {
        View v = LayoutInflater.from(context).inflate((R.layout.dl_network_speed_view), this, true);
        mSpeedLayout = (LinearLayout) v.findViewById(R.id.dl_network_speed_id_layout);
        mImgNetworkSpeedBg = (ImageView) v.findViewById(R.id.img_network_speed_bg);
        mImgShineBg = (ImageView) v.findViewById(R.id.dl_network_speed_id_shine_bg);
        mTvNetSpeed = (TextView) v.findViewById(R.id.dl_network_speed_id_netspeed);
        mTvNetSpeedUnit = (TextView) v.findViewById(R.id.dl_network_speed_id_netspeed_unit);
        mTvNetDelay = (TextView) v.findViewById(R.id.dl_network_speed_id_netdelay);
        mTvNetDelayUnit = (TextView) v.findViewById(R.id.dl_network_speed_id_netdelay_unit);

        // The same LayoutParams object is given to the background image below, so both views share
        // its width; the cast expects the speed layout to sit in a FrameLayout.
        LayoutParams params = (LayoutParams) mSpeedLayout.getLayoutParams();
        if (ConstantData.IS_ZSWK) {
            params.width = CommonUtils.dip2px(getContext(), 76);
        } else {
            params.width = CommonUtils.dip2px(getContext(), 70);
        }
        mImgNetworkSpeedBg.setLayoutParams(params);
    }

    /**
     * Resolves the uid for the traffic counters and the drawable ids for the current flag. It also
     * sets the delay text visibility from the "key_enable_test_network_delay" preference, which
     * defaults to shown.
     */
    public void init(Context context) {
        try{
            ApplicationInfo aInfo = context.getApplicationInfo();
            uid = aInfo.uid;
        }catch(Exception e){
            // With an invalid uid, both sampling sites read device-wide totals instead of per-app
            // counts.
            uid = INVALIDE;
        }

        this.setFocusable(false);

        int normalTransparentId,noramlPressedId,normalTransparentNewId ,noramlPressedNewId,warningTransparentId,wariningPressedId;
        // The IS_ZSWK set has one normal and one pressed drawable, reused for the "New" and
        // warning slots, so the warning state looks the same as normal there.
        if (ConstantData.IS_ZSWK) {
            normalTransparentId = R.drawable.dl_zswk_float_menu_normal_transparent;
            noramlPressedId = R.drawable.dl_zswk_float_menu_normal_press;
            normalTransparentNewId = normalTransparentId;
            noramlPressedNewId = noramlPressedId;
            warningTransparentId = normalTransparentId;
            wariningPressedId = noramlPressedId;
        } else {
            normalTransparentId = R.drawable.dl_float_menu_normal_transparent;
            noramlPressedId = R.drawable.dl_float_menu_normal_press;
            normalTransparentNewId = R.drawable.dl_float_menu_normal_transparent_new;
            noramlPressedNewId = R.drawable.dl_float_menu_normal_press_new;
            warningTransparentId = R.drawable.dl_float_menu_warring_transparent;
            wariningPressedId = R.drawable.dl_float_menu_warring_press;
        }
        normalTransparentRes = normalTransparentId;
        noramalPressedRes = noramlPressedId;
        normalTransparentNewRes = normalTransparentNewId;
        noramalPressedNewRes = noramlPressedNewId;

        warningTransparentRes = warningTransparentId;
        wariningPressedRes = wariningPressedId;

        boolean isEnableShowNetDelay;
        // IS_LOCAL selects which preference store is read; onDetachedFromWindow writes the
        // position to the store chosen the same way.
        if (GameStreamActivity.IS_LOCAL) {
            isEnableShowNetDelay = SPControllerLocal.getInstance().getBooleanValue("key_enable_test_network_delay", true);
        } else {
            isEnableShowNetDelay = SPController.getInstance().getBooleanValue("key_enable_test_network_delay", true);
        }
        if (isEnableShowNetDelay) {
            mTvNetDelay.setVisibility(VISIBLE);
            mTvNetDelayUnit.setVisibility(VISIBLE);
        } else {
            mTvNetDelay.setVisibility(GONE);
            mTvNetDelayUnit.setVisibility(GONE);
        }
    }

    /**
     * Shows the shine overlay and animates its image level from 1 to 30 once per second,
     * restarting without end. The animator is built once and restarted on later calls until
     * dismissShine cancels it.
     */
    public void showShine() {
        mImgShineBg.setVisibility(VISIBLE);
        DLImageLoader.getInstance().displayImage(mImgShineBg, R.drawable.dl_netspeed_view_shine);
        mImgShineBg.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        if (shineObjectAnimator == null) {
            shineObjectAnimator = ObjectAnimator.ofInt(mImgShineBg, "imageLevel", 1, 30);
            shineObjectAnimator.setRepeatCount(ValueAnimator.INFINITE);
            shineObjectAnimator.setInterpolator(new LinearInterpolator());
            shineObjectAnimator.setRepeatMode(ValueAnimator.RESTART);
            shineObjectAnimator.setDuration(1000);
        }
        shineObjectAnimator.start();
    }

    /**
     * Stops the level animation before hiding the overlay; before the first showShine there is no
     * animator to cancel.
     */
    public void dismissShine() {
        if (shineObjectAnimator != null) {
            shineObjectAnimator.cancel();
        }
        mImgShineBg.setVisibility(GONE);
    }

    /**
     * 之后的三次刷新显示警告背景
     */
    public void setPoorNetworkConnect() {
        // Each timer refresh decrements this, so the next three refreshes, about six seconds, pass
        // true to updateNormalOrWarning and show the warning background.
        mTipCount = 3;
    }

    /**
     * 设置网络延时, 为0时忽略
     *
     * @param delay 延时(ms)
     */
    public synchronized void setNetworkDealy(int delay) {
        // Zero is ignored, so the last measured delay keeps being shown.
        if (delay == 0) {
            return;
        }
        mNetDelay = delay;
    }

    public void setSupportHevc(boolean supportHevc) {
        isSupportHevc = supportHevc;
        // Refreshes the background at once so the HEVC-dependent drawable takes effect, keeping
        // the warning state while refreshes remain.
        updateNormalOrWarning(mTipCount > 0);
    }

    /**
     * Restarts the ten-second countdown that holds the pressed background; it uses the timer
     * created in onAttachedToWindow, so it may only be called while attached.
     */
    public void startCountDownTimer() {
        mIsCountDownTimerRunning = true;
        mMyCountDownTimer.cancel();
        mMyCountDownTimer.start();
    }

    /**
     * Keeps mIsCountDownTimerRunning true for ten seconds, ticking every second, then clears it so
     * the next refresh drops the pressed variant.
     */
    private class MyCountDownTimer extends CountDownTimer {

        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and
         *                          {@link #onFinish()} is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        private MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long l) {
            mIsCountDownTimerRunning = true;
        }

        @Override
        public void onFinish() {
            mIsCountDownTimerRunning = false;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // 初始化读取总流量
        if (INVALIDE != uid) {
            // Baseline for the first delta; the first task runs at once (delay 0), so its rate
            // covers only the moments since this read and is near zero.
            rxtxTotal = TrafficStats.getUidRxBytes(uid) + TrafficStats.getUidTxBytes(uid);
        } else {
            rxtxTotal = TrafficStats.getTotalRxBytes() + TrafficStats.getTotalTxBytes();
        }
        mTimer = new Timer();
        TimerTask task = new TimerTask() {
            public void run() {
                // The TimerTask runs on the Timer's own thread; post moves the update to the UI
                // thread, where the views may be touched.
                NetworkSpeedViewNew.this.post(() -> {
                    // 获取网络速度
                    updateNetworkSpeedView();
                });
            }
        };
        mTimer.schedule(task, 0, TIME_INTERVAL);

        // A fresh countdown starts on each attach, so the badge shows its pressed background for
        // its first ten seconds.
        mMyCountDownTimer = new MyCountDownTimer(COUNTDOWN_TIMER_TOTOAL_TIME, COUNTDOWN_TIMER_INTERVAL);
        mMyCountDownTimer.start();
    }

    /**
     * Shows the pressed normal image for the current HEVC flag, ignoring the warning state; the
     * next refresh replaces it.
     */
    public void setPressedBg() {
        if (INVALIDE != noramalPressedRes) {
            DLImageLoader.getInstance().displayImage(mImgNetworkSpeedBg, isSupportHevc ? noramalPressedRes : noramalPressedNewRes);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Saves the current x and y as strings under fixed keys so the position can be read back
        // later.
        if (GameStreamActivity.IS_LOCAL) {
            SPControllerLocal.getInstance().setStringValue("key_network_speedview_position_x", String.valueOf(getX()));
            SPControllerLocal.getInstance().setStringValue("key_network_speedview_position_y", String.valueOf(getY()));
        } else {
            SPController.getInstance().setStringValue("key_network_speedview_position_x", String.valueOf(getX()));
            SPController.getInstance().setStringValue("key_network_speedview_position_y", String.valueOf(getY()));
        }
        // Stops sampling and the countdown; the next attach creates new ones.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mMyCountDownTimer != null) {
            mMyCountDownTimer.cancel();
            mMyCountDownTimer = null;
        }
        mSpeedLayout.setBackgroundResource(0);
    }

    /**
     * Runs on the UI thread every two seconds. Rate = (current bytes − previous bytes) × 1000 /
     * 2000 in bytes per second. For example, a delta of 4,194,304 bytes gives 2,097,152 B/s, shown
     * as "2.00 M/s".
     */
    private void updateNetworkSpeedView() {
        // 获取总流量
        long total;
        if (INVALIDE != uid) {
            total = TrafficStats.getUidRxBytes(uid) + TrafficStats.getUidTxBytes(uid);
        } else {
            total = TrafficStats.getTotalRxBytes() + TrafficStats.getTotalTxBytes();
        }
        // 时间片段内的速度
        double net_speed = (total - rxtxTotal) * 1000 / TIME_SPAN;

        // 重置旧值
        rxtxTotal = total;
        // A negative delta, as when the counters drop, shows nothing, but the baseline above is
        // still updated.
        if (net_speed >= 0.0f) {
            showSpeedNew(net_speed);
        }

        // While warning refreshes remain, each tick uses one and forces the warning image; at
        // zero, only a delay above 100 ms can show it.
        if (mTipCount > 0) {
            mTipCount--;
            // 网络延时过大,把背景变为带警告的背景
            updateNormalOrWarning(true);
        } else {
            //延时检测继续显示时
            updateNormalOrWarning(false);
        }
    }

    /**
     * Posts the refresh, so it runs after the current UI work even when called on the UI thread.
     * The pressed variant is chosen while the countdown runs or the shine flag is set. The warning
     * image is chosen when bool is true or the delay exceeds 100 ms. Outside IS_ZSWK the delay
     * text turns red above 100 ms; under IS_ZSWK its colors stay fixed.
     */
    private void updateNormalOrWarning(boolean bool) {
        synchronized (mCountDownLock) {
            post(() -> {
                if (!mIsCountDownTimerRunning && !isShowNetworkSpeedShine) {
                    if (mNetDelay > 100 || bool) {
                        DLImageLoader.getInstance().displayImage(mImgNetworkSpeedBg, warningTransparentRes);
                    } else {
                        DLImageLoader.getInstance().displayImage(mImgNetworkSpeedBg, isSupportHevc ? normalTransparentRes : normalTransparentNewRes);
                    }
                } else {
                    if (mNetDelay > 100 || bool) {
                        DLImageLoader.getInstance().displayImage(mImgNetworkSpeedBg, wariningPressedRes);
                    } else {
                        DLImageLoader.getInstance().displayImage(mImgNetworkSpeedBg, isSupportHevc ? noramalPressedRes : noramalPressedNewRes);
                    }
                }

                if (!ConstantData.IS_ZSWK) {
                    mTvNetDelay.setTextColor(mNetDelay > 100 ? 0xffff0000 : 0xffffffff);
                    mTvNetDelayUnit.setTextColor(mNetDelay <= 100 ? Color.parseColor(DELAY_COLOR) : 0xffff0000);
                } else {
                    mTvNetDelay.setTextColor(0xffffffff);
                    mTvNetDelayUnit.setTextColor(Color.parseColor(DELAY_COLOR));
                }


                showNetDelayNew(mNetDelay);
            });
        }
    }

    /**
     * Formats a rate as one string for the listener. At 1,048,576 B/s or more it divides by 1024²
     * and shows two decimals; otherwise it truncates to whole K/s, so 300,000 B/s gives "292 K/s".
     */
    private String showSpeed(double net_speed) {
        StringBuilder builder = new StringBuilder();
        // 显示网络速度
        if (net_speed >= 1024.0f * 1024) {
            // 原始单位是B
            builder.append(showFloatFormat.format(net_speed / (1024.0f * 1024)));
            builder.append(" M/s");
        } else {
            builder.append((int) (net_speed / 1024.0f));
            builder.append(" K/s");
        }
        return builder.toString();
    }

    /**
     * Uses the same thresholds as showSpeed but puts number and unit in separate views; the
     * listener gets the combined text and the rate truncated to int bytes per second.
     */
    private void showSpeedNew(double net_speed) {
        if (net_speed >= (1024.0f * 1024)) {
            // 原始单位是B
            double speed = net_speed / (1024.0f * 1024);
            mTvNetSpeed.setText(showFloatFormat.format(speed));
            mTvNetSpeedUnit.setText(" M/s");
        } else {
            mTvNetSpeed.setText((int) (net_speed / 1024.0f) + "");
            mTvNetSpeedUnit.setText(" K/s");
        }
        if (mListener != null) {
            mListener.refreshNetworkSpeed(showSpeed(net_speed), (int) net_speed);
        }
    }

    /**
     * Returns delay text for the listener: 1000 ms or more as seconds with two decimals (1500
     * gives "1.50 s" plus padding), otherwise whole milliseconds such as "80 ms ".
     */
    public String showNetDelay(int netDelay) {
        StringBuilder builder = new StringBuilder();
        if (netDelay >= 1000) {
            // 原始单位是ms
            builder.append(showFloatFormat.format(netDelay / 1000.0));
            builder.append(" s    ");
        } else {
            builder.append(netDelay);
            builder.append(" ms ");
        }
        return builder.toString();
    }

    /**
     * Splits the same formatting across the number and unit views, then reports the string and the
     * raw milliseconds to the listener.
     */
    private void showNetDelayNew(int netDelay) {
        if (netDelay >= 1000) {
            mTvNetDelay.setText(showFloatFormat.format(netDelay / 1000.0));
            mTvNetDelayUnit.setText(" s    ");
        } else {
            mTvNetDelay.setText(netDelay + "");
            mTvNetDelayUnit.setText(" ms ");
        }
        if (mListener != null) {
            mListener.refreshNetworkDelay(showNetDelay(netDelay), netDelay);
        }
    }

    /**
     * 设置显示默认图片
     */
    public void setNetSpeedDefaultImg() {
        // Shows the normal transparent image without checking the warning or pressed state; the
        // next timer refresh can replace it.
        DLImageLoader.getInstance().displayImage(mImgNetworkSpeedBg, isSupportHevc ? normalTransparentRes : normalTransparentNewRes);

    }

    public void setOnNetworkInfoListener(OnNetworkInfoListener listener) {
        mListener = listener;
    }

    /**
     * Both callbacks come from code that runs on the UI thread: speed after each two-second
     * sample, delay after each posted background refresh.
     */
    public interface OnNetworkInfoListener {
        void refreshNetworkDelay(String text, int delay);

        void refreshNetworkSpeed(String text, int speed);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
