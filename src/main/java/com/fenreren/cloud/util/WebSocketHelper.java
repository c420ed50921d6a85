/*
 * Singleton that opens and closes the app's WebSocket connection through WebSocketClientWrapper,
 * with a URL built from the current environment and the logged-in user's wss token. connect is
 * synchronized, throttled to one attempt per ten seconds and skipped while the remote-login flag
 * is set; on its first use it installs a handle stub and an OkHttp client on the wrapper and tries
 * again. disconnect raises that flag, so connect does nothing until setRemoteLogin(false) is
 * called. A separate flag can be raised for ten seconds and is read through isIgnoreInvalid.
 */
package com.fenreren.cloud.util;

import com.lornelia.base.communication.websocket.WebSocketClientWrapper;
import com.evvovia.base.components.AppInfo;
import com.evvovia.gamestream.core.utils.GSLog;
import com.fenreren.cloud.App;
import com.fenreren.cloud.data.io.user.DLUserInfo;
import com.fenreren.cloud.data.io.user.DLUserManager;
import com.fenreren.cloud.log.LogUtil;
import com.fenreren.cloud.service.DLPushDaemoService;
import com.fenreren.cloud.websocket.CloudPcWebsocketHandleStub;
import com.fenreren.cloud.websocket.SocketHeaderInterceptor;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.net.Proxy;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class WebSocketHelper {

    /**
     * Wall-clock time in milliseconds of the last attempt that passed the throttle; it starts at
     * 0, so the first connect always goes ahead.
     */
    private long mLastConnectTime;

    /**
     * Volatile because isRemoteLogin reads it without the lock that the setter and connect hold.
     */
    private volatile boolean mRemoteLogin;

    /**
     * Written by tempIgnoreInvalid and cleared by its timer on another thread, hence volatile.
     */
    private volatile boolean mIgnoreInvalid;

    private WebSocketHelper() {
    }

    /**
     * The JVM creates sInstance only when instance() first touches this holder class, and class
     * initialization makes that thread-safe without locking.
     */
    private static class WebSocketHolder {

        private static final WebSocketHelper sInstance = new WebSocketHelper();
    }


    public static WebSocketHelper instance() {
        return WebSocketHolder.sInstance;
    }


    /**
     * The base URL is picked by App.getEnvironment() and ends with '?', so the token parameter is
     * appended directly.
     */
    private static String getWsUrl() {
        if ("test".equals(App.getEnvironment())) {
            return "wss://ws.app.example?";
        } else if ("pre".equals(App.getEnvironment())) {
            return "wss://ws.app.example?";
        } else if ("rc".equals(App.getEnvironment())) {
            return "wss://ws.app.example?";
        } else {
            return "wss://ws.app.example?";
        }
    }

    private static String getWebSocketUrl(DLUserInfo userInfo) {
        LogUtil.d("新通讯", userInfo.getUserName());
        // The token value is "Bearer " followed by the token, with the space left unencoded.
        String url = getWsUrl() + "token=Bearer " + userInfo.getWssToken();
        LogUtil.d("新通讯", getWsUrl());
        return url;
    }

    public synchronized void connect() {
        // Throttle connection attempts to one per 10 seconds
        if (System.currentTimeMillis() - mLastConnectTime < (10 * 1000)) {
            return;
        }
        // The time is stored before the remote-login and token checks, so even a skipped attempt
        // blocks the next ten seconds.
        mLastConnectTime = System.currentTimeMillis();
        LogUtil.d("新通讯", "connect");
        if (isRemoteLogin()) {
            return;
        }
        final DLUserInfo userInfo = DLUserManager.getInstance().getUserInfo();
        if (StringUtil.isBlank(userInfo.getWssToken())) {
            return;
        }
        // Any current connection is closed before a new one is opened.
        WebSocketClientWrapper.getInstance().disConnect();
        try {
            WebSocketClientWrapper.getInstance().connect(getWebSocketUrl(userInfo));
        } catch (IllegalStateException e) {
            // Client not initialized yet: set it up and retry once
            if (e.getMessage().contains("initialized")) {
                // Only an IllegalStateException whose message contains "initialized" is handled
                // here; any other is rethrown wrapped.
                if (WebSocketClientWrapper.getInstance().getWebSocketHandleStub() == null) {
                    WebSocketClientWrapper.getInstance()
                            .setWebSocketHandleStub(new CloudPcWebsocketHandleStub());
                }
                // Both clients turn off OkHttp's retry on connection failure and add the header
                // interceptor; non-debug builds also bypass any system proxy.
                OkHttpClient okHttpClient;
                if (GSLog.mIsDebug) {
                    okHttpClient = new OkHttpClient.Builder().retryOnConnectionFailure(false)
                            .addInterceptor(new SocketHeaderInterceptor()).build();
                } else {

                    okHttpClient = new OkHttpClient.Builder().retryOnConnectionFailure(false)
                            .addInterceptor(new SocketHeaderInterceptor())
                            .proxy(Proxy.NO_PROXY)
                            .build();
                }
                WebSocketClientWrapper.getInstance().initOkhttpClient(okHttpClient);
                // This retry sits outside the try, so a second failure reaches the caller.
                WebSocketClientWrapper.getInstance().connect(getWebSocketUrl(userInfo));
            } else {
                throw new IllegalStateException(e);
            }
        }
    }

    public synchronized void setRemoteLogin(boolean remoteLogin) {
        mRemoteLogin = remoteLogin;
    }

    public boolean isRemoteLogin() {
        return mRemoteLogin;
    }

    public boolean isIgnoreInvalid() {
        return mIgnoreInvalid;
    }

    public void tempIgnoreInvalid() {
        mIgnoreInvalid = true;
        // The RxJava timer fires after 10000 ms; calling again before then starts another timer,
        // and the earlier one clears the flag first.
        Observable.timer(10 *  1000, TimeUnit.MILLISECONDS).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                mIgnoreInvalid = false;
            }
        });
    }

    public void disconnect() {
        LogUtil.d("新通讯", "disconnect");
        // Raising the flag keeps connect a no-op afterwards; the push daemon service is then
        // stopped as well.
        mRemoteLogin = true;
        WebSocketClientWrapper.getInstance().disConnect();
        DLPushDaemoService.stopService(AppInfo.getContext());
    }

}
