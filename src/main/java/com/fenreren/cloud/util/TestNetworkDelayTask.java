/*
 * Runs up to five timed probes on AsyncTask's thread pool and stores the average in milliseconds,
 * or an empty string, in the given SamplingDelayInfo. It then hands that same object to the
 * listener on the main thread unless cancelTask was called.
 */
package com.fenreren.cloud.util;

import android.os.AsyncTask;
import android.text.TextUtils;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Measures the delay to one server: the mean of a few connects (TCP when a port is given, else reachability).
 */
public class TestNetworkDelayTask extends AsyncTask<TestNetworkDelayTask.SamplingDelayInfo, Integer,
        TestNetworkDelayTask.SamplingDelayInfo> {
    private static final int TEST_COUNT = 5;
    private static final int TIME_OUT = 2 * 1000;
    private OnTestNetDelayListener mListener;
    private boolean mIsCanceled = false;

    public interface OnTestNetDelayListener {
        void onResult(SamplingDelayInfo info);
    }

    public static class SamplingDelayInfo {
        private final String ip;
        private final String port;
        private String delay;

        public SamplingDelayInfo(String ip, String port) {
            this.ip = ip;
            this.port = port;
        }

        public String getIp() {
            return ip;
        }

        public String getPort() {
            return port;
        }

        public String getDelay() {
            return delay;
        }

        public void setDelay(String delay) {
            this.delay = delay;
        }
    }

    public void setOnTestNetDelayListener(OnTestNetDelayListener listener) {
        mListener = listener;
    }

    public void start(SamplingDelayInfo info) {
        // THREAD_POOL_EXECUTOR lets several tasks probe in parallel instead of queuing on
        // AsyncTask's default serial executor.
        executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, info);
    }

    public void cancelTask() {
        mIsCanceled = true;
        // The flag stops the probe loop between attempts and suppresses the listener; cancel(true)
        // also interrupts the worker thread.
        cancel(true);
    }

    @Override
    protected SamplingDelayInfo doInBackground(SamplingDelayInfo... params) {
        SamplingDelayInfo info = params[0];
        try {
            long total = 0;
            for (int i = 0; i < TEST_COUNT && !mIsCanceled; i++) {
                long begin = System.currentTimeMillis();
                if (TextUtils.isEmpty(info.getPort())) {
                    if (!InetAddress.getByName(info.getIp()).isReachable(TIME_OUT)) {
                        // Sends an unreachable host down the same failure path as a failed
                        // connect.
                        throw new java.io.IOException("unreachable");
                    }
                } else {
                    try (Socket socket = new Socket()) {
                        // Each attempt may wait up to TIME_OUT, so five attempts can take about
                        // ten seconds. A non-numeric port throws and is handled below.
                        socket.connect(new InetSocketAddress(info.getIp(), Integer.parseInt(info.getPort())), TIME_OUT);
                    }
                }
                total += System.currentTimeMillis() - begin;
            }
            // Integer division of the total by TEST_COUNT: 40+42+38+50+45 = 215 ms gives "43".
            info.setDelay("" + total / TEST_COUNT);
        } catch (Exception e) {
            // Any failed attempt throws away the others and reports an empty delay.
            info.setDelay("");
        }
        return info;
    }

    @Override
    protected void onPostExecute(SamplingDelayInfo info) {
        if (mListener != null && !mIsCanceled) {
            mListener.onResult(info);
        }
    }
}
