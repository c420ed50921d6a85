package com.lornelia.gamestream.core.api;

import com.lornelia.base.util.GsonHelper;

import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Call-based Retrofit services of the old api wrappers: the site, the wap ("yun") and the business hosts.
 */
public class RetrofitClient {
    public static final String YUN_ADDRESS = "http://wapess.svc-one.example/";

    /** The module's requests carry the signed-in user's token (HeaderInterceptor: Bearer to the business host). */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .addInterceptor(new com.lornelia.base.communication.http.okhttp.HeaderInterceptor()).build();
    private static final Map<String, Retrofit> RETROFITS = new HashMap<>();

    private static synchronized Retrofit retrofit(String baseUrl) {
        Retrofit retrofit = RETROFITS.get(baseUrl);
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(CLIENT)
                    .addConverterFactory(GsonConverterFactory.create(GsonHelper.getGson()))
                    .build();
            RETROFITS.put(baseUrl, retrofit);
        }
        return retrofit;
    }

    public static <T> T createService(Class<T> service) {
        return retrofit(BaseApi.BASE_URL).create(service);
    }

    public static <T> T createServiceYun(Class<T> service) {
        return retrofit(YUN_ADDRESS).create(service);
    }

    public static <T> T createBusiness(Class<T> service) {
        return retrofit(BaseApi.BASE_BUSINESS_ADDRESS).create(service);
    }
}
