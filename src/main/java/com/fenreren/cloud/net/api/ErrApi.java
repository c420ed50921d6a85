/*
 * Retrofit service for error reports that posts form fields to the log server URL also used by
 * LogApi.
 */
package com.fenreren.cloud.net.api;

import com.fenreren.cloud.bean.SimpleResult;
import com.fenreren.cloud.mode.RetrofitUtil;
import com.fenreren.cloud.net.response.Response;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ErrApi {
    String BASE_URL = RetrofitUtil.getLogUrl();

    /**
     * Returns SimpleResult through a Call, whereas abnormal below returns an Observable with the
     * Response wrapper.
     */
    @FormUrlEncoded
    @POST("api/app/abnormal.php")
    Call<SimpleResult> uploadErr(@FieldMap Map<String, String> params);

    /**
     * 上传异常日志
     */
    @FormUrlEncoded
    @POST("api/v1/dlclient/abnormal")
    Observable<Response<Object>> abnormal(@FieldMap Map<String, String> params);
}
