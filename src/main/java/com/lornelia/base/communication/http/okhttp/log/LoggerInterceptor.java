/*
 * An OkHttp interceptor that logs the method and URL before a call, then the status and elapsed
 * milliseconds after it. When showResponse is true it also logs text or JSON bodies. A failed call
 * is logged as a warning and its IOException is rethrown unchanged.
 */
package com.lornelia.base.communication.http.okhttp.log;

import com.evvovia.gamestream.core.utils.GSLog;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Logs each request and its response (status, time, and the body when it is text and showResponse is set).
 */
public class LoggerInterceptor implements Interceptor {
    private static final long MAX_LOGGED_BODY = 64 * 1024;
    private final boolean showResponse;

    public LoggerInterceptor(boolean showResponse) {
        this.showResponse = showResponse;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        long start = System.nanoTime();
        GSLog.info("http --> " + request.method() + " " + request.url());
        Response response;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            GSLog.warning("http <-- failed " + request.url() + ": " + e.getMessage());
            throw e;
        }
        // Nanoseconds become whole milliseconds, truncated: 250_400_000 ns gives 250 ms.
        long tookMs = (System.nanoTime() - start) / 1_000_000;
        GSLog.info("http <-- " + response.code() + " " + request.url() + " (" + tookMs + " ms)");
        ResponseBody body = response.body();
        if (showResponse && body != null) {
            MediaType type = body.contentType();
            if (type != null && ("text".equals(type.type()) || type.subtype().contains("json"))) {
                // peekBody copies at most 64 KiB into a separate body, so the response returned
                // can still be read in full.
                GSLog.info("http <-- body " + response.peekBody(MAX_LOGGED_BODY).string());
            }
        }
        return response;
    }
}
