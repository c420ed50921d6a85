/*
 * Retrofit service for message-center calls. All three methods post form fields to the same
 * AppController/message_center path, so the server can tell them apart only by the contents of the
 * field map. Here they differ only in the type the reply is parsed into.
 */
package com.fenreren.cloud.net.api;

import com.fenreren.cloud.bean.MessageBean;
import com.fenreren.cloud.bean.SimpleResult;
import com.fenreren.cloud.mode.RetrofitUtil;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface SwlApi {

    String BASE_URL = RetrofitUtil.swlApi();

    @FormUrlEncoded
    @POST("AppController/message_center")
    Call<MessageBean> messageCenter(@FieldMap Map<String, String> param);

    @FormUrlEncoded
    @POST("AppController/message_center")
    Call<SimpleResult> deleteMessage(@FieldMap Map<String, String> param);

    @FormUrlEncoded
    @POST("AppController/message_center")
    Call<SimpleResult> messageRead(@FieldMap Map<String, String> param);
}
