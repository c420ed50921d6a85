/*
 * Runs a countdown: a Timer thread fires at a fixed period, and each firing posts a message to a
 * Handler that reports the remaining count to a TimerListener and ends with onFinish. The count
 * lives in mSecond, which the constructors, start, the Handler and cancel all share. start must
 * follow construction, and cancel stops both the Timer and any pending messages.
 */
package com.fenreren.cloud.util;

import android.os.Handler;
import android.os.Message;

import java.util.Timer;
import java.util.TimerTask;

/**
 * @FileName: CountDownUtil
 * @Description:
 */

public class CountDownUtil {


    private final int MSG = 1;

    private final int defaultTime = 5;
    private final long defaultPeriod = 1000;
    /**
     * 倒计时秒数
     */
    private int mSecond = defaultTime;
    private long mPeriod = defaultPeriod;

    /**
     * 计数器
     */
    private final int count = 0;

    /**
     * 定时器
     */
    private Timer timer;
    private TimerTask timerTask;

    public CountDownUtil(int second, long period, TimerListener mTimerListener) {
        mSecond = second;
        mPeriod = period;
        this.mTimerListener = mTimerListener;
    }

    public CountDownUtil(int second, TimerListener mTimerListener) {
        mSecond = second;
        this.mTimerListener = mTimerListener;
    }

    public CountDownUtil(TimerListener mTimerListener) {
        this.mTimerListener = mTimerListener;
    }
    /**
     * Created with no Looper argument, so it binds to the Looper of the thread that builds this
     * object, and onTick and onFinish run there. With mSecond 3 the messages give onTick(3),
     * onTick(2), onTick(1), then cancel and onFinish.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG) {
                mTimerListener.onTick(mSecond);
                if (mSecond <= 1) {
                    cancel();
                    mTimerListener.onFinish();
                } else {
                    mSecond--;
                }
            }
        }
    };
    /**
     * 监听
     */
    private final TimerListener mTimerListener;

    public void start() {
        if (mTimerListener == null) {
            return;
        }

        if (timer == null) {
            timer = new Timer();
        }
        // A count of zero or less skips ticking and reports onFinish at once.
        if (mSecond <= 0) {
            if (mTimerListener != null) {
                mTimerListener.onFinish();
            }
            return;
        }

        timerTask = new TimerTask() {
            @Override
            public void run() {
                mHandler.sendEmptyMessage(MSG);
            }
        };

        // The first run waits mSecond milliseconds, then repeats every mPeriod milliseconds until
        // cancel.
        timer.schedule(timerTask, mSecond, mPeriod);

    }


    public void cancel() {
        if (timer != null) {
            timer.cancel();
            // a cancelled Timer cannot schedule again, so start() must create a new one
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
        }
        mHandler.removeCallbacksAndMessages(null);
    }

    public interface TimerListener {

        /**
         * @param second 时间
         */
        void onTick(int second);

        void onFinish();
    }
}
