/*
 * A process-wide singleton keeps a FIFO queue and at most one toast on screen in mShowing. add()
 * starts showing immediately when nothing is shown; each shown toast schedules next() after its
 * duration, and next() detaches it and shows the following one. Public and package methods are
 * synchronized on the singleton.
 */
package com.lornelia.gamestream.core.widget.toast;

import android.os.Handler;
import android.os.Looper;

import java.util.LinkedList;

/**
 * Shows queued {@link XToast}s one after another, each for its duration.
 */
public class XToastHandler {
    private static final XToastHandler INSTANCE = new XToastHandler();

    private final LinkedList<XToast> mQueue = new LinkedList<>();
    /**
     * Main-looper handler, so timeouts run on the UI thread where attach and detach touch views.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private XToast mShowing;

    public static XToastHandler getInstance() {
        return INSTANCE;
    }

    public synchronized boolean isQueueEmpty() {
        return mQueue.isEmpty() && mShowing == null;
    }

    synchronized void add(XToast toast) {
        mQueue.add(toast);
        if (mShowing == null) {
            showNext();
        }
    }

    /** Ends the toast on screen (when it is this one) and shows the next. */
    synchronized void next(XToast toast) {
        if (mShowing != toast) {
            return;
        }
        // Drops the pending timeout so it cannot fire later and end the following toast.
        mHandler.removeCallbacksAndMessages(null);
        toast.detach();
        mShowing = null;
        showNext();
    }

    /**
     * Skips toasts whose attach fails; if none can be attached, mShowing stays null and the next
     * add starts again.
     */
    private void showNext() {
        while (!mQueue.isEmpty()) {
            XToast toast = mQueue.poll();
            if (toast.attach()) {
                mShowing = toast;
                // A duration of 0 becomes 1 ms, so the toast is removed almost at once.
                mHandler.postDelayed(() -> next(toast), Math.max(toast.getDuration(), 1));
                return;
            }
        }
    }

    /**
     * Drops queued toasts without showing them and removes the current one with its timeout.
     */
    public synchronized void clearToast() {
        mQueue.clear();
        mHandler.removeCallbacksAndMessages(null);
        if (mShowing != null) {
            mShowing.detach();
            mShowing = null;
        }
    }
}
