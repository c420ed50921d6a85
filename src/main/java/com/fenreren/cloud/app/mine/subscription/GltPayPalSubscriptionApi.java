/*
 * Starts a PayPal subscription by posting the plan id and two app-scheme return addresses to the
 * server, then hands back the approval URL from the JSON reply. The call runs asynchronously on
 * the shared OkHttp client, and both callbacks fire on OkHttp's background thread. A caller that
 * touches views has to switch to the main thread itself.
 */
package com.fenreren.cloud.app.mine.subscription;

import androidx.annotation.NonNull;

import com.fenreren.cloud.mode.RetrofitUtil;
import com.fenreren.cloud.net.OkHttpHelper;

import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * PayPal 订阅：服务端创建订阅并返回 PayPal 确认页地址（approve_url）
 */
public class GltPayPalSubscriptionApi implements GltISubscriptionApi {

    /**
     * Package-visible so GltPayPalWebViewActivity can match the same return and cancel prefixes
     * when the approval page redirects.
     */
    static final String PLAN_ID = "plus_monthly";
    static final String RETURN_URL = "glt://paypal/return";
    static final String CANCEL_URL = "glt://paypal/cancel";

    @Override
    public void createSubscription(Callback<String> callback) {
        JSONObject body = new JSONObject();
        try {
            body.put("plan_id", PLAN_ID);
            body.put("return_url", RETURN_URL);
            body.put("cancel_url", CANCEL_URL);
        } catch (Exception ignored) {
            // 常量参数不会出错
        }
        Request request = new Request.Builder()
                .url(RetrofitUtil.getBusinessCenterApi() + "api/subscription/paypal")
                .addHeader("Accept", "application/json")
                .post(RequestBody.create(MediaType.parse("application/json"), body.toString()))
                .build();
        OkHttpHelper.getInstance().getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                // The exception message is passed through as is and may be null.
                callback.onError(e.getMessage());
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                // A missing body becomes an empty string, which the JSON parse rejects, so it
                // lands in the catch below.
                String text = response.body() == null ? "" : response.body().string();
                try {
                    JSONObject json = new JSONObject(text);
                    String approveUrl = json.optString("approve_url");
                    // Success needs both a 2xx status and a non-empty approve_url; optString
                    // returns an empty string when the key is absent.
                    if (response.isSuccessful() && !approveUrl.isEmpty()) {
                        callback.onSuccess(approveUrl);
                    } else {
                        // Prefers the server's message; a 422 reply without one reports "HTTP
                        // 422".
                        callback.onError(json.optString("message", "HTTP " + response.code()));
                    }
                } catch (Exception e) {
                    // A body that is not JSON, such as an HTML error page, reports only the status
                    // code.
                    callback.onError("HTTP " + response.code());
                }
            }
        });
    }
}
