/*
 * Form-encoded POST calls to a message-center endpoint, made through proxies that
 * RetrofitUtil.createSwlApi builds anew on each call.
 */
package com.fenreren.cloud.mode;

import com.fenreren.cloud.bean.MessageBean;
import com.fenreren.cloud.bean.SimpleResult;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface SwlApi {

    /**
     * All three methods hit the same path; only the fields in params and the expected result type
     * tell them apart.
     */
    @FormUrlEncoded
    @POST("AppController/message_center")
    Call<MessageBean> messageCenter(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("AppController/message_center")
    Call<SimpleResult> messageRead(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("AppController/message_center")
    Call<SimpleResult> deleteMessage(@FieldMap Map<String, String> params);



}
