/*
 * Keeps the subscription flag in SPUtils storage under one key and exposes it through a single
 * shared instance. isSubscribed reads only the cached value, and clear resets it to false at
 * logout. refreshFromServer updates the flag from the subscription endpoint and then calls onDone
 * on OkHttp's thread. A successful reply sets the flag from its subscribed field, a 401 resets it
 * to false, and any other failure leaves it unchanged.
 */
package com.fenreren.cloud.app.mine.subscription;

import androidx.annotation.NonNull;

import com.fenreren.cloud.mode.RetrofitUtil;
import com.fenreren.cloud.net.OkHttpHelper;
import com.fenreren.cloud.util.SPUtils;

import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 订阅状态：从服务端拉取并缓存，供启动、登录、订阅页读取
 */
public class GltSubscriptionManager {

    private static final String KEY_SUBSCRIBED = "glt_subscribed";
    /**
     * Created when the class loads; the instance holds no fields, and all state lives in storage.
     */
    private static final GltSubscriptionManager INSTANCE = new GltSubscriptionManager();

    public static GltSubscriptionManager getInstance() {
        return INSTANCE;
    }

    public boolean isSubscribed() {
        // Defaults to false when nothing has been stored.
        return SPUtils.get(KEY_SUBSCRIBED, false);
    }

    public void clear() {
        SPUtils.put(KEY_SUBSCRIBED, false);
    }

    /** 拉取订阅状态，完成后（成功或失败）在网络线程回调 onDone */
    public void refreshFromServer(Runnable onDone) {
        Request request = new Request.Builder()
                .url(RetrofitUtil.getBusinessCenterApi() + "api/subscription")
                .addHeader("Accept", "application/json")
                .get()
                .build();
        OkHttpHelper.getInstance().getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                done(onDone);
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                String text = response.body() == null ? "" : response.body().string();
                if (response.isSuccessful()) {
                    try {
                        // A missing subscribed field counts as false, so {"subscribed":true}
                        // stores true and {} stores false.
                        SPUtils.put(KEY_SUBSCRIBED, new JSONObject(text).optBoolean("subscribed", false));
                    } catch (Exception ignored) {
                        // 返回格式不对时保持原状态
                    }
                } else if (response.code() == 401) {
                    SPUtils.put(KEY_SUBSCRIBED, false);
                }
                // onDone runs exactly once per request, in every outcome, on the network thread.
                done(onDone);
            }
        });
    }

    /**
     * Lets callers pass null when they do not need a completion signal.
     */
    private static void done(Runnable onDone) {
        if (onDone != null) {
            onDone.run();
        }
    }
}
