/*
 * Retrofit endpoints that upload error reports as form-encoded field maps, with a SimpleResult
 * reply from each.
 */
package com.fenreren.cloud.mode;

import com.fenreren.cloud.bean.SimpleResult;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ErrAPi {

    /**
     * 上传错误信息
     * @return
     */
    @FormUrlEncoded
    @POST("api/app/abnormal.php")
    Call<SimpleResult> uploadErr(@FieldMap Map<String,String> param);

    @FormUrlEncoded
    @POST("api/v1/dlclient/abnormal")
    Call<SimpleResult> abnormal(@FieldMap Map<String,String> param);
}
