/*
 * Turns WebSocket events into observer callbacks. A connection open is broadcast at once. Each
 * text or binary message is timestamped and posted to a main-looper Handler with a computed delay,
 * then handed to a ProcessTextTask or ProcessBinaryOrRawTask. Close and failure events go to a
 * ProcessCloseInBackgroundTask. The tasks get listeners, built by initListener, that call the
 * subclass's preProcessMessage or onClseInBackground and then preNotify and notifyAllObserver.
 * Observers are kept by tag under a lock shared by all instances, and each broadcast iterates a
 * snapshot of them.
 */
package com.lornelia.base.communication.websocket;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.SparseIntArray;

import com.lornelia.base.communication.websocket.task.ProcessBinaryOrRawTask;
import com.lornelia.base.communication.websocket.task.ProcessCloseInBackgroundTask;
import com.lornelia.base.communication.websocket.task.ProcessTextTask;
import com.evvovia.base.components.AppInfo;
import com.lornelia.base.io.data.BackgroundDataObserver;
import com.lornelia.gamestream.core.R;
import com.evvovia.gamestream.core.utils.GSLog;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Response;
import okhttp3.WebSocket;

import okio.ByteString;

/**
 * Websocket 客户端连接时出现的回调（部分属于后台线程, 并将生命周期分为 OnOpen，OnMessage，OnCLose）
 * 注意该类只负责处理消息和分发消息
 * 用于管理多个页面对于数据的需求, 对于不同的页面去注册到对应的监听器来分发网络数据
 * 注意不管哪个类去继承或使用该类, 记得一定remove对应的监听器, 否则会产生内存泄漏的问题
 */
public abstract class AbstractWebSocketHandleStub {
    //连接成功回调的事件
    public final static int ON_OPEN_REFRESH = 0;
    //关闭回调的事件
    public final static int ON_CLOSE_REFRESH = 1;
    //收到消息时回调的事件
    public final static int ON_MESSAGE_REFRESH = 2;
    private static final String TAG = "WebSocketHandleStub";
    /**
     * Maps the codes of WebSocketClient.ConnectFailCode to string resource IDs for
     * getCloseCodeDetail; SparseIntArray.get returns 0 for a code not in the table, and that 0
     * marks the unknown case.
     */
    private static final SparseIntArray mCloseCodes = new SparseIntArray();

    static {
        mCloseCodes.put(WebSocketClient.ConnectFailCode.BAD_HEADER, R.string.wss_bad_header);
        mCloseCodes.put(WebSocketClient.ConnectFailCode.EOF_EXCEPTION, R.string.wss_eof_exception);
        mCloseCodes.put(WebSocketClient.ConnectFailCode.HTTP_STATUS_ERROR, R.string.wss_http_status_error);
        mCloseCodes.put(WebSocketClient.ConnectFailCode.NO_HEADER, R.string.wss_no_header);
        mCloseCodes.put(WebSocketClient.ConnectFailCode.NONE, R.string.wss_connect_fail_none);
        mCloseCodes.put(WebSocketClient.ConnectFailCode.RECEIVE_NO_REPLAY_FROM_SERVER, R.string.wss_receive_no_response_from_server);
        mCloseCodes.put(WebSocketClient.ConnectFailCode.SOCKET_TIME_OUT, R.string.wss_socket_time_out);
        mCloseCodes.put(WebSocketClient.ConnectFailCode.SSL_EXCEPTION, R.string.wss_ssl_exception);
        mCloseCodes.put(WebSocketClient.ConnectFailCode.UNKNOWN, R.string.wss_connect_fail_unknow);
        mCloseCodes.put(WebSocketClient.ConnectFailCode.CLOSE_BY_SELF, R.string.wss_connection_close_normal);
        mCloseCodes.put(WebSocketClient.ConnectFailCode.CONNECTION_REFUSE, R.string.wss_close_exist_connection);
        mCloseCodes.put(WebSocketClient.ConnectFailCode.LOGIN_FAIL, R.string.wss_connection_refused);
        mCloseCodes.put(WebSocketClient.ConnectFailCode.EXIST_CONNECTION, R.string.wss_close_exist_connection);//已有相同的链接
    }

    /**
     * Both overloads are reached only through the listeners built in checkNotNullListener, the
     * ByteString one from the binary task and the String one from the text task.
     */
    public abstract HashMap<String, Object> preProcessMessage(ByteString bytes);
    public abstract HashMap<String, Object> preProcessMessage(String text);

    /**
     * Reached through the close-task listener with the close code from handleCloseInfo, or with
     * HTTP_STATUS_ERROR from handleFailure.
     */
    public abstract HashMap<String, Object> onClseInBackground(int code);

