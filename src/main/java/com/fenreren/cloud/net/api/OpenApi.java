/*
 * Retrofit service whose single method posts form fields to the update path on the OpenApi host
 * and parses the reply as UpdateInfo.
 */
package com.fenreren.cloud.net.api;

import com.fenreren.cloud.bean.UpdateInfo;
import com.fenreren.cloud.mode.RetrofitUtil;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface OpenApi {
    String BASE_URL = RetrofitUtil.getOpenApi();


    @FormUrlEncoded
    @POST("api/v2/client/update")
    Call<UpdateInfo> checkUpdate(@FieldMap Map<String, String> params);
}
