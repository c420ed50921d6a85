/*
 * An OkHttp interceptor that adds a bearer Authorization header built from the currently stored
 * token.
 */
package com.fenreren.cloud.net;

import android.text.TextUtils;

import com.fenreren.cloud.data.io.user.DLUserManager;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 给请求带上登录令牌：Authorization: Bearer &lt;token&gt;（未登录或令牌过期时不带）
 */
public class HeaderInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String token = DLUserManager.getToken();
        // An empty token, or a header the caller already set, leaves the request unchanged, so an
        // explicit header wins.
        if (TextUtils.isEmpty(token) || request.header("Authorization") != null) {
            return chain.proceed(request);
        }
        // OkHttp requests are immutable, so a copy is built with the header added.
        return chain.proceed(request.newBuilder().header("Authorization", "Bearer " + token).build());
    }
}