    //防止并发修改
    private static final byte[] mLock = new byte[0];
    /**
     * Values of msg.what for mHandler, choosing which task gets msg.obj; any other value is
     * ignored.
     */
    private static final int MSG_TYPE_BYTE = 0, MSG_TYPE_STRING = 1;
    /**
     * Only appended to, by both handleMessage overloads, and read by getProcessDelayTime.
     */
    private ArrayList<Long> lastMsgTime = new ArrayList<>();//记录收到消息的时间，用于计算延迟处理的时间
    private static final int REASONABLE_INTERVAL = 500;//最合理的间隔为500ms
    /*
     * 所有的observer set (存在并发修改问题)
     */
    private final HashMap<String, BackgroundDataObserver> observerHashMap
            = new HashMap<>();//记录注册的observer
    /**
     * These listeners stay null until checkNotNullListener runs, and are passed to every task this
     * class creates.
     */
    private ProcessBinaryOrRawTask.OnProcessBinaryOrRawListener mOnProcessBinaryOrRawListener;//接口 定义了预处理消息任务中需要的相关 参数、回调
    private ProcessTextTask.OnProcessTextTaskListener mOnProcesssTextTaskListener;//接口 定义了预处理文本消息任务中需要的相关 参数/回调
    private ProcessCloseInBackgroundTask.OnProcessCloseInBackgroundListener mOnProcessCloseInBackgroundListener; //接口 定义了预处理关闭消息任务中需要的相关 参数、回调

    /**
     * Bound to the main looper, so each text and binary task is created and started on the main
     * thread once its delay has passed.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_TYPE_BYTE:
                    new ProcessBinaryOrRawTask(mOnProcessBinaryOrRawListener).execute((ByteString) msg.obj);
                    break;
                case MSG_TYPE_STRING:
                    new ProcessTextTask(mOnProcesssTextTaskListener).execute((String) msg.obj);
                    break;
            }
        }
    };

    /**
     * Must run before the first message or close event, or the tasks get null listeners;
     * WebSocketClientWrapper.setWebSocketHandleStub calls it for a non-null stub.
     */
    public void initListener() {
        checkNotNullListener();
    }

    public static String getCloseCodeDetail(int code) {
        // E.g. UNKNOWN (9) is in the table and gives its own string, while 1000 is not, yields 0
        // and falls to the last branch, giving the generic unknown text followed by " : 1000".
        int result = mCloseCodes.get(code);
        if (AppInfo.getContext() == null) {
            return "";
        } else if (result != 0) {
            return AppInfo.getContext().getResources().getString(result);
        } else {
            return AppInfo.getContext().getResources().getString(R.string.wss_connect_fail_unknow) + " : " + code;
        }
    }

    /**
     * 新加一个observer, 监听网络数据回调
     */
    public void addObserver(String tag, BackgroundDataObserver observer, int code) {
        // A tag already registered keeps its first observer, and the new one is neither stored nor
        // refreshed; a new observer gets refresh(code, null) while the lock is held, before it is
        // stored.
        synchronized (mLock) {
            if (observerHashMap.get(tag) == null) {
                observer.refresh(code, null);
                observerHashMap.put(tag, observer);
            }
        }
    }

    /**
     * 移除一个observer, 在不需要监听时移除, 防止内存泄漏
     */
    public void removeObserver(String tag) {
        synchronized (mLock) {
            observerHashMap.remove(tag);
        }
    }

    protected int getListenerSize() {
        synchronized (mLock) {
            return observerHashMap.size();
        }
    }

    //通知所有的监听器发生的网络或解析的错误
    private void notifyAllObserver(int refreshCode, HashMap<String, Object> params) {
        HashMap<String, BackgroundDataObserver> copyOfObservers;
        // Only the copy is taken under the lock, so an observer may add or remove observers inside
        // refresh without upsetting this loop; such changes apply from the next broadcast.
        synchronized (mLock) { //防止并发
            copyOfObservers = new HashMap<>(observerHashMap);
        }
        for (String tag : copyOfObservers.keySet()) {
            BackgroundDataObserver observer = copyOfObservers.get(tag);
            observer.refresh(refreshCode, params);
            GSLog.info(TAG + " refresh code: " + refreshCode + " ,value: " + (params));
        }
    }

    private void preNotify(int refreshCode) {
        HashMap<String, BackgroundDataObserver> copyOfObservers;
        synchronized (mLock) {
            copyOfObservers = new HashMap<>(observerHashMap);
        }
        for (String tag : copyOfObservers.keySet()) {
            BackgroundDataObserver observer = copyOfObservers.get(tag);
            observer.preRefresh(refreshCode);
        }
    }

    /**
     * @param response WebSocket连接后返回的响应（可以从这个对象获得header等信息）
     */
    public void handleConnect(WebSocket webSocket, Response response) {
        GSLog.info(TAG + " onConnect");
        // Open is broadcast directly on the calling thread with no payload, with no Handler delay
        // or task.
        notifyAllObserver(ON_OPEN_REFRESH, null);
    }

