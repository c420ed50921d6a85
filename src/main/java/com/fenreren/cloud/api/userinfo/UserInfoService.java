/*
 * Retrofit interface declaring two form-encoded POST endpoints, each returning an unexecuted Call
 * for its typed response.
 */
package com.fenreren.cloud.api.userinfo;

import com.fenreren.cloud.data.io.user.ActivationCodeRes;
import com.fenreren.cloud.data.io.user.SetQueueAssistRes;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface UserInfoService {

    /**
     * Each map entry is sent as one form field in the request body.
     */
    @FormUrlEncoded
    @POST("api/index.php/insideFun/app_auth_check")
    Call<ActivationCodeRes> doAppAuthCheck(@FieldMap Map<String, String> mData);

    @FormUrlEncoded
    @POST("api/index.php/user/set_queue_assist")
    Call<SetQueueAssistRes> setQueueAssist(@FieldMap Map<String, String> map);

}
