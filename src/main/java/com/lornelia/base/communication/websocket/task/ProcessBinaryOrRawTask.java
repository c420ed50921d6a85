/*
 * Runs one binary websocket message through the listener in three steps. On the main thread the
 * listener is pre-notified with ON_MESSAGE_REFRESH. On a background thread onPreProcessMessage
 * turns the bytes into a parameter map, and back on the main thread a non-null map goes to
 * onNotifyAllObserver. A null map means nothing follows the pre-notification.
 */
package com.lornelia.base.communication.websocket.task;

import android.os.AsyncTask;

import com.lornelia.base.communication.websocket.AbstractWebSocketHandleStub;

import java.util.HashMap;

import okio.ByteString;

/**
 * Parses a binary websocket message off the main thread, then tells the observers (ON_MESSAGE_REFRESH).
 */
public class ProcessBinaryOrRawTask extends AsyncTask<ByteString, Void, HashMap<String, Object>> {

    public interface OnProcessBinaryOrRawListener {
        HashMap<String, Object> onPreProcessMessage(ByteString bytes);

        void onNotifyAllObserver(int refreshCode, HashMap<String, Object> params);

        void onPpreNotify(int refreshCode);
    }

    private final OnProcessBinaryOrRawListener listener;

    public ProcessBinaryOrRawTask(OnProcessBinaryOrRawListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        listener.onPpreNotify(AbstractWebSocketHandleStub.ON_MESSAGE_REFRESH);
    }

    @Override
    protected HashMap<String, Object> doInBackground(ByteString... bytes) {
        // Only the first argument is used; executing with no argument fails here.
        return listener.onPreProcessMessage(bytes[0]);
    }

    @Override
    protected void onPostExecute(HashMap<String, Object> params) {
        if (params != null) {
            listener.onNotifyAllObserver(AbstractWebSocketHandleStub.ON_MESSAGE_REFRESH, params);
        }
    }
}
