/*
 * Retrofit service whose GET uses an absolute URL, so the loopback BASE_URL is replaced by the
 * host given in ip.
 */
package com.fenreren.cloud.net.api;

import com.fenreren.cloud.net.response.Response;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Path;

public interface StreamingDesktopApi {
    String BASE_URL = "http://127.0.0.1:8080/";

    // 查询指定ip上8099端口的连接状态
    @GET("http://{ip}:8099")
    Observable<Response<Object>> connectStatus(@Path("ip") String ip);

}
