package com.lornelia.gamestream.core.utils;

import android.os.CountDownTimer;

import com.lornelia.base.util.eventbus.org.greenrobot.EventBus;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.event.AutoHideKeyboardEvent;

/**
 * Counts down the idle time of the on-screen keyboard, then asks for it to be hidden.
 */
public class KeyboardHideCountTimerUtil extends CountDownTimer {

    public KeyboardHideCountTimerUtil(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        EventBus.getDefault().post(new AutoHideKeyboardEvent(AutoHideKeyboardEvent.KEYBOARD_STATUS_HIDE));
    }
}
