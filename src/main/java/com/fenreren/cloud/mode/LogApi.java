/*
 * Retrofit endpoints for statistics and log uploads, each a form-encoded POST. The delay log takes
 * five named fields; every other method takes a caller-built field map, which must hold no null
 * keys or values. Most replies are SimpleResult.
 */
package com.fenreren.cloud.mode;

import com.fenreren.cloud.bean.SimpleResult;
import com.fenreren.cloud.bean.UploadSamplingNetworkInfo;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface LogApi {



    /**
     * Uses named fields instead of a map; Retrofit leaves out any field whose value is null
     * instead of failing.
     */
    @FormUrlEncoded
    @POST("api/v1/delaylog")
    Call<SimpleResult> log(@Field("uname")String uname,
                           @Field("serviceIp")String serviceIp,
                           @Field("delayTime")String delayTime,
                           @Field("deviceSign")String deviceSign,
                           @Field("actionSign")String actionSign);

    /**
     * Launcher 埋点
     *
     * @param param map
     * @return call
     */
    @FormUrlEncoded
    @POST("api/v1/guidePageStat")
    Call<SimpleResult> logAdClicked(@FieldMap Map<String, String> param);

    @FormUrlEncoded
    @POST("api/v1/videoPlayStat")
    Call<SimpleResult> logVideoClicked(@FieldMap Map<String, String> param);

    @FormUrlEncoded
    @POST("api/v1/dlclient/install_app")
    Call<SimpleResult> logFirstInstall(@FieldMap Map<String, String> param);

    @FormUrlEncoded
    @POST("api/v1/dlclient/login_app")
    Call<SimpleResult> logLoginLog(@FieldMap Map<String, String> param);

    @FormUrlEncoded
    @POST("api/v1/dlclient/user_feedback")
    Call<SimpleResult> uploadFeedback(@FieldMap Map<String, String> param);

    @FormUrlEncoded
    @POST("api/v1/dlbbs/message_center")
    Call<SimpleResult> messageClickStatistics(@FieldMap Map<String, String> param);

    @FormUrlEncoded
    @POST("api/v1/dlclient/change_root_mode")
    Call<SimpleResult> rootSwitchsClicked(@FieldMap Map<String, String> param);

    /**
     * The reply is an UploadSamplingNetworkInfo rather than a SimpleResult, so the server's answer
     * is read from that bean.
     */
    @FormUrlEncoded
    @POST("api/v1/dlclient/network_testing")
    Call<UploadSamplingNetworkInfo> uploadSamplingNetWork(@FieldMap Map<String, String> param);

    /**
     * Declared with a raw ApiResponse, so the data type is unchecked, and callers must cast it.
     */
    @FormUrlEncoded
    @POST("api/v1/dlclient/experience_comment")
    Call<ApiResponse> uploadScore(@FieldMap Map<String, String> param);

}
