/*
 * Lazily created singleton that forwards onShare to the IUMShare set through init. Before init, or
 * after init(null), it reports failure to the listener instead.
 */
package com.lornelia.gamestream.core.task;

import android.app.Activity;

import com.lornelia.gamestream.core.bean.ShareData;

/**
 * Share from the stream screens through the host app's share implementation (set by GameStreamInit).
 */
public class DLUMshare implements IUMShare {
    /**
     * volatile for the double-checked locking in getInstance.
     */
    private static volatile DLUMshare INSTANCE;
    private IUMShare mShare;

    public static DLUMshare getInstance() {
        if (INSTANCE == null) {
            synchronized (DLUMshare.class) {
                if (INSTANCE == null) {
                    INSTANCE = new DLUMshare();
                }
            }
        }
        return INSTANCE;
    }

    public void init(IUMShare share) {
        mShare = share;
    }

    @Override
    public void onShare(Activity activity, String type, ShareData data, OnShareListener listener) {
        if (mShare != null) {
            mShare.onShare(activity, type, data, listener);
        } else if (listener != null) {
            // With a null listener as well, the call ends with no effect.
            listener.onResult(false, "share unavailable");
        }
    }
}
