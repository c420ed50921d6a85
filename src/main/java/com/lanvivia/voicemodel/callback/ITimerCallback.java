/*
 * Ticks report the milliseconds left; finishing is reported with or without data.
 */
package com.lanvivia.voicemodel.callback;

/**
 * 倒计时回调
 */
public interface ITimerCallback {

    void onTick(long millisUntilFinished);

    void onFinish();

    void onFinishWithData(Object data);
}
