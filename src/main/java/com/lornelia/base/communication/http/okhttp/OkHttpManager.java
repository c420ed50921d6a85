/*
 * Holds one process-wide OkHttpClient. init builds it with a disk cache, the platform's TLS trust,
 * fixed timeouts and a chain of header, logging and optional caller interceptors, and
 * getOkHttpClient hands that client out. getOkHttpClient returns null until init has run, and each
 * later init call replaces the client with a newly built one.
 */
package com.lornelia.base.communication.http.okhttp;

import android.content.Context;
import android.util.Log;

import com.lornelia.base.communication.http.okhttp.log.LoggerInterceptor;
import com.evvovia.gamestream.core.utils.GSLog;

import java.io.File;
import java.net.Proxy;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

public class OkHttpManager {


    private static final String TAG = "OkHttpManager";
    private OkHttpClient mOkHttpClient;


    /**
     * Lazy singleton through the holder class: the instance is created on first call, and class
     * initialisation makes that thread-safe.
     */
    public static OkHttpManager getInstance() {
        return OkHttpManagerHolder.INSTANCE;
    }

    private static final class OkHttpManagerHolder {
        private static final OkHttpManager INSTANCE = new OkHttpManager();
    }

    private static final long SIZE_OF_HTTP_CACHE = 10 * 1024 * 1024; // 10mb

    public OkHttpClient getOkHttpClient() {
        return mOkHttpClient;
    }


    public void init(Context context) {
        Log.d(TAG, "init OkHttpManager");
        initHttpClient(context);
    }

    private void initHttpClient(Context context) {
        initHttpClient(context, null);
    }

    /**
     * Same as init(Context), but appends the given interceptor after the built-in ones; null adds
     * nothing.
     */
    public void init(Context context, Interceptor interceptor) {
        Log.d(TAG, "init OkHttpManager New");
        initHttpClient(context, interceptor);
    }

    private void initHttpClient(Context context, Interceptor interceptor) {

        OkHttpClient.Builder mBuilder = new OkHttpClient().newBuilder();

        File cacheDir = context.getCacheDir();

        // If the cache cannot be created it stays null, and passing null to the builder leaves the
        // client with no HTTP cache.
        Cache cache = null;
        try {
            cache = new Cache(cacheDir, SIZE_OF_HTTP_CACHE);
        } catch (Exception e) {
            Log.e(TAG, "Could not create http cache", e);
        }

        SSLContext sc = null;
        X509TrustManager trustManager = null;
        try {
            // Use the platform's default trust store for certificate checks
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            // Only the first X509TrustManager the factory returns is used.
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    trustManager = (X509TrustManager) manager;
                    break;
                }
            }
            if (trustManager != null) {
                sc = SSLContext.getInstance("TLS");
                sc.init(new KeyManager[0], new TrustManager[]{trustManager}, new SecureRandom());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // When no trust manager was found or setup threw, sc stays null and the client keeps
        // OkHttp's own TLS defaults and hostname verifier.
        if (sc != null) {
            mBuilder.sslSocketFactory(sc.getSocketFactory(), trustManager).hostnameVerifier(hv);
        }

        mBuilder.cache(cache);
        mBuilder.retryOnConnectionFailure(true);
        mBuilder.connectTimeout(10, TimeUnit.SECONDS);
        mBuilder.readTimeout(10, TimeUnit.SECONDS);
        mBuilder.writeTimeout(10, TimeUnit.SECONDS);

        // Application interceptors run in the order they are added, so the logger and any caller
        // interceptor see the Token and Authorization headers already set.
        mBuilder.addInterceptor(new HeaderInterceptor());
        mBuilder.addInterceptor(new LoggerInterceptor(false));
        if (interceptor != null) {
            mBuilder.addInterceptor(interceptor);
        }

        // In release builds the client ignores any system proxy and connects directly.
        if (!GSLog.mIsDebug) {
            mBuilder.proxy(Proxy.NO_PROXY);
        }
        mOkHttpClient = mBuilder.build();

    }

    // Delegates to the platform's default hostname check
    static HostnameVerifier hv = new HostnameVerifier() {
        @Override
        public boolean verify(String s, SSLSession sslSession) {
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(s, sslSession);
        }
    };

}
