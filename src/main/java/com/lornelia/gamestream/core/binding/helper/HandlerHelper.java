/*
 * Singleton Handler bound to the main thread's Looper, so anything posted through it runs on the
 * UI thread; handleMessage adds nothing beyond the base Handler.
 */
package com.lornelia.gamestream.core.binding.helper;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lornelia.gamestream.core.bean.INoProguard;

/**
 * @describe：用于主线程回调
 */
public class HandlerHelper extends Handler implements INoProguard {
    private static HandlerHelper INSTANCE;

    private HandlerHelper(Looper looper) {
        super(looper);
    }

    /**
     * The main looper is used whatever thread makes the first call, and the second check inside
     * the lock prevents a duplicate instance.
     */
    public static HandlerHelper getInstance() {
        if (INSTANCE == null) {
            synchronized (HandlerHelper.class) {
                if (INSTANCE == null) {
                    INSTANCE = new HandlerHelper(Looper.getMainLooper());
                }
            }
        }
        return INSTANCE;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
    }
}
