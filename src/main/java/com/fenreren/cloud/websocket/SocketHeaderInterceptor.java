package com.fenreren.cloud.websocket;

import android.text.TextUtils;

import com.fenreren.cloud.data.io.user.DLUserManager;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 业务长连接的握手请求带上长连接令牌
 */
public class SocketHeaderInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String wssToken = DLUserManager.getInstance().getUserInfo().getWssToken();
        if (TextUtils.isEmpty(wssToken)) {
            return chain.proceed(request);
        }
        return chain.proceed(request.newBuilder().header("Authorization", "Bearer " + wssToken).build());
    }
}
