/*
 * Resolves a base URL for each environment and builds Retrofit service proxies on top of those
 * URLs. Each URL getter reads App.getEnvironment() and matches "dev", "test", "pre" or "rc"; any
 * other value goes to a default host. The create methods pass that URL to a Retrofit builder that
 * has a Gson converter from GsonHelper and a shared OkHttp client. Most proxies are built once and
 * kept in static fields, so the environment must be settled before the first create call for a
 * given service. uploadUserImg builds the multipart body that YunApi.upload takes.
 */
package com.fenreren.cloud.mode;

import com.lornelia.base.communication.http.okhttp.OkHttpManager;
import com.lornelia.base.util.GsonHelper;
import com.lornelia.dlbaselib.util.AuthUtil;
import com.lornelia.dlbaselib.util.EncryptUtil;
import com.fenreren.cloud.App;
import com.fenreren.cloud.api.connection.BcApi;
import com.fenreren.cloud.net.OkHttpHelper;
import com.fenreren.cloud.net.api.BusinessCenterApi;
import com.fenreren.cloud.net.api.EssApi;
import com.fenreren.cloud.net.api.GatewayApi;
import com.fenreren.cloud.net.api.StreamingDesktopApi;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class RetrofitUtil {


    /**
     * Lazily filled caches, one per cached proxy. Each stays null until its create method runs and
     * then holds that proxy for the life of the process; createErrApi, createSwlApi and
     * createWechatApi keep no cache.
     */
    private static Api mApi;

    private static GatewayApi mGatewayApi;

    private static BcApi mBcApi;

    private static YunApi mYunApi;

    private static BusinessCenterApi mBusinessCenterApi;

    private static EssApi mEssApi;

    private static LogApi mLogApi;

    private static StreamingDesktopApi mStreamingDesktopApi;

    private static OpenApi mOpenApi;

    /**
     * The "dev".equals(...) comparisons let a null environment fall through to the last branch
     * instead of throwing. For example, "staging" or null both yield the final URL.
     */
    public static String getApiUrl() {
        if ("dev".equals(App.getEnvironment())) {
            return "http://zkdev.svc-one.example/";
        } else if ("test".equals(App.getEnvironment())) {
            return "http://zktest.svc-one.example/";
        } else if ("pre".equals(App.getEnvironment())) {
            return "http://zkpre.svc-one.example/";
        } else if ("rc".equals(App.getEnvironment())) {
            return "http://zkrc.svc-one.example/";
        } else {
            return "http://zkwap.svc-one.example/";
        }
    }

    /**
     * Base URL for BcApi. Any environment other than the four named ones, including null, gets the
     * host in the else branch.
     */
    public static String getBcUrl() {
        if ("dev".equals(App.getEnvironment())) {
            return "http://bcdev.svc-one.example/";
        } else if ("test".equals(App.getEnvironment())) {
            return "http://bctest.svc-one.example/";
        } else if ("pre".equals(App.getEnvironment())) {
            return "http://bcpre.svc-one.example/";
        } else if ("rc".equals(App.getEnvironment())) {
            return "http://bcrc.svc-one.example/";
        } else {
            return "http://apiremotedev.desk-api.example/";
        }
    }

    public static String getYunApi() {
        if ("dev".equals(App.getEnvironment())) {
            return "http://wapdev.svc-one.example/";
        } else if ("test".equals(App.getEnvironment())) {
            return "http://waptest.svc-one.example/";
        } else if ("pre".equals(App.getEnvironment())) {
            return "http://wap.pre.svc-one.example/";
        } else if ("rc".equals(App.getEnvironment())) {
            return "http://waprc.svc-one.example/";
        } else {
            return "http://wapess.svc-one.example/";
        }
    }

    /**
     * Unlike the equals-based getters, a switch on a String throws NullPointerException when
     * App.getEnvironment() returns null, so this getter needs a non-null environment. Unmatched
     * values such as "prod" take the default case.
     */
    public static String getGatewayApi() {
        String url;
        switch (App.getEnvironment()) {
            case "dev":
                url = "http://gatewaydev.svc-one.example/";
                break;
            case "test":
                url = "http://gatewaytest.svc-one.example/";
                break;
            case "pre":
                url = "http://gatewaypre.svc-one.example/";
                break;
            case "rc":
                url = "http://gatewayrc.svc-one.example/";
                break;
            default:
                url = "http://gateway.svc-one.example/";
                break;
        }
        return url;
    }

    /**
     * There is no "rc" case, so "rc" gets the same URL as any unknown environment, and "dev" and
     * "test" return the same address. A null environment throws here just as in getGatewayApi.
     */
    public static String getVsryunwapApi() {
        String url;
        switch (App.getEnvironment()) {
            case "dev":
                url = "https://webtest.svc-one.example/";
                break;
            case "test":
                url = "https://webtest.svc-one.example/";
                break;
            case "pre":
                url = "https://webpre.svc-one.example/";
                break;
            default:
                url = "https://web.svc-one.example/";
                break;
        }
        return url;
    }


    /**
     * Starts from the default URL and only overwrites it for dev/test and pre, so dev and test
     * share one host.
     */
    public static String getOpenApi() {
        String url = "http://open.svc-one.example/";
        if ("dev".equals(App.getEnvironment()) || "test".equals(App.getEnvironment())) {
            url = "http://open.test.svc-one.example/";
        } else if ("pre".equals(App.getEnvironment())) {
            url = "http://open.pre.svc-one.example/";
        } else if ("rc".equals(App.getEnvironment())) {
            // rc keeps the default url
        }
        return url;
    }

    /**
     * Follows the same pattern as getOpenApi, and for dev and test the returned URL carries an
     * explicit port. Both createLogApi and createErrApi build on this URL.
     */
    public static String getLogUrl() {
        String url = "http://stat.svc-one.example/";
        if ("dev".equals(App.getEnvironment()) || "test".equals(App.getEnvironment())) {
            url = "http://stat.test.svc-one.example:1024/";
        } else if ("pre".equals(App.getEnvironment())) {
            url = "http://stat.pre.svc-one.example/";
        } else if ("rc".equals(App.getEnvironment())) {
            // rc keeps the default url
        }
        return url;
    }

    /**
     * There are only two outcomes. dev and test get the initial host, while pre, rc and every
     * other value, including null, get the other; both use the same explicit port.
     */
    public static String swlApi() {
        String url = "http://swl.slb.test.tech-svc.example:9092/";
        if ("dev".equals(App.getEnvironment()) || "test".equals(App.getEnvironment())) {
            url = "http://swl.slb.test.tech-svc.example:9092/";
        } else if ("pre".equals(App.getEnvironment())) {
            url = "http://zkswl.svc-one.example:9092/";
        } else if ("rc".equals(App.getEnvironment())) {
            url = "http://zkswl.svc-one.example:9092/";
        } else {
            url = "http://zkswl.svc-one.example:9092/";
        }
        return url;
    }

    /**
     * Gives the same mapping as getBcUrl, case for case, but feeds createBusinessCenterApi instead
     * of createBcApi.
     */
    public static String getBusinessCenterApi() {
        if ("dev".equals(App.getEnvironment())) {
            return "http://bcdev.svc-one.example/";
        } else if ("test".equals(App.getEnvironment())) {
            return "http://bctest.svc-one.example/";
        } else if ("pre".equals(App.getEnvironment())) {
            return "http://bcpre.svc-one.example/";
        } else if ("rc".equals(App.getEnvironment())) {
            return "http://bcrc.svc-one.example/";
        } else {
            return "http://apiremotedev.desk-api.example/";
        }
    }

    /**
     * dev and test share one host; no branch is specific to dev alone.
     */
    public static String getEssApi() {
        if ("dev".equals(App.getEnvironment()) || "test".equals(App.getEnvironment())) {
            return "http://apiesstest.svc-one.example/";
        } else if ("pre".equals(App.getEnvironment())) {
            return "http://apiesspre.svc-one.example/";
        } else if ("rc".equals(App.getEnvironment())) {
            return "http://apiessrc.svc-one.example/";
        } else {
            return "http://apiess.svc-one.example/";
        }
    }


    /**
     * Builds the proxy on the first call and returns the cached one afterwards. Because getApiUrl
     * is read only then, changing the environment later does not move an existing proxy to another
     * host.
     */
    public static Api createApi() {
        if (mApi == null) {
            mApi = new Retrofit.Builder()
                    .addConverterFactory(GsonConverterFactory
                            .create(GsonHelper.getGson()))
                    .client(OkHttpHelper.getInstance().getOkHttpClient())
                    .baseUrl(getApiUrl())
                    .build().create(Api.class);
        }
        return mApi;
    }

    public static GatewayApi createGatewayApi() {
        if (mGatewayApi == null) {
            mGatewayApi = new Retrofit.Builder()
                    .addConverterFactory(GsonConverterFactory
                            .create(GsonHelper.getGson()))
                    .client(OkHttpHelper.getInstance().getOkHttpClient())
                    .baseUrl(getGatewayApi())
                    .build().create(GatewayApi.class);
        }
        return mGatewayApi;
    }


    /**
     * Unlike the other builders, this one takes its client from OkHttpManager rather than
     * OkHttpHelper, so its requests go through that client's configuration.
     */
    public static BcApi createBcApi() {
        if (mBcApi == null) {
            mBcApi = new Retrofit.Builder()
                    .addConverterFactory(GsonConverterFactory
                            .create(GsonHelper.getGson()))
                    .client(OkHttpManager.getInstance().getOkHttpClient())
                    .baseUrl(getBcUrl())
                    .build().create(BcApi.class);
        }
        return mBcApi;
    }

    public static YunApi createYunApi() {
        if (mYunApi == null) {
            mYunApi = new Retrofit.Builder()
                    .addConverterFactory(GsonConverterFactory
                            .create(GsonHelper.getGson()))
                    .client(OkHttpHelper.getInstance().getOkHttpClient())
                    .baseUrl(getYunApi())
                    .build().create(YunApi.class);
        }
        return mYunApi;
    }


    /**
     * The only cached proxy with the RxJava2 call adapter, so BusinessCenterApi methods may return
     * RxJava2 types as well as Call.
     */
    public static BusinessCenterApi createBusinessCenterApi() {
        if (mBusinessCenterApi == null) {
            mBusinessCenterApi = new Retrofit.Builder()
                    .addConverterFactory(GsonConverterFactory
                            .create(GsonHelper.getGson()))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .client(OkHttpHelper.getInstance().getOkHttpClient())
                    .baseUrl(getBusinessCenterApi())
                    .build().create(BusinessCenterApi.class);
        }
        return mBusinessCenterApi;
    }

    public static EssApi createEssApi() {
        if (mEssApi == null) {
            mEssApi = new Retrofit.Builder()
                    .addConverterFactory(GsonConverterFactory
                            .create(GsonHelper.getGson()))
                    .client(OkHttpHelper.getInstance().getOkHttpClient())
                    .baseUrl(getEssApi())
                    .build().create(EssApi.class);
        }
        return mEssApi;
    }

    public static LogApi createLogApi() {
        if (mLogApi == null) {
            mLogApi = new Retrofit.Builder()
                    .addConverterFactory(GsonConverterFactory
                            .create(GsonHelper.getGson()))
                    .client(OkHttpHelper.getInstance().getOkHttpClient())
                    .baseUrl(getLogUrl())
                    .build().create(LogApi.class);
        }
        return mLogApi;
    }


    /**
     * Runs the request synchronously with execute(), blocking the calling thread until the call
     * completes or fails; the last two arguments are always "app" and "connect". Any exception,
     * including a network failure, is caught and dropped, so the caller gets neither a result nor
     * an error back.
     */
    public static void logDelay(String log_type, String log_content, String app_version) {
        try {
            createLogApi().log(log_type, log_content, app_version, "app", "connect").execute();
        } catch (Exception e) {
        }
    }

    /**
     * Builds a fresh Retrofit instance with the RxJava2 adapter on every call and caches nothing.
     * Retrofit rejects a baseUrl whose path does not end in a slash with IllegalArgumentException,
     * so a base that has a path must end in "/".
     */
    public static <T> T createApi(String baseUrl, Class<T> clz) {
        return new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory
                        .create(GsonHelper.getGson()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(OkHttpHelper.getInstance().getOkHttpClient())
                .baseUrl(baseUrl)
                .build().create(clz);
    }


    /**
     * Not cached: each call makes a new proxy against the log host from getLogUrl, the same base
     * that createLogApi uses.
     */
    public static ErrAPi createErrApi() {
        return new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory
                        .create(GsonHelper.getGson()))
                .client(OkHttpHelper.getInstance().getOkHttpClient())
                .baseUrl(getLogUrl())
                .build().create(ErrAPi.class);
    }

    /**
     * Returns a new proxy on every call, based on the URL from swlApi().
     */
    public static SwlApi createSwlApi() {
        return new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory
                        .create(GsonHelper.getGson()))
                .client(OkHttpHelper.getInstance().getOkHttpClient())
                .baseUrl(swlApi())
                .build().create(SwlApi.class);

    }


    public static OpenApi createOpenApi() {
        if (mOpenApi == null) {
            mOpenApi = new Retrofit.Builder()
                    .addConverterFactory(GsonConverterFactory
                            .create(GsonHelper.getGson()))
                    .client(OkHttpHelper.getInstance().getOkHttpClient())
                    .baseUrl(getOpenApi())
                    .build().create(OpenApi.class);
        }
        return mOpenApi;

    }

    /**
     * Uses only the scalars converter, so the String return types of WechatApi receive the raw
     * response body and callers parse it themselves. The proxy is not cached, and its base URL is
     * fixed whatever the environment.
     */
    public static WechatApi createWechatApi() {
        return new Retrofit.Builder()
                .addConverterFactory(ScalarsConverterFactory.create())
                .client(OkHttpHelper.getInstance().getOkHttpClient())
                .baseUrl(WechatApi.Api_Url)
                .build().create(WechatApi.class);
    }

    public static MultipartBody uploadUserImg(String username, File file) {
        Map<String, String> param = new HashMap<>();
        param.put("uname", username);
        return new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("uname", username)
                .addFormDataPart("auth", EncryptUtil.MD5(AuthUtil.getAuth(param)))
                .addFormDataPart("avatar", file.getName(),
                        RequestBody.create(MediaType.parse("image/*"), file))
                .build();
    }


}
