/*
 * Retrofit service for statistics and report uploads; all its methods are form-encoded POSTs
 * against the log URL shared with ErrApi. Most methods take a field map, return a Call and are run
 * with execute or enqueue. logAdClicked, rootSwitchsClicked and uploadScore instead return
 * Observables with the Response wrapper.
 */
package com.fenreren.cloud.net.api;

import com.fenreren.cloud.bean.SimpleResult;
import com.fenreren.cloud.bean.UploadSamplingNetworkInfo;
import com.fenreren.cloud.mode.RetrofitUtil;
import com.fenreren.cloud.net.response.Response;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface LogApi {
    /**
     * Like the other BASE_URL fields, this is fixed once when the interface initializes.
     */
    String BASE_URL = RetrofitUtil.getLogUrl();

    /**
     * Sends exactly five named fields, and Retrofit omits a field whose argument is null rather
     * than failing.
     */
    @FormUrlEncoded
    @POST("api/v1/delaylog")
    Call<SimpleResult> log(@Field("uname") String uname, @Field("serviceIp") String serviceIp,
                           @Field("delayTime") String delayTime, @Field("deviceSign") String deviceSign, @Field("actionSign") String actionSign);

    /**
     * 上传反馈信息
     */
    @FormUrlEncoded
    @POST("api/v1/dlclient/user_feedback")
    Call<SimpleResult> uploadFeedback(@FieldMap Map<String, String> params);

    /**
     * 用户点击消息中心统计
     */
    @FormUrlEncoded
    @POST("api/v1/dlbbs/message_center")
    Call<SimpleResult> messageClickStatistics(@FieldMap Map<String, String> params);

    /**
     * 上传网络采样信息
     */
    @FormUrlEncoded
    @POST("api/v1/dlclient/network_testing")
    Call<UploadSamplingNetworkInfo> uploadSamplingNetWork(@FieldMap Map<String, String> params);


    /**
     * 引导页广告栏点击后上报
     */
    @FormUrlEncoded
    @POST("api/v1/guidePageStat")
    Observable<Response<Object>> logAdClicked(@FieldMap Map<String, String> params);

    /**
     * 视频点击后上报
     */
    @FormUrlEncoded
    @POST("api/v1/videoPlayStat")
    Call<SimpleResult> logVideoClicked(@FieldMap Map<String, String> params);


    /**
     * switchs点击后上报
     */
    @FormUrlEncoded
    @POST("api/v1/dlclient/change_root_mode")
    Observable<Response<Object>> rootSwitchsClicked(@FieldMap Map<String, String> params);


    /**
     * 日志统计 首次安装
     */
    @FormUrlEncoded
    @POST("api/v1/dlclient/install_app")
    Call<SimpleResult> logFirstInstall(@FieldMap Map<String, String> param);

    /**
     * 日志统计 登录
     */
    @FormUrlEncoded
    @POST("api/v1/dlclient/login_app")
    Call<SimpleResult> logLoginLog(@FieldMap Map<String, String> param);


    /**
     * Posts to dlclient/experience_comment; only the Response envelope is typed.
     */
    @FormUrlEncoded
    @POST("api/v1/dlclient/experience_comment")
    Observable<Response<Object>> uploadScore(@FieldMap Map<String, String> param);
}