    public void handleCloseInfo(WebSocket webSocket, int code, String reason) {
        GSLog.info(TAG + " onDisConnect: " + String.format("Code = %d, Reason = %s", code, reason));
        new ProcessCloseInBackgroundTask(mOnProcessCloseInBackgroundListener).execute(code);
    }

    public void handleFailure(WebSocket webSocket, Throwable throwable, Response response) {
        GSLog.warning(TAG + " onConnectFailed: " + throwable.getMessage());
        // Every failure is reported as HTTP_STATUS_ERROR whatever the throwable was; throwable
        // must be non-null for the log line above.
        new ProcessCloseInBackgroundTask(mOnProcessCloseInBackgroundListener).execute(WebSocketClient.ConnectFailCode.HTTP_STATUS_ERROR);
    }

    public void handleMessage(WebSocket webSocket, String text) {
        GSLog.info(TAG + " onMessage String: " + text);
        // The timestamp must be added first, because getProcessDelayTime reads the last entry.
        lastMsgTime.add(System.currentTimeMillis());
        Message msg = new Message();
        msg.obj = text;
        msg.what = MSG_TYPE_STRING;
        mHandler.sendMessageDelayed(msg, getProcessDelayTime());
    }

    public void handleMessage(WebSocket webSocket, ByteString bytes) {
        GSLog.info(TAG + " onMessage ByteString: " + bytes);

        lastMsgTime.add(System.currentTimeMillis());
        Message msg = new Message();
        msg.obj = bytes;
        msg.what = MSG_TYPE_BYTE;
        mHandler.sendMessageDelayed(msg, getProcessDelayTime());

    }

    //定义一个延迟执行的时间间隔 根据list中的时间来判断与最近的哪条消息太相近
    private long getProcessDelayTime() {
        // Counts the recorded messages, newest included, that arrived within REASONABLE_INTERVAL
        // before the newest, and returns 100 ms plus 500 ms for each. E.g. times 0, 1000, 1200,
        // 1300: walking back from 1300, entries 1300, 1200 and 1000 are within 500 ms and 0 is
        // not, so faraway = 4 - 0 - 1 = 3 and the delay is 1600 ms. Messages arriving in a burst
        // therefore get delays about 500 ms apart.
        long delayTime = 100;
        int size = lastMsgTime.size();
        int faraway = 0, nearest = size;

        long msgTime = lastMsgTime.get(size - 1);
        int i;
        for (i = size - 1; i >= 0; i--) {
            if (msgTime <= lastMsgTime.get(i) + REASONABLE_INTERVAL) {
                continue;
            } else {
                faraway = size - i - 1;
                break;
            }
        }

        // i < 0 means every entry fell inside the window, so all size entries count; a lone first
        // message gets 100 + 500 × 1 = 600 ms.
        if (i < 0) {
            delayTime = delayTime + REASONABLE_INTERVAL * nearest;
        } else {
            delayTime = delayTime + REASONABLE_INTERVAL * faraway;
        }
        return delayTime;
    }


    /**
     * Each listener is made only while still null, so repeated calls keep the same instances;
     * every method just forwards to this class.
     */
    private void checkNotNullListener() {
        if (mOnProcessBinaryOrRawListener == null) {
            mOnProcessBinaryOrRawListener = new ProcessBinaryOrRawTask.OnProcessBinaryOrRawListener() {
                @Override
                public HashMap<String, Object> onPreProcessMessage(ByteString bytes) {
                    return preProcessMessage(bytes);
                }

                @Override
                public void onNotifyAllObserver(int refreshCode, HashMap<String, Object> params) {
                    notifyAllObserver(refreshCode, params);
                }

                @Override
                public void onPpreNotify(int refreshCode) {
                    preNotify(refreshCode);
                }
            };
        }
        if (mOnProcesssTextTaskListener == null) {
            mOnProcesssTextTaskListener = new ProcessTextTask.OnProcessTextTaskListener() {
                @Override
                public void onPreNotify(int refreshCode) {
                    preNotify(refreshCode);
                }

                @Override
                public HashMap<String, Object> onPreProcessMessage(String text) {
                    return preProcessMessage(text);
                }

                @Override
                public void onNotifyAllObserver(int refreshCode, HashMap<String, Object> params) {
                    //进行 notify后台线程得到的结果
                    notifyAllObserver(refreshCode, params);
                }
            };
        }
        if (mOnProcessCloseInBackgroundListener == null) {
            mOnProcessCloseInBackgroundListener = new ProcessCloseInBackgroundTask.OnProcessCloseInBackgroundListener() {
                @Override
                public HashMap<String, Object> onNotifyClseInBackground(int code) {
                    return onClseInBackground(code);
                }

                @Override
                public void onPreNotify(int refreshCode) {
                    preNotify(refreshCode);
                }

                @Override
                public void onNotifyAllObserver(int refreshCode, HashMap<String, Object> params) {
                    notifyAllObserver(refreshCode, params);
                }
            };
        }

    }
}
