/*
 * Wraps an Android CountDownTimer with a fixed duration and tick interval, forwarding ticks and
 * the finish event to a replaceable callback. start cancels any running timer first, so at most
 * one runs per instance. cancel discards the timer, and release also drops the callback so later
 * events are ignored.
 */
package com.lanvivia.voicemodel.utils;

import android.os.CountDownTimer;

import com.lanvivia.voicemodel.callback.ITimerCallback;

/**
 * 倒计时，回调 ITimerCallback
 */
public class TimerKit {

    private final long mMillisInFuture;
    private final long mInterval;
    private CountDownTimer mTimer;
    private ITimerCallback mCallback;

    public TimerKit(long millisInFuture, long countDownInterval) {
        mMillisInFuture = millisInFuture;
        mInterval = countDownInterval;
    }

    public void setTimerCallback(ITimerCallback callback) {
        mCallback = callback;
    }

    public void start() {
        cancel();
        // The timer reads mCallback at each event, so a callback set or cleared after start takes
        // effect at once.
        mTimer = new CountDownTimer(mMillisInFuture, mInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (mCallback != null) mCallback.onTick(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                if (mCallback != null) mCallback.onFinish();
            }
        };
        mTimer.start();
    }

    public void cancel() {
        if (mTimer != null) {
            mTimer.cancel();
            // The reference is cleared so that a repeated cancel, or a cancel after finishing,
            // does nothing.
            mTimer = null;
        }
    }

    /** 停止并释放回调 */
    public void release() {
        cancel();
        mCallback = null;
    }
}
