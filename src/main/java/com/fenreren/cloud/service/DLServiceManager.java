/*
 * Decides on each needKeepAlive call whether to restart the websocket daemon or only send a
 * heartbeat. When the WebSocketClientWrapper is disconnected and the caller runs in the process
 * named after the package, it starts DLPushDaemoService. Otherwise it sends a keep-alive through
 * the wrapper's CloudPcWebsocketHandleStub, creating and registering one if none is set. Process
 * names come from ActivityManager's list of running app processes.
 */
package com.fenreren.cloud.service;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import com.lornelia.base.communication.websocket.WebSocketClientWrapper;
import com.evvovia.gamestream.core.utils.GSLog;
import com.fenreren.cloud.websocket.CloudPcWebsocketHandleStub;

import java.util.Iterator;
import java.util.List;

/**
 * 长连接服务管理类, 负责保活
 */
public class DLServiceManager {
    private static final String TAG = DLServiceManager.class.getSimpleName();
    /**
     * Written by DLPushDaemoService: set to true in doWork and to false in stop.
     */
    public static boolean mIsDameonServiceRunning = false;

    private static final class DLServiceManagerHolder {
        private static final DLServiceManager INSTANCE = new DLServiceManager();
    }

    public static DLServiceManager getInstance() {
        return DLServiceManagerHolder.INSTANCE;
    }

    public void needKeepAlive(Context context) {
        WebSocketClientWrapper webSocketClientWrapper = WebSocketClientWrapper.getInstance();
        // The && short-circuits, so the process lookup runs only while disconnected. If the lookup
        // finds no name, it returns an empty string, which never equals the package name, so the
        // call falls through to the heartbeat branch even while disconnected.
        boolean isWaitRestartWorkService = (!webSocketClientWrapper.isConnected()) && getCurrentProcessName(context).equals(context.getPackageName());
        GSLog.info(TAG + " needKeepAlive " + isWaitRestartWorkService);
        if (isWaitRestartWorkService) {
            startWorkService(context);
        } else {
            //连接正常时也再发一次心跳
            CloudPcWebsocketHandleStub mCloudPcWebsocketHandleStub = (CloudPcWebsocketHandleStub) webSocketClientWrapper.getWebSocketHandleStub();
            if (mCloudPcWebsocketHandleStub == null) {
                mCloudPcWebsocketHandleStub = new CloudPcWebsocketHandleStub();
                webSocketClientWrapper.setWebSocketHandleStub(mCloudPcWebsocketHandleStub);
            }
            mCloudPcWebsocketHandleStub.sendKeepAliveMessage();
        }
    }

    /**
     * An IllegalStateException while starting the daemon is logged rather than passed up to the
     * caller of needKeepAlive.
     */
    private void startWorkService(Context context) {
        try {
            DLPushDaemoService.startService(context);
        } catch (IllegalStateException e) {
            GSLog.warning(TAG + " IllegalStateException e : " + e.getMessage());
        }
    }

    private boolean isServiceProcessRunning(Context context, String serviceSimpleClassName) {
        if (context == null) {
            return false;
        }
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        String serviceClassName = context.getPackageName();
        if (null == manager || TextUtils.isEmpty(serviceClassName)) {
            return false;
        }
        List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(Integer.MAX_VALUE);
        Iterator<ActivityManager.RunningServiceInfo> l = services.iterator();
        while (l.hasNext()) {
            ActivityManager.RunningServiceInfo runningServiceInfo = (ActivityManager.RunningServiceInfo) l.next();
            if (serviceClassName.equals(runningServiceInfo.process)) {
                return true;
            }

        }
        return false;
    }


    /**
     * 获取当前进程名
     *
     * @param context
     * @return 进程名
     */
    private String getCurrentProcessName(Context context) {
        int pid = android.os.Process.myPid();
        return getProcessName(context, pid);
    }

    /**
     * 获取进程名称
     *
     * @param context
     * @param pid
     * @return 进程名, 找不到时为空字符串
     */
    private String getProcessName(Context context, int pid) {
        // Scans the running app processes for the matching pid. A missing ActivityManager, a null
        // list or no match all return an empty string, so callers can compare the result without a
        // null check.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return "";
        }
        List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
        if (runningApps == null) {
            return "";
        }
        for (ActivityManager.RunningAppProcessInfo appProcess : runningApps) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return "";
    }
}
