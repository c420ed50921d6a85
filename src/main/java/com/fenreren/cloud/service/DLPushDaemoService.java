/*
 * Keeps the websocket connection alive by polling it on a timer. startService and stopService act
 * on one instance created in a static holder rather than on an Android-started service, so doWork
 * and stop run directly on the caller's thread. doWork subscribes to an RxJava interval that fires
 * after one second and then every ten. On each tick it fetches or creates the
 * CloudPcWebsocketHandleStub, then reconnects or sends a keep-alive, depending on the stub's close
 * code and the connection state. stop disposes that subscription and resets the stub's keep-alive
 * time; doWork and stop each set DLServiceManager.mIsDameonServiceRunning.
 */
package com.fenreren.cloud.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.provider.Settings;
import android.util.Log;

import com.lornelia.base.communication.websocket.WebSocketClientWrapper;
import com.evvovia.base.components.AppInfo;
import com.evvovia.gamestream.core.utils.GSLog;
import com.lanvivia.voicemodel.utils.TimeUtils;
import com.fenreren.cloud.util.LogFile;
import com.fenreren.cloud.util.WebSocketHelper;
import com.fenreren.cloud.websocket.CloudPcWebsocketHandleStub;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class DLPushDaemoService extends Service {
    /**
     * Seconds between connection checks after the first one, which comes one second after doWork
     * subscribes.
     */
    private static final int CHECK_INTERVAL = 10;
    private static final int RECONNECT_COUNT = 6;
    private static final String TAG = DLPushDaemoService.class.getSimpleName();
    private Disposable mDisposable;
    /**
     * Counts reconnect attempts made while the close code is 7 or 8, and is reset to 0 whenever a
     * keep-alive is sent on a healthy connection.
     */
    private int mReconectCount;
    private CloudPcWebsocketHandleStub mCloudPcWebsocketHandleStub;

    public static void startService(Context context) {
        GSLog.info("DLPushDaemoService ---- startService");
        DLPushDaemoServiceHolder.sInstance.doWork();
    }

    public static void stopService(Context context) {
        GSLog.info("DLPushDaemoService --- stopService");
        DLPushDaemoServiceHolder.sInstance.stop();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void doWork() {
        GSLog.info("DLPushDaemoService --onStartCommand-->");
        DLServiceManager.mIsDameonServiceRunning = true;
        // An earlier subscription is disposed first, so repeated startService calls leave only one
        // polling interval running.
        if (null != mDisposable && false == mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
        Observable.interval(1, CHECK_INTERVAL, TimeUnit.SECONDS)
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposable = d;

                    }

                    @Override
                    public void onNext(Long aLong) {
                        // Any exception in a tick is caught and logged here, so a single failed
                        // check does not escape onNext and polling continues.
                        try {
                            avertSocketHandlerIsNull();
                            int mCloseCode = mCloudPcWebsocketHandleStub.getCloseCode();
                            WebSocketClientWrapper webSocketClientWrapper = WebSocketClientWrapper.getInstance();
                            // For close codes 7 and 8, a reconnect is tried only while
                            // disconnected. For any other code, a live connection gets a reconnect
                            // when the stub asks for one and a keep-alive otherwise, and a dead
                            // connection is always reconnected.
                            if (mCloseCode == 8 || mCloseCode == 7) {
                                if (!webSocketClientWrapper.isConnected()) {
                                    GSLog.info("DLPushDaemoService HTTP_STATUS_ERROR websocket reconnecting......");
                                    WebSocketHelper.instance().connect();
                                    LogFile.logConnect(TimeUtils.getNowTimeS() + " DLPushDaemoService 111 doWork connect");
                                    mReconectCount++;
                                }
                            } else {
                                if (webSocketClientWrapper.isConnected()) {
                                    if (mCloudPcWebsocketHandleStub.needReconnect()) {
                                        WebSocketHelper.instance().connect();
                                        GSLog.info("DLPushDaemoService needReconnect websocket reconnecting......");
                                        LogFile.logConnect(TimeUtils.getNowTimeS() + " DLPushDaemoService 222 doWork connect");
                                    } else {
                                        mCloudPcWebsocketHandleStub.sendKeepAliveMessage();
                                        mReconectCount = 0;
                                    }
                                } else {
                                    WebSocketHelper.instance().connect();
                                }
                            }
                        } catch (Exception e) {
                            GSLog.warning("DLPushDaemoService e: " + e.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d(TAG, "==========doWork-->onError" + e.getMessage());
                        WebSocketHelper.instance().connect();
                        LogFile.logConnect(TimeUtils.getNowTimeS() + " DLPushDaemoService doWork connect onError:" + e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        Log.d(TAG, "==========doWork-->onComplete");
                    }
                });

    }

    /**
     * 避免socket handler为空
     */
    private void avertSocketHandlerIsNull() {
        // Takes the stub from the WebSocketClientWrapper singleton on first use. The WiFi sleep
        // policy write has its own try, so a refused system-settings write, such as a
        // SecurityException, is only logged.
        if (mCloudPcWebsocketHandleStub == null) {
            mCloudPcWebsocketHandleStub = (CloudPcWebsocketHandleStub) WebSocketClientWrapper.getInstance().getWebSocketHandleStub();
            try {
                Settings.System.putInt(AppInfo.getContext().getContentResolver(),
                        Settings.System.WIFI_SLEEP_POLICY, Settings.System.WIFI_SLEEP_POLICY_NEVER);
            } catch (Exception e) {
                GSLog.warning("DLPushDaemoService WIFI_SLEEP_POLICY e:" + e.getMessage());
            }
        }
        // Checked again because the wrapper may not hold a stub yet; a new one is then created and
        // registered so the wrapper and this class share the same instance.
        if (mCloudPcWebsocketHandleStub == null) {
            mCloudPcWebsocketHandleStub = new CloudPcWebsocketHandleStub();
            WebSocketClientWrapper.getInstance().setWebSocketHandleStub(mCloudPcWebsocketHandleStub);
            GSLog.info("DLPushDaemoService init CloudPcWebsocketHandleStub");
        }
    }

    private void stop() {
        DLServiceManager.mIsDameonServiceRunning = false;
        // Makes sure the stub exists before resetting it, so stop works even if doWork never ran.
        avertSocketHandlerIsNull();
        mCloudPcWebsocketHandleStub.resetLastReceiveKeepAliveTime();
        if (null != mDisposable && false == mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
    }

    private static class DLPushDaemoServiceHolder {
        private final static DLPushDaemoService sInstance = new DLPushDaemoService();
    }
}
