/*
 * Builds Retrofit service interfaces for the voice module on top of one shared OkHttpClient. The
 * HttpRequest instance and the client are both created lazily with double-checked locking on the
 * class, so concurrent first calls still produce only one of each. The interceptor reads the token
 * from SPUtils each time a request is sent, so a later login applies to later requests without
 * rebuilding the client. Each service getter builds a fresh Retrofit object with Gson conversion
 * and an RxJava2 call adapter.
 */
package com.lanvivia.voicemodel.net;

import android.text.TextUtils;

import com.lanvivia.voicemodel.net.api.BaseApi;
import com.lanvivia.voicemodel.net.api.Contact;
import com.lanvivia.voicemodel.net.api.GateWayApi;
import com.lanvivia.voicemodel.net.api.WssApi;
import com.lanvivia.voicemodel.utils.SPUtils;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 语音模块的网络请求入口：带登录 token 的 OkHttpClient 与各个服务的 Retrofit 接口
 */
public class HttpRequest {

    /**
     * These must be volatile for double-checked locking; without it, another thread could see a
     * non-null reference before construction has finished.
     */
    private static volatile HttpRequest sInstance;
    private static volatile OkHttpClient sOkClient;

    public static HttpRequest instance() {
        if (sInstance == null) {
            synchronized (HttpRequest.class) {
                if (sInstance == null) {
                    sInstance = new HttpRequest();
                }
            }
        }
        return sInstance;
    }

    public static OkHttpClient getOkClient() {
        if (sOkClient == null) {
            synchronized (HttpRequest.class) {
                if (sOkClient == null) {
                    sOkClient = new OkHttpClient.Builder()
                            .connectTimeout(15, TimeUnit.SECONDS)
                            .readTimeout(20, TimeUnit.SECONDS)
                            .writeTimeout(20, TimeUnit.SECONDS)
                            .addInterceptor(chain -> {
                                Request.Builder builder = chain.request().newBuilder();
                                // Read on every request rather than once when the client is built;
                                // a null or empty token sends the request without an Authorization
                                // header.
                                String token = SPUtils.getToken();
                                if (!TextUtils.isEmpty(token)) {
                                    builder.header("Authorization", "Bearer " + token);
                                }
                                return chain.proceed(builder.build());
                            })
                            .build();
                }
            }
        }
        return sOkClient;
    }

    private <S> S create(String baseUrl, Class<S> service) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(getOkClient())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(service);
    }

    /**
     * @param type 0 语音服务(HOST)，其它为旧版 php 服务(HOST2)
     */
    public BaseApi getBaseService(int type) {
        // Example: getBaseService(0) targets Contact.HOST, while 1 or any other value targets
        // Contact.HOST2.
        return create(type == 0 ? Contact.HOST : Contact.HOST2, BaseApi.class);
    }

    public GateWayApi getGateWayApi() {
        return create(Contact.getGatewayApi(), GateWayApi.class);
    }

    public WssApi getWssApi() {
        return create(Contact.getWssUrl(), WssApi.class);
    }
}
