/*
 * An OkHttp interceptor that logs the method and URL before sending, then the response code and
 * elapsed time after. It logs through LogUtil, so nothing prints when debug mode is off.
 */
package com.fenreren.cloud.net;

import com.fenreren.cloud.log.LogUtil;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 调试日志：请求地址、响应码与耗时
 */
public class LoggingInterceptor implements Interceptor {
    private static final String TAG = "OkHttp";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        long start = System.nanoTime();
        LogUtil.d(TAG, "--> " + request.method() + " " + request.url());
        Response response = chain.proceed(request);
        // Elapsed nanoseconds divided by 1,000,000 give whole milliseconds, truncated; for
        // example, 2,500,000 ns logs as 2ms.
        LogUtil.d(TAG, "<-- " + response.code() + " " + request.url() + " (" + (System.nanoTime() - start) / 1000000 + "ms)");
        return response;
    }
}
