package com.lornelia.base.communication.accelerate;

import android.app.Activity;

import com.evvovia.gamestream.core.utils.GSLog;

/**
 * Network acceleration of the stream on metered networks. Acceleration needs the operator's QoS service
 * (com.huawei.saott), which this build does not hold: a session is never accelerated, so the bitrate is
 * what the user chose and the listener hears that no acceleration started.
 */
public class AccelerateTools {
    private static final AccelerateTools INSTANCE = new AccelerateTools();

    public interface OnAccelerateListener {
        /** isShow: acceleration started and the user should be told. */
        void onResult(boolean isShow);

        /** The user should be told that acceleration runs. */
        void showTip();

        /** Acceleration is being started. */
        void doAccelerate();
    }

    private boolean accelerating;
    private boolean isMeter;
    private int lastChangeBitrate;
    private OnAccelerateListener listener;

    public static AccelerateTools getInstance() {
        return INSTANCE;
    }

    public void init(Activity activity, String host, boolean isVip, boolean isMeter, OnAccelerateListener listener) {
        this.isMeter = isMeter;
        this.listener = listener;
        accelerating = false;
        GSLog.info("accelerate: host " + host + ", vip " + isVip + ", metered " + isMeter + ": no QoS service");
        if (listener != null) {
            listener.onResult(false);
        }
    }

    public boolean isAccelerating() {
        return accelerating;
    }

    public void setIsMeter(boolean isMeter) {
        this.isMeter = isMeter;
    }

    /** The bitrate (kbps) the stream may use for the wanted one; remembered as the last change. */
    public int limitBitrate(int bitrate) {
        lastChangeBitrate = bitrate;
        return bitrate;
    }

    public int getLastChangeBitrate() {
        return lastChangeBitrate;
    }

    public void notifyLossRate(float lossRate) {
        if (accelerating) {
            GSLog.info("accelerate: loss rate " + lossRate);
        }
    }

    public void release() {
        accelerating = false;
        listener = null;
    }
}
