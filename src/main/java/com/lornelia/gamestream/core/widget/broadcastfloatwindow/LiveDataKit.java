/*
 * Process-wide singleton that turns chat broadcasts into Message objects for registered listeners.
 * The first initMsgReceiver call registers one local receiver for ACTION. Each broadcast's "data"
 * JSON is parsed once and then passed to every listener in registration order. Before each
 * listener runs, the latest message text from DlLiveChat is stored for getLastMsgContent.
 */
package com.lornelia.gamestream.core.widget.broadcastfloatwindow;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lornelia.gamestream.core.task.DlLiveChat;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class LiveDataKit {

    private static final String TAG = "LiveDataKit";
    /**
     * Listeners are kept in registration order; adding does not check for duplicates, so each add
     * needs a matching remove.
     */
    private final List<ILiveMessageListener> mMessageListeners;
    private BroadcastReceiver mMessageReceive;
    public static final String ACTION = "com.voice.model.game.message";
    private Gson mGson;

    private CharSequence mLastMsgContent;

    private LiveDataKit() {
        if (mGson == null) {
            mGson = new Gson();
        }
        mMessageListeners = new ArrayList<>(2);
    }

    private static class SingletonInstance {
        /**
         * Holder idiom: the JVM creates the instance on the first getInstance call, and class
         * initialization makes that creation thread-safe.
         */
        private static final LiveDataKit INSTANCE = new LiveDataKit();
    }

    public static LiveDataKit getInstance() {
        return SingletonInstance.INSTANCE;
    }

    public CharSequence getLastMsgContent() {
        return mLastMsgContent;
    }

    public void setLastMsgContent(CharSequence lastMsgContent) {
        mLastMsgContent = lastMsgContent;
    }

    /**
     * Registers at most once for the whole process; contexts passed in later calls are ignored.
     */
    public void initMsgReceiver(Context context) {
        if (mMessageReceive == null) {
            mMessageReceive = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    onReceiveMessage(intent);
                }
            };
            IntentFilter filter = new IntentFilter(ACTION);
            LocalBroadcastManager.getInstance(context).registerReceiver(mMessageReceive, filter);
        }
    }

    private void onReceiveMessage(Intent intent) {
        String data = intent.getStringExtra("data");
        DlLiveChatControlView.Message msg = mGson.fromJson(data, DlLiveChatControlView.Message.class);

        for (ILiveMessageListener messageListener : mMessageListeners) {
            // Computed inside the loop, so with no listeners registered the stored last content
            // keeps its old value.
            mLastMsgContent = DlLiveChat.getInstance().getLastReceiveMsg(msg);
            messageListener.onReceive(msg);
        }
    }

    public void addMessageListener(ILiveMessageListener listener) {
        mMessageListeners.add(listener);
    }

    public void removeMessageListener(ILiveMessageListener listener) {
        // Removes only the first entry identical to the listener, so a listener added twice stays
        // registered once.
        for (Iterator<ILiveMessageListener> iterator = mMessageListeners.iterator(); iterator.hasNext(); ) {
            ILiveMessageListener next = iterator.next();
            if (next == listener) {
                iterator.remove();
                Log.e(TAG, "removeMessageListener: ");
                break;
            }
        }
    }
}
