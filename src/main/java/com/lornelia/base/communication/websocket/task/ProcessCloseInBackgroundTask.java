/*
 * Handles one websocket close code through the listener. onPreNotify with ON_CLOSE_REFRESH runs on
 * the main thread, onNotifyClseInBackground maps the code to parameters on a background thread,
 * and onNotifyAllObserver receives that result on the main thread.
 */
package com.lornelia.base.communication.websocket.task;

import android.os.AsyncTask;

import com.lornelia.base.communication.websocket.AbstractWebSocketHandleStub;

import java.util.HashMap;

/**
 * Works out off the main thread what a websocket close (its code) means, then tells the observers
 * (ON_CLOSE_REFRESH).
 */
public class ProcessCloseInBackgroundTask extends AsyncTask<Integer, Void, HashMap<String, Object>> {

    public interface OnProcessCloseInBackgroundListener {
        HashMap<String, Object> onNotifyClseInBackground(int code);

        void onPreNotify(int refreshCode);

        void onNotifyAllObserver(int refreshCode, HashMap<String, Object> params);
    }

    private final OnProcessCloseInBackgroundListener listener;

    public ProcessCloseInBackgroundTask(OnProcessCloseInBackgroundListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        listener.onPreNotify(AbstractWebSocketHandleStub.ON_CLOSE_REFRESH);
    }

    @Override
    protected HashMap<String, Object> doInBackground(Integer... codes) {
        // Only the first code is read, and it is unboxed, so a null Integer throws here.
        return listener.onNotifyClseInBackground(codes[0]);
    }

    @Override
    protected void onPostExecute(HashMap<String, Object> params) {
        // The map is passed on as returned, null included, unlike the text and binary tasks, which
        // drop a null result.
        listener.onNotifyAllObserver(AbstractWebSocketHandleStub.ON_CLOSE_REFRESH, params);
    }
}
