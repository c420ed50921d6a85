/*
 * Builds one shared OkHttpClient and creates Retrofit API instances on top of it. createApi builds
 * a new Retrofit on each call, with a Gson converter and an RxJava2 call adapter, on the client
 * from getOkHttpClient. That client is built lazily through init, which passes a null interceptor.
 * initHttpClient sets a 10 MB disk cache, TLS with the system default trust store, connection
 * retries and 2-second timeouts, and always adds HeaderInterceptor. The extra interceptor and
 * LoggingInterceptor are added only in debug with a non-null interceptor. Outside debug the client
 * uses no proxy.
 */
package com.fenreren.cloud.util;

import android.content.Context;

import com.evvovia.base.components.AppInfo;
import com.lornelia.base.util.GsonHelper;
import com.evvovia.gamestream.core.utils.GSLog;
import com.fenreren.cloud.log.LogUtil;
import com.fenreren.cloud.net.HeaderInterceptor;
import com.fenreren.cloud.net.LoggingInterceptor;

import java.io.File;
import java.net.Proxy;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 做app 一些通用网络操作,包括OKHTTP初始化,HTTP请求
 */
public class NetworkUtils {

    private final static String TAG = NetworkUtils.class.getSimpleName();



    /**
     * 应用默认的缓存池大小
     */
    private static final long SIZE_OF_HTTP_CACHE = 1024 * 1024 * 10;

    /**
     * 用于给外部开发者调用的入口
     */
    private static final NetworkUtils INSTANCE = new NetworkUtils();

    /**
     *  创建API接口实例的入口方法,
     * @param baseUrl   你需要访问REST服务器的地址
     * @param clazz     你定义的接口描述文件
     * @param <T>       返回类型
     * @return          返回一个接口列表实例对象
     */
    public static <T> T createApi(final String baseUrl, final Class<T> clazz) {
        // A fresh Retrofit is built on each call, but all of them share the singleton's client.
        Retrofit retrofit = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create(GsonHelper.getGson()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(NetworkUtils.getInstance().getOkHttpClient())
                .baseUrl(baseUrl)
                .build();
        return retrofit.create(clazz);
    }
    /**
     * 用于获取创建好的工具类实例
     * @return  返回工具类单例
     */
    public static NetworkUtils getInstance() {
        return INSTANCE;
    }

    /**
     * 进行OKHTTP的单例化创建,避免添加多个拦截器
     */
    private OkHttpClient mOkHttpClient;
    private Interceptor mInterceptor;

    /**
     * 获取已经创建好的一个OKHTTP实例
     *
     * @return OKHTTP 实例
     */
    public OkHttpClient getOkHttpClient() {
        // The lazy path goes through init with a null interceptor, so only HeaderInterceptor is
        // added.
        if (mOkHttpClient == null)
            init(AppInfo.getContext());
        return mOkHttpClient;
    }
    
    /**
     * Null unless initHttpClient received a non-null interceptor while in debug mode.
     */
    public Interceptor getInterceptor() {
		return mInterceptor;
	}

    /**
     * 通过Context 完成化一个基础的Retrofit
     */
    public void init(Context context) {
        initHttpClient(context, null);
    }

    /**
     * 进行 OKHTTP 创建和一些基础配置
     *
     * @param interceptor 添加的拦截器
     */
    
    public void initHttpClient(Context context, Interceptor interceptor) {
        // Each call builds and replaces the client; APIs created earlier keep the client they were
        // built with.
        OkHttpClient.Builder builder = new OkHttpClient().newBuilder();
        File cacheDire = context.getCacheDir();
        Cache cache = null;
        //这里获取缓存路径，并且进行生产缓存路径
        try {
            // If creating the cache throws, cache stays null and builder.cache(null) leaves the
            // client without a disk cache.
            cache = new Cache(cacheDire, SIZE_OF_HTTP_CACHE);
        } catch (Exception e) {
            LogUtil.d(TAG, "Could not create http cache : " + e);
        }
        /**
         * 下面主要是SSLContext,设置处理HTTPS,使用系统默认的证书校验
         */

        SSLContext sslContext = null;
        X509TrustManager trustManager = null;
        try {
            TrustManagerFactory trustManagerFactory =
                    TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the platform's default trusted CA
            // certificates.
            trustManagerFactory.init((KeyStore) null);
            trustManager = (X509TrustManager) trustManagerFactory.getTrustManagers()[0];
            sslContext = SSLContext.getInstance("TLS");
            // An empty KeyManager array means no client certificate is presented.
            sslContext.init(new KeyManager[0], new TrustManager[]{trustManager}, new SecureRandom());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If getInstance or an earlier step threw, sslContext is still null and the builder keeps
        // OkHttp's default TLS setup.
        if(sslContext != null){
            // Create an ssl socket factory with the system trust manager
            SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();
            builder.sslSocketFactory(sslSocketFactory, trustManager).hostnameVerifier(hv);
        }






        builder.cache(cache);
        builder.retryOnConnectionFailure(true);
        // Connect, read and write each allow 2 seconds before failing.
        builder.connectTimeout(2L, TimeUnit.SECONDS);  //连接超时
        builder.readTimeout(2L, TimeUnit.SECONDS);     //读取超时
        builder.writeTimeout(2L, TimeUnit.SECONDS);    //写出超时
        builder.addInterceptor(new HeaderInterceptor()); //添加拦截器


        // These are added after HeaderInterceptor, and OkHttp runs application interceptors in the
        // order they were added.
        if (GSLog.mIsDebug && interceptor != null) {
        	mInterceptor = interceptor;
            builder.addInterceptor(interceptor);
            builder.addInterceptor(new LoggingInterceptor());
        }


        // Proxy.NO_PROXY ignores any system proxy; debug builds leave the system proxy in effect.
        if (!GSLog.mIsDebug){
            //非debug模式不使用代理
            builder.proxy(Proxy.NO_PROXY);
        }

        this.mOkHttpClient = builder.build();
    }


    /**
     * The platform's default HTTPS hostname verifier, read once when the class loads.
     */
    static HostnameVerifier hv = HttpsURLConnection.getDefaultHostnameVerifier();

}
