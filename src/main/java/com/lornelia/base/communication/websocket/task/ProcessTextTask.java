/*
 * Handles one websocket text message through the listener. onPreNotify with ON_MESSAGE_REFRESH
 * runs first on the main thread, onPreProcessMessage parses the text into a parameter map on a
 * background thread, and onNotifyAllObserver gets the map back on the main thread.
 */
package com.lornelia.base.communication.websocket.task;

import android.os.AsyncTask;

import com.lornelia.base.communication.websocket.AbstractWebSocketHandleStub;

import java.util.HashMap;

/**
 * Parses a websocket text message off the main thread, then tells the observers (ON_MESSAGE_REFRESH).
 */
public class ProcessTextTask extends AsyncTask<String, Void, HashMap<String, Object>> {

    public interface OnProcessTextTaskListener {
        void onPreNotify(int refreshCode);

        HashMap<String, Object> onPreProcessMessage(String text);

        void onNotifyAllObserver(int refreshCode, HashMap<String, Object> params);
    }

    private final OnProcessTextTaskListener listener;

    public ProcessTextTask(OnProcessTextTaskListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        listener.onPreNotify(AbstractWebSocketHandleStub.ON_MESSAGE_REFRESH);
    }

    @Override
    protected HashMap<String, Object> doInBackground(String... texts) {
        // Only the first text is used, and any further arguments are ignored.
        return listener.onPreProcessMessage(texts[0]);
    }

    @Override
    protected void onPostExecute(HashMap<String, Object> params) {
        // A null map ends the task after the pre-notification with no observer update.
        if (params != null) {
            listener.onNotifyAllObserver(AbstractWebSocketHandleStub.ON_MESSAGE_REFRESH, params);
        }
    }
}
