/*
 * Retrofit service with one form-encoded POST to the RetrofitUtil.getEssApi host, which returns
 * the data as a raw fastjson JSONObject for the caller to read.
 */
package com.fenreren.cloud.net.api;

import com.alibaba.fastjson.JSONObject;
import com.fenreren.cloud.mode.RetrofitUtil;
import com.fenreren.cloud.net.response.Response;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface EssApi {
    String BASE_URL = RetrofitUtil.getEssApi();


    @FormUrlEncoded
    @POST("sr/v1/common/unicom_free_flow")
    Observable<Response<JSONObject>> getUnicomFreeFlow(@FieldMap Map<String, String> params);


}
