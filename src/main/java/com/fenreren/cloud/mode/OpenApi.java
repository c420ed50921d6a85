/*
 * Retrofit interface for the update check: a JSON GET to api/version with the name query,
 * returning UpdateInfo.
 */
package com.fenreren.cloud.mode;

import com.fenreren.cloud.bean.UpdateInfo;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;

public interface OpenApi {

    /**
     * 检查更新 获取版本信息
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @GET("api/version")
    Call<UpdateInfo> checkUpdate(@Query("name") String name);
}
