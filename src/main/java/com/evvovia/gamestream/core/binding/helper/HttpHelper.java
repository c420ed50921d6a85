/*
 * Wraps an OkHttp client with fixed JSON headers and a bearer token taken from GStreamAppSub.
 * sendMessage either posts a JSON payload addressed to the peer id from GStreamAppSub or posts an
 * empty cancel request, then logs the outcome. After a cancel it closes the helper. The other
 * methods issue plain GET and POST calls on the same client. The constructor calls initPost, so
 * the token must be readable from GStreamAppSub at construction time.
 */
package com.evvovia.gamestream.core.binding.helper;

import android.util.Log;

import com.evvovia.base.communication.dlstream.http.GStreamAppSub;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpHelper {
    private static final String TAG = "TAG:tester:HttpHelper";
    /**
     * One builder is shared by all requests. Each call overwrites its URL and method, while the
     * headers set in initPost carry over.
     */
    public Request.Builder requestBuild;
    public MediaType JSON;
    public OkHttpClient okHttpBuilder = null;
    RequestBody requestBody = null;  //消息数据体
    public Request request = null;
    public String mUrl = "http://service.example/";
    public String mTransmit = "api/device/send_data";
    public String mBreak = "api/device/cancel";
    public Response response;
    private boolean isClosed = false;
    private GStreamAppSub gStreamAppSub;

    public HttpHelper(GStreamAppSub gStreamAppSub) {
        this.gStreamAppSub = gStreamAppSub;
        initPost();
    }

    /**
     * 初始化post请求
     */
    public void initPost() {
        Log.i(TAG, "初始化http:");
        // Connect, read and write each time out after 5 seconds, and failed connections are not
        // retried.
        okHttpBuilder = new OkHttpClient.Builder()
                .connectTimeout(5, TimeUnit.SECONDS)
                .readTimeout(5, TimeUnit.SECONDS)
                .writeTimeout(5, TimeUnit.SECONDS)
                .retryOnConnectionFailure(false)
                .build();
        requestBuild = new Request.Builder()
                .header("Content-Type", "application/json")
                .header("Accept", "application/json")
                .header("Authorization", "Bearer " + gStreamAppSub.getLocal_token());
        Log.i(TAG, "http token：***");
        JSON = MediaType.parse("application/json;charset=utf-8");
    }

    /**
     * Idempotent under this object's lock. It closes the last response that sendMessage stored.
     * isClosed is set even when closing throws, and the flag is read only here.
     */
    public void close() {
        synchronized (this) {
            Log.d(TAG, "关闭http");
            if (isClosed) {
                Log.d(TAG, "HttpHelper 已经关闭过了，跳过重复操作");
                return;
            }

            try {
                if (response != null) {
                    response.close();
                    response = null;
                }
                isClosed = true;
                Log.e(TAG, "✅ 资源释放完成（此日志只应出现一次）");
            } catch (Throwable e) {
                Log.e(TAG, "关闭HttpHelper资源失败", e);
                isClosed = true;
            }
        }
    }

    /**
     * Builds the same envelope that sendMessage posts: the peer id plus the given JSON serialized
     * as a string under "data". A JSONException is only printed, and whatever was built so far is
     * returned.
     */
    public String makeDate(JSONObject json) {
        JSONObject params = new JSONObject();
        try {
            params.put("to_unique_id", gStreamAppSub.getTo_uuid());
            params.put("data", json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params.toString();

    }

    /**
     * Blocks the calling thread until a response arrives or a timeout fires. isSend true posts the
     * data envelope, and isSend false posts an empty JSON body to the given url as a cancel.
     */
    public Response sendMessage(String url, JSONObject json, boolean isSend) throws IOException {
        String logTag = isSend ? "【发送数据】" : "【断开注销】";

        if (isSend) {
            JSONObject params = new JSONObject();
            try {
                params.put("to_unique_id", gStreamAppSub.getTo_uuid());
                params.put("data", json.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            requestBody = RequestBody.create(JSON, params.toString());
            Log.i(TAG, "http发送数据：" + params.toString());
        } else {
            requestBody = RequestBody.create(JSON, new byte[0]);
            Log.e(TAG, "注销：" + url);
        }

        Request req = requestBuild.url(url).post(requestBody).build();

        Response response = okHttpBuilder.newCall(req).execute();
        // Stored under the same lock that close uses, so close can release the latest response.
        synchronized (this) {
            this.response = response;
        }
        if (response.isSuccessful()) {
            Log.i(TAG, "✅ " + logTag + "请求成功，HTTP状态码: " + response.code());
        } else {
            // For a cancel that returns 400, peekBody reads up to 1024 bytes without consuming the
            // body. A body matching the known message, in literal or escaped form, is only logged
            // as already cancelled, and the same response is returned either way.
            if (!isSend && response.code() == 400) {
                try {
                    String body = response.peekBody(1024).string();

                    if (body.contains("没有使用的服务") || body.contains("\\u6ca1\\u6709\\u4f7f\\u7528\\u7684\\u670d\\u52a1")) {
                        Log.w(TAG, "⚠️ 捕获到 400 但内容为'没有使用的服务'，视为业务已注销，强行通过。");
                    } else {
                        Log.e(TAG, "❌ 注销接口返回了真正的错误: " + response.code());
                    }
                } catch (Exception e) {
                    Log.e(TAG, "解析 400 响应体失败", e);
                }
            } else {
                Log.e(TAG, "❌ 请求失败，HTTP状态码: " + response.code());
            }
        }

        if (!isSend) {
            // A cancel always closes the helper, so the returned response has already been closed
            // and only its status and headers are meaningful.
            close();
        }

        return response;
    }


    /**
     * Performs a blocking GET and returns the body as a string. This response is not stored for
     * close.
     */
    public String getSync(String url) throws IOException {
        request = requestBuild
                .url(url)
                .get()
                .build();
        Response response = okHttpBuilder.newCall(request).execute();
        return response.body().string();
    }

    /**
     * Enqueued on OkHttp's dispatcher, so the callback runs off the calling thread.
     */
    public void postAsync(String url, RequestBody requestBody, Callback callback) {
        request = requestBuild
                .url(url)
                .post(requestBody)
                .build();
        okHttpBuilder.newCall(request).enqueue(callback);
    }

    /**
     * Asynchronous GET that reuses the shared builder, like postAsync.
     */
    public void getAsync(String url, Callback callback) {
        request = requestBuild
                .url(url)
                .get()
                .build();
        okHttpBuilder.newCall(request).enqueue(callback);
    }


}
