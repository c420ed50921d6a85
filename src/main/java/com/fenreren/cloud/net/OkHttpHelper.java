/*
 * Builds and holds one shared OkHttpClient: a 10 MB disk cache under the context's cache
 * directory, TLS checked against the platform's default trust store and hostname verifier,
 * 10-second connect, read and write timeouts, retry on connection failure, and a HeaderInterceptor
 * on every request. getOkHttpClient builds the client lazily through init on first use. Each
 * initHttpClient call builds a fresh client and replaces the stored one. When GSLog.mIsDebug is
 * set, a caller-supplied interceptor and a LoggingInterceptor are appended, and the first is kept
 * for getInterceptor. When it is clear, the client ignores any proxy.
 */
package com.fenreren.cloud.net;

import android.content.Context;

import com.evvovia.base.components.AppInfo;
import com.evvovia.gamestream.core.utils.GSLog;
import com.fenreren.cloud.log.LogUtil;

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

public class OkHttpHelper {
    private static final String TAG = "OkHttpHelper";
    //最大缓存10M
    private static final long SIZE_OF_HTTP_CACHE = 10 * 1024 * 1024;
    /**
     * Created eagerly when the class loads; the client itself is built later.
     */
    private static final OkHttpHelper INSTANCE = new OkHttpHelper();
    private OkHttpClient mOkHttpClient;

    /**
     * Set only when the debug flag is on and a non-null interceptor is passed; otherwise it keeps
     * its previous value, which is null at first.
     */
    private Interceptor mInterceptor;

    public static OkHttpHelper getInstance() {
        return INSTANCE;
    }

    /**
     * A client that was never initialized is built from the application context with no extra
     * interceptor.
     */
    public OkHttpClient getOkHttpClient() {
        if (mOkHttpClient == null) {
            init(AppInfo.getContext());
        }
        return mOkHttpClient;
    }

    public Interceptor getInterceptor() {
        return mInterceptor;
    }

    public void init(Context context) {
        initHttpClient(context, null);
    }

    public void initHttpClient(Context context, Interceptor vmInterceptor) {
        OkHttpClient.Builder builder = new OkHttpClient().newBuilder();
        File cacheDir = context.getCacheDir();

        Cache cache = null;
        try {
            // On failure the error is logged and cache stays null, which builder.cache treats as
            // no caching.
            cache = new Cache(cacheDir, SIZE_OF_HTTP_CACHE);
        } catch (Exception e) {
            LogUtil.d(TAG, "Could not create http cache : " + e);
        }
        SSLContext sc = null;
        X509TrustManager trustManager = null;
        try {
            // 使用系统默认的证书校验
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the system's default CA certificates.
            trustManagerFactory.init((KeyStore) null);
            trustManager = (X509TrustManager) trustManagerFactory.getTrustManagers()[0];
            sc = SSLContext.getInstance("TLS");
            sc.init(new KeyManager[0], new TrustManager[]{trustManager}, new SecureRandom());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If any TLS step threw, sc is null and OkHttp's own default TLS settings stay in place.
        if (sc != null) {
            builder.sslSocketFactory(sc.getSocketFactory(), trustManager)
                    .hostnameVerifier(hv);
        }

        builder.cache(cache);
        builder.retryOnConnectionFailure(true);
        builder.connectTimeout(10, TimeUnit.SECONDS);
        builder.readTimeout(10, TimeUnit.SECONDS);
        builder.writeTimeout(10, TimeUnit.SECONDS);
        builder.addInterceptor(new HeaderInterceptor());
        // The logging interceptor is added only together with a supplied interceptor. Interceptors
        // run in the order added, so both see the headers added by HeaderInterceptor.
        if (GSLog.mIsDebug) {
            if (vmInterceptor != null) {
                mInterceptor = vmInterceptor;
                builder.addInterceptor(vmInterceptor);
                builder.addInterceptor(new LoggingInterceptor());
            }
        }

        if (!GSLog.mIsDebug) {
            builder.proxy(Proxy.NO_PROXY);
        }
        mOkHttpClient = builder.build();
    }

    /**
     * Delegates to the platform default verifier, the same check HttpsURLConnection applies.
     */
    static HostnameVerifier hv = new HostnameVerifier() {
        @Override
        public boolean verify(String hostname, SSLSession session) {
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }
    };
}
