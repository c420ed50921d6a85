/*
 * Receives callbacks from the Getui push SDK as a GTIntentService subclass, and the SDK drives
 * every method here. Pass-through messages, online-state changes and command results are only
 * logged. The client id is forwarded to CidTool.saveCid, and the remaining callbacks have empty
 * bodies.
 */
package com.fenreren.cloud.service;

import android.content.Context;
import android.util.Log;

import com.fenreren.cloud.util.CidTool;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.BindAliasCmdMessage;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;

/**
 * 继承 GTIntentService 接收来自个推的消息<br>
 * onReceiveMessageData() 处理透传消息<br>
 * onReceiveClientId() 接收cid<br>
 * onReceiveOnlineState() cid 离线上线通知<br>
 * onReceiveCommandResult() 各种事件处理回执
 */
public class DLGTIntentService extends GTIntentService {
    public static final String TAG = "DLGTIntentService";

    public DLGTIntentService() {

    }

    @Override
    public void onReceiveServicePid(Context context, int pid) {

    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        Log.d(TAG, "onReceiveMessageData -> " + "msg = " + msg);
        Log.d(TAG, "------------------透传消息的处理----------------------------------------------------------------------------");
    }

    @Override
    public void onReceiveClientId(Context context, String clientid) {
        Log.d(TAG, "onReceiveClientId -> " + "clientid = " + clientid);
        // Each time the SDK reports a client id, it is forwarded to CidTool.saveCid without any
        // null or empty check here.
        CidTool.saveCid(clientid);
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
        Log.d(TAG, "onReceiveOnlineState -> " + "online = " + online);
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
        Log.d(TAG, "onReceiveCommandResult -> " + "cmdMessage = " + cmdMessage);

        int action = cmdMessage.getAction();

        // 10010: 绑定别名结果
        if (action == 10010) {
            // The downcast sits inside the 10010 branch because it assumes the message for that
            // action is a BindAliasCmdMessage; for any other runtime type the cast would throw
            // ClassCastException.
            BindAliasCmdMessage bindAliasCmdMessage = (BindAliasCmdMessage) cmdMessage;
            Log.d(TAG, "bind alias result sn = " + bindAliasCmdMessage.getSn() + ", code = " + bindAliasCmdMessage.getCode());
        }
    }

    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage msg) {

    }

    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage msg) {

    }
}
