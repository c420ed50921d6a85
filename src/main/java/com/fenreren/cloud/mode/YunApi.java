/*
 * Form-posted endpoints on the host chosen by RetrofitUtil.getYunApi. The proxy from createYunApi
 * has only a Gson converter and no call adapter, so every method returns a plain Call that callers
 * run with execute or enqueue. Many methods share one script path, such as api/userControl.php or
 * api/apk/get_allList.php. Requests to the same path differ only in the fields sent, so a caller
 * must put the right fields in params for the response to parse into the type declared here.
 */
package com.fenreren.cloud.mode;

import com.fenreren.cloud.app.accountassistant.bean.SafetyCodeRestBean;
import com.fenreren.cloud.app.serviceinfo.scorsystem.bean.ScoreReason;
import com.fenreren.cloud.app.vkeyboard.bean.VkeyboardBgBean;
import com.fenreren.cloud.bean.BannerInfo;
import com.fenreren.cloud.bean.BaseEncryptData;
import com.fenreren.cloud.bean.MessageData;
import com.fenreren.cloud.bean.PayData;
import com.fenreren.cloud.bean.Products;
import com.fenreren.cloud.bean.RecommendApp;
import com.fenreren.cloud.bean.ServiceInfo;
import com.fenreren.cloud.bean.SimpleResult;
import com.fenreren.cloud.bean.SwitchControlBean;
import com.fenreren.cloud.bean.UserInfo;
import com.fenreren.cloud.data.io.login.OneKeyLoginRes;
import com.fenreren.cloud.data.io.message.MessageCenterRes;
import com.fenreren.cloud.data.io.verification.VerificationRes;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface YunApi {


    /**
     * A FieldMap sends each map entry as one form field, and the interface adds no fields of its
     * own, so every field the server needs must be in the map.
     */
    @FormUrlEncoded
    @POST("api/apk/login_business.php")
    Call<BaseEncryptData> loginBusiness(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/userControl.php")
    Call<SimpleResult> bindPhone(@FieldMap Map<String, String> params);

    /**
     * Same path as bindPhone, but here the three named fields type, mobile and yzm make up the
     * whole body.
     */
    @FormUrlEncoded
    @POST("api/userControl.php")
    Call<SimpleResult> checkVerifyCode(@Field("type") String type, @Field("mobile") String mobile, @Field("yzm") String yzm);

    @FormUrlEncoded
    @POST("api/userControl.php")
    Call<SimpleResult> deleteMessageItem(@FieldMap Map<String, String> params);

    /**
     * The leading slash makes Retrofit resolve this path from the host root and drop any path in
     * the base URL. With the bare-host bases from getYunApi the result is the same as without the
     * slash.
     */
    @FormUrlEncoded
    @POST("/api/userLoginController.php")
    Call<OneKeyLoginRes> oneKeyLogin(@FieldMap Map<String, String> params);


    @FormUrlEncoded
    @POST("api/apk/get_prompt_info.php")
    Call<BaseEncryptData> getPrompt(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/userControl.php")
    Call<MessageCenterRes> newMessageCenter(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/userControl.php")
    Call<SimpleResult> readMessageItem(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/userControl.php")
    Call<ApiResponse> signSingleMsgRead(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/userControl.php")
    Call<ApiResponse<MessageData.NotRead>> getNoReadMsgNum(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/userControl.php")
    Call<ApiResponse<MessageData>> getMessageData(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/userControl.php")
    Call<SimpleResult> setPushRegisterId(@FieldMap Map<String, String> params);

    /**
     * Two overloads share this path. This one returns SimpleResult, while the next adds a msg
     * field and parses into VerificationRes; Java picks between them by argument count, five here
     * versus six.
     */
    @FormUrlEncoded
    @POST("api/smsCtrl.php")
    Call<SimpleResult> getVerifyCode(@Field("mobile") String mobile, @Field("type") String type,
                                     @Field("validate_code") String validate_code,@Field("sign")String sign,@Field("auth") String auth);
    @FormUrlEncoded
    @POST("api/smsCtrl.php")
    Call<VerificationRes> getVerifyCode(@Field("mobile") String mobile, @Field("type") String type,
                                         @Field("validate_code") String validate_code,@Field("sign")String sign,@Field("auth") String auth,
                                         @Field("msg")String msg);


    /**
     * Same script as getVerifyCode, with msgEvent added to the six fields of the longer overload.
     */
    @FormUrlEncoded
    @POST("api/smsCtrl.php")
    Call<VerificationRes> getVoiceVerifyCode(@Field("msgEvent") String msgEvent,@Field("mobile") String mobile, @Field("type") String type,
                                         @Field("validate_code") String validate_code,@Field("sign")String sign,@Field("auth") String auth,
                                         @Field("msg")String msg);

    @FormUrlEncoded
    @POST("api/userControl.php")
    Call<SimpleResult> resetPsw(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/userControl.php")
    Call<SimpleResult> verifPassword(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/usersControl.php")
    Call<BaseEncryptData> bindWeChat(@FieldMap Map<String, String> params);

    /**
     * Takes named fields rather than a map and wraps the result in ApiResponse with UserInfo as
     * its payload.
     */
    @FormUrlEncoded
    @POST("api/tech/userdetail.php")
    Call<ApiResponse<UserInfo>> getUserInfo(@Field("uname") String uname, @Field("pwd") String pwd);

    @FormUrlEncoded
    @POST("api/tech/app_logout.php")
    Call<SimpleResult> loginOut(@FieldMap Map<String, String> params);


    /**
     * Four more methods post to this same path with different result types, from a product list to
     * a bare SimpleResult; which shape comes back depends on the fields in params.
     */
    @FormUrlEncoded
    @POST("api/apk/get_allList.php")
    Call<ApiResponse<List<Products>>> getProductsByCode(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/apk/get_allList.php")
    Call<SimpleResult> getServiceAuthority(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/apk/get_allList.php")
    Call<ApiResponse<ServiceInfo>> getServiceInfo(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/apk/get_allList.php")
    Call<ApiResponse<List<Products>>> getServiceList(@FieldMap Map<String, String> params);


    @FormUrlEncoded
    @POST("api/apk/get_allList.php")
    Call<BannerInfo> getBannerInfo(@FieldMap Map<String, String> params);

    /**
     * pay, payStatus and buy share this script and differ only in params and result type.
     */
    @FormUrlEncoded
    @POST("api/dealControl.php")
    Call<PayData> pay(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/dealControl.php")
    Call<SimpleResult> payStatus(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/dealControl.php")
    Call<SimpleResult> buy(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/yzm/getCode.php")
    Call<SimpleResult> getImgCode(@Field("op_type") String op_type, @Field("time") String time, @Field("mobile") String mobile, @Field("operation") String operation, @Field("sign") String sign);

    @POST("api/apk/ModifyAvatar.php")
    Call<SimpleResult> upload(@Body MultipartBody multipartBody);

    @FormUrlEncoded
    @POST("api/apk/ModifyNickname.php")
    Call<BaseEncryptData> changeNickname(@FieldMap Map<String, String> param);

    @FormUrlEncoded
    @POST("api/apk/client_login.php")
    Call<BaseEncryptData> checkLogin(@FieldMap Map<String, String> param);

    /**
     * The static query "?2" stays part of the URL. This call therefore reaches usersControl.php
     * with that query string, while bindWeChat and the other methods on the same script send none.
     */
    @FormUrlEncoded
    @POST("api/usersControl.php?2")
    Call<BaseEncryptData> getKeysInfo(@FieldMap Map<String, String> param);

    @FormUrlEncoded
    @POST("api/apk/get_keyboard_diy_bg.php")
    Call<ApiResponse<List<VkeyboardBgBean>>> getDiyKeyboardBg(@FieldMap Map<String, String> param);

    @FormUrlEncoded
    @POST("api/apk/pageShare.php")
    Call<SimpleResult> pageShare(@FieldMap Map<String, String> param);

    @FormUrlEncoded
    @POST("api/shop/about_us.php")
    Call<RecommendApp> getCommendApps(@Field("op") String op, @Field("time") String time, @Field("mark") String mark);


    @FormUrlEncoded
    @POST("api/apk/novice_guide.php")
    Call<BaseEncryptData> isShowNoviceGuide(@FieldMap Map<String, String> param);

    @FormUrlEncoded
    @POST("api/usersControl.php")
    Call<BaseEncryptData> confrimPurtforward(@FieldMap Map<String, String> param);

    @FormUrlEncoded
    @POST("api/usersControl.php")
    Call<BaseEncryptData> putforwardState(@FieldMap Map<String, String> param);

    @FormUrlEncoded
    @POST("api/apk/resetSafetyCode.php")
    Call<SimpleResult> setSafetyCodeState(@FieldMap Map<String, String> param);

    @FormUrlEncoded
    @POST("api/apk/getSafetyCode.php")
    Call<ApiResponse<SafetyCodeRestBean>> getSafetyCodeRestData(@FieldMap Map<String, String> param);

    @FormUrlEncoded
    @POST("api/apk/delMsg.php")
    Call<SimpleResult> delMsg(@FieldMap Map<String, String> param);


    @FormUrlEncoded
    @POST("api/apk/clientControl.php")
    Call<ApiResponse<SwitchControlBean>> getSwitchControl(@FieldMap Map<String, String> param);

    /**
     * Same script as getKeysInfo, but with the static query "?4" instead of "?2".
     */
    @FormUrlEncoded
    @POST("api/usersControl.php?4")
    Call<BaseEncryptData> getMyKeyboardList(@FieldMap Map<String, String> param);

    @FormUrlEncoded
    @POST("api/apk/get_evaluate_reason.php")
    Call<ApiResponse<List<ScoreReason>>> getScoreReson(@FieldMap Map<String, String> param);
}
