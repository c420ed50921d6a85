/*
 * Connects an OkHttp-based WebSocketClient to a pluggable AbstractWebSocketHandleStub and tracks
 * connection state. Callers must call initOkhttpClient before connect, and must set the stub
 * before connect for the socket to actually open. Each connect builds a fresh WebSocketClient that
 * reports socket events to the inner mWebSocketHandler, which forwards every event to the stub and
 * updates the flags. isConnected follows the live socket. The static hasConnected is shared by all
 * instances and, once an open succeeds, stays true through closes and failures until disConnect
 * clears it.
 */
package com.lornelia.base.communication.websocket.business;

import android.util.Log;

import com.lornelia.base.communication.websocket.AbstractWebSocketHandleStub;
import com.lornelia.base.communication.websocket.WebSocketClient;
import com.lornelia.base.communication.websocket.WebSocketClientWrapper;
import com.evvovia.gamestream.core.utils.GSLog;

import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.WebSocket;

import okio.ByteString;

public class WebSocketClientWrapperIp {

    private static final String TAG = "WebSocket ClientWrapper ";
    /**
     * Holds a WebSocketClientWrapper, not an instance of this class; getInstance hands out that
     * shared object, while WebSocketHandle builds its own instance with new.
     */
    private static final WebSocketClientWrapper INSTANCE = new WebSocketClientWrapper();

    private OkHttpClient   innerOkhttpClient;
    private WebSocketClient mWebSocketClient;
    private AbstractWebSocketHandleStub mWebSocketHandleStub;
    private static  boolean hasConnected = false;
    private boolean isConnected = false;

    public static  WebSocketClientWrapper getInstance() {
        return INSTANCE;
    }

    /**传入okhttpclient*/
    public void initOkhttpClient(OkHttpClient okhttpClient){
        this.innerOkhttpClient = okhttpClient;
    }

    /**传入时正式开始实始化*/
    public void setWebSocketHandleStub(AbstractWebSocketHandleStub webSocketHandleStub){
        mWebSocketHandleStub = webSocketHandleStub;
        // initListener runs only for a non-null stub; passing null detaches the stub, so later
        // events are dropped and connect no longer opens the socket.
        if(mWebSocketHandleStub!=null){
            mWebSocketHandleStub.initListener();
        }
    }

    public AbstractWebSocketHandleStub getWebSocketHandleStub(){
        return  mWebSocketHandleStub;
    }


    public void connect(String webSocketUrl){
        if (innerOkhttpClient == null) {
            throw new IllegalStateException("Not initialized OkhttpClient");
        }
        // Replaces any previous client without disconnecting it, which is why
        // WebSocketHandle.connect calls disConnect first.
        mWebSocketClient = new WebSocketClient(innerOkhttpClient, webSocketUrl, mWebSocketHandler);
        if(mWebSocketHandleStub!=null){
            mWebSocketClient.connect();
        }
    }

    public void connect(String webSocketUrl , boolean isIpV6) {

    }

    public boolean send(Object object){
        GSLog.info(TAG + " send: " + object);
       // Requires connect to have run, since mWebSocketClient is used without a null check; the
       // boolean comes straight from WebSocketClient.send.
       return  mWebSocketClient.send(object);
    }

    public void disConnect() {
       if(mWebSocketClient!=null){
           mWebSocketClient.disConnect();
       }
        isConnected = false;
        Log.i("新通讯","isconnect13 = "+isConnected);
        hasConnected = false;


    }

    public boolean isSocketExist(){
        return mWebSocketClient!=null && mWebSocketClient.isSocketExist();
    }

    public boolean isConnected()
    {
        Log.i("新通讯","isconnect14 = "+isConnected);
        return  isConnected ;
    }

    public boolean hasConnected(){
        return  hasConnected;
    }

    private WebSocketClient.WebSocketHandler mWebSocketHandler =
            new WebSocketClient.WebSocketHandler() {
        @Override
        public void preParseOnOpen(WebSocket webSocket, Response response) {
            if(mWebSocketHandleStub!=null){
                mWebSocketHandleStub.handleConnect(webSocket,response);
                // Both flags are set only when a stub exists, so without one an opened socket
                // still reads as not connected.
                isConnected = true;
                hasConnected = true;
                Log.i("新通讯","isconnect10 = "+isConnected);
            }
        }

        @Override
        public void preParseOnMessage(WebSocket webSocket, String text) {
            if(mWebSocketHandleStub!=null){
                mWebSocketHandleStub.handleMessage(webSocket,text);
            }
        }

        @Override
        public void preParseOnMessage(WebSocket webSocket, ByteString bytes) {
            if(mWebSocketHandleStub!=null){
                mWebSocketHandleStub.handleMessage(webSocket,bytes);
            }
        }

        @Override
        public void preParseOnClosing(WebSocket webSocket, int code, String reason) {
            if(mWebSocketHandleStub!=null){
                mWebSocketHandleStub.handleCloseInfo(webSocket,code,reason);
            }
        }

        @Override
        public void preParseOnClosed(WebSocket webSocket, int code, String reason) {

            if(mWebSocketHandleStub!=null){
                mWebSocketHandleStub.handleCloseInfo(webSocket,code,reason);
            }
            // hasConnected is left true here, which keeps the keep-alive loop in WebSocketHandle
            // checking for a reconnect after the socket drops.
            isConnected  = false;
            Log.i("新通讯","isconnect11 = "+isConnected);
        }

        @Override
        public void preParseOnFailure(WebSocket webSocket, Throwable t, Response response) {

            if(mWebSocketHandleStub!=null){
                mWebSocketHandleStub.handleFailure(webSocket,t,response);
            }
            isConnected = false;
            Log.i("新通讯","isconnect12 = "+isConnected);
        }
    };

}
