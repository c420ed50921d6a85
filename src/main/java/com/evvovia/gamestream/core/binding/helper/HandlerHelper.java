/*
 * A process-wide Handler bound to the main looper, so messages and runnables posted through it run
 * on the UI thread.
 */
package com.evvovia.gamestream.core.binding.helper;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evvovia.gamestream.core.bean.INoProguard;

public class HandlerHelper extends Handler implements INoProguard{
    private static HandlerHelper INSTANCE;

    /**
     * Built lazily on the main looper, with a second null check inside the class lock.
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

    private HandlerHelper(Looper mainLooper) {
        super(mainLooper);
    }

    @Override
    public void handleMessage(Message msg) {
        // Adds no handling of its own, so posted runnables still run and plain messages are
        // dropped.
        super.handleMessage(msg);
    }
}
