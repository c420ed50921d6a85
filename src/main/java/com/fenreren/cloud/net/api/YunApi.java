/*
 * Declares one server's HTTP endpoints as a Retrofit service interface; Retrofit turns it into a
 * proxy that builds each request from the method's annotations and relative path. Most methods are
 * form-encoded POSTs whose fields come from named parameters or from a map the caller builds. Two
 * methods send multipart bodies and one sends a map serialized as the body. Methods returning Call
 * do nothing until the caller executes or enqueues them, while Observable methods send nothing
 * until subscribed and need an RxJava call adapter on the Retrofit instance. Several methods share
 * one path, so the fields sent decide what the server does.
 */
package com.fenreren.cloud.net.api;

import com.fenreren.cloud.app.accountassistant.bean.GameConfigAccount;
import com.fenreren.cloud.app.accountassistant.bean.SafetyCodeRestBean;
import com.fenreren.cloud.app.serviceinfo.scorsystem.bean.ScoreReason;
import com.fenreren.cloud.app.vkeyboard.bean.VkeyboardBgBean;
import com.fenreren.cloud.bean.BannerInfo;
import com.fenreren.cloud.bean.BaseEncryptData;
import com.fenreren.cloud.bean.MessageData;
import com.fenreren.cloud.bean.ModifyCityBean;
import com.fenreren.cloud.bean.ModifySexBean;
import com.fenreren.cloud.bean.PackCodeCheckBean;
import com.fenreren.cloud.bean.PayData;
import com.fenreren.cloud.bean.Products;
import com.fenreren.cloud.bean.RecommendApp;
import com.fenreren.cloud.bean.ServiceInfo;
import com.fenreren.cloud.bean.SimpleResult;
import com.fenreren.cloud.bean.SwitchControlBean;
import com.fenreren.cloud.bean.UserInfo;
import com.fenreren.cloud.data.io.message.MessageCenterRes;
import com.fenreren.cloud.data.io.verification.VerificationRes;
import com.fenreren.cloud.mode.ApiResponse;
import com.fenreren.cloud.mode.RetrofitUtil;
import com.fenreren.cloud.net.response.Response;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * Paths have no leading slash, so Retrofit resolves them against the base URL's path instead of
 * replacing that path.
 */
public interface YunApi {
    /**
     * Interface fields are implicitly public static final, so getYunApi runs once, when the
     * interface is first initialized, and later changes to what it returns do not show up here.
     */
    String BASE_URL = RetrofitUtil.getYunApi();

    /**
     * 商家账号登陆
     *
     * @return
     */
    @FormUrlEncoded
    @POST("api/apk/login_business.php")
    Call<BaseEncryptData> loginBusiness(@FieldMap Map<String, String> maps);

    /**
     * The three parameters are sent as the form fields op, time and mark, and Retrofit leaves out
     * any that is passed as null.
     */
    @FormUrlEncoded
    @POST("api/shop/about_us.php")
    Call<RecommendApp> getCommendApps(@Field("op") String op, @Field("time") String time, @Field("mark") String mark);

    /**
     * Each map key and value becomes a form field, and Retrofit throws if a FieldMap holds a null
     * key or value.
     */
    @FormUrlEncoded
    @POST("api/apk/clientControl.php")
    Observable<Response<SwitchControlBean>> getSwitchControl(@FieldMap Map<String, String> maps);

    /**
     * This path is shared with getProductsByCode, getServiceInfo, getBannerInfo and
     * getServiceAuthority. Since the path is the same, only the map's fields tell these requests
     * apart, and each method parses the reply into its own type.
     */
    @FormUrlEncoded
    @POST("api/apk/get_allList.php")
    Call<ApiResponse<List<Products>>> getServiceList(@FieldMap Map<String, String> maps);

    /**
     * This method, pay and buy all use the same path. They differ only in the fields the caller
     * puts in the map and in the type the reply is parsed into.
     */
    @FormUrlEncoded
    @POST("api/dealControl.php")
    Call<SimpleResult> payStatus(@FieldMap Map<String, String> maps);

    /**
     * The reply is parsed into PayData rather than SimpleResult, and the map decides which payment
     * action is requested.
     */
    @FormUrlEncoded
    @POST("api/dealControl.php")
    Call<PayData> pay(@FieldMap Map<String, String> maps);

    /**
     * This posts to usersControl.php, which is a different path from userControl.php used by
     * bindPhone and the message methods. The names differ by one letter, so copying a path between
     * methods must keep the right one.
     */
    @FormUrlEncoded
    @POST("api/usersControl.php")
    Call<BaseEncryptData> bindWeChat(@FieldMap Map<String, String> maps);

    /**
     * 客户端通过游戏的id和专业分析等级判断服务是否在营销期
     *
     * @param maps
     * @return
     */
    @FormUrlEncoded
    @POST("api/apk/get_allList.php")
    Observable<Response<List<Products>>> getProductsByCode(@FieldMap Map<String, String> maps);

    /**
     * This returns a single ServiceInfo, while getProductsByCode on the same path expects a list.
     * The map must therefore ask for a reply of the matching shape.
     */
    @FormUrlEncoded
    @POST("api/apk/get_allList.php")
    Observable<Response<ServiceInfo>> getServiceInfo(@FieldMap Map<String, String> maps);

    /**
     * The reply is parsed straight into MessageCenterRes, not wrapped in ApiResponse as
     * getMessageData's reply on the same path is.
     */
    @FormUrlEncoded
    @POST("api/userControl.php")
    Call<MessageCenterRes> newMessageCenter(@FieldMap Map<String, String> maps);

    /**
     * The element type is the nested BannerInfo.BannerInfoDetial, so the reply's data must be a
     * list of those entries.
     */
    @FormUrlEncoded
    @POST("api/apk/get_allList.php")
    Observable<Response<List<BannerInfo.BannerInfoDetial>>> getBannerInfo(@FieldMap Map<String, String> maps);

    /**
     * modify_birth_city  修改生日、城市
     * modify_user_gender 修改性别
     */
    @FormUrlEncoded
    @POST("v1/user/modify_birth_city")
    Observable<Response<ModifyCityBean>> modifyUserCity(@FieldMap Map<String, String> maps);

    /**
     * With no FormUrlEncoded, the configured converter writes the whole map as the request body
     * instead of as form fields, unlike modifyUserCity. Because the values are Object, non-string
     * values reach the converter as they are.
     */
    @POST("v1/user/modify_user_gender")
    Observable<Response<ModifySexBean>> modifyUserSex(@Body Map<String, Object> maps);

    /**
     * 查询申明
     *
     * @param maps
     * @return
     */
    @FormUrlEncoded
    @POST("api/apk/get_prompt_info.php")
    Observable<BaseEncryptData> getPrompt(@FieldMap Map<String, String> maps);

    /**
     * 用户修改昵称
     *
     * @return
     */
    @FormUrlEncoded
    @POST("api/apk/ModifyNickname.php")
    Observable<BaseEncryptData> changeNickname(@FieldMap Map<String, String> map);

    /**
     * 获取用户信息
     *
     * @return
     */
    @FormUrlEncoded
    @POST("api/tech/userdetail.php")
    Observable<Response<UserInfo>> getUserInfo(@Field("uname") String uname, @Field("pwd") String pwd);

    /**
     * 退出登录
     */
    @FormUrlEncoded
    @POST("api/tech/app_logout.php")
    Observable<Response<Object>> loginOut(@FieldMap Map<String, String> maps);

    /**
     * 获取验证码
     */
    @FormUrlEncoded
    @POST("api/smsCtrl.php")
    Observable<Response<Object>> getVerifyCode(@Field("mobile") String mobile, @Field("type") String type, @Field("validate_code") String validate_code, @Field("sign") String sign, @Field("auth") String op);

    /**
     * This uses the same path and fields as the Call form of getVerifyCode below, plus msgEvent.
     * The parameter named op is sent under the key auth, because the Field annotation sets the
     * key, not the parameter name.
     */
    @FormUrlEncoded
    @POST("api/smsCtrl.php")
    Call<VerificationRes> getVoiceVerifyCode(@Field("msgEvent") String msgEvent, @Field("mobile") String mobile, @Field("type") String type, @Field("validate_code") String validate_code, @Field("sign") String sign, @Field("auth") String op, @Field("msg") String msg);

    /**
     * This overloads the Observable getVerifyCode above by arity: six strings select this Call
     * version with msg, and five select the Observable one.
     */
    @FormUrlEncoded
    @POST("api/smsCtrl.php")
    Call<VerificationRes> getVerifyCode(@Field("mobile") String mobile, @Field("type") String type, @Field("validate_code") String validate_code, @Field("sign") String sign, @Field("auth") String op, @Field("msg") String msg);

    /**
     * 图形验证码获取
     */
    @FormUrlEncoded
    @POST("api/yzm/getCode.php")
    Observable<Response<Object>> getImgCode(@Field("op_type") String op, @Field("time") String time, @Field("mobile") String mobile, @Field("operation") String operation, @Field("sign") String sign);

    /**
     * 绑定手机
     *
     * @return
     */
    @FormUrlEncoded
    @POST("api/userControl.php")
    Call<SimpleResult> bindPhone(@FieldMap Map<String, String> maps);

    /**
     * 绑定邮箱
     */
    @FormUrlEncoded
    @POST("api/apk/email_chg.php")
    Call<SimpleResult> bindEmail(@Field("uname") String uname, @Field("pwd") String pwd, @Field("email") String email);

    /**
     * 账号绑定微信校验验证码
     *
     * @return
     */
    @FormUrlEncoded
    @POST("api/userControl.php")
    Call<SimpleResult> checkVerifyCode(@Field("type") String type, @Field("mobile") String mobile, @Field("yzm") String yzm);

    /**
     * 购买服务
     *
     * @return
     */
    @FormUrlEncoded
    @POST("api/dealControl.php")
    Call<SimpleResult> buy(@FieldMap Map<String, String> maps);

    /**
     * 绑定、更改密码账号密码重置
     *
     * @return
     */
    @FormUrlEncoded
    @POST("api/userControl.php")
    Call<SimpleResult> resetPsw(@FieldMap Map<String, String> maps);

    /**
     * 积分系统评分原因选择界面数据
     *
     * @return
     */
    @FormUrlEncoded
    @POST("api/apk/get_evaluate_reason.php")
    Observable<Response<List<ScoreReason>>> getScoreReson(@FieldMap Map<String, String> maps);

    /**
     * 获取专业分析信誉保障是否可用
     *
     * @return
     */
    @FormUrlEncoded
    @POST("api/apk/get_allList.php")
    Observable<Response<Object>> getServiceAuthority(@FieldMap Map<String, String> maps);

    /**
     * 按键设置云端自定义按键方案
     * 按键微调设置
     * 获取用户已保存预设按键方案
     * 群控请求微调列表
     *
     * @return
     */
    @FormUrlEncoded
    @POST("api/usersControl.php")
    Call<BaseEncryptData> getMyKeyboardList(@FieldMap Map<String, String> maps);

    /**
     * 提现状态识别
     *
     * @return
     */
    @FormUrlEncoded
    @POST("api/usersControl.php")
    Call<BaseEncryptData> putforwardState(@FieldMap Map<String, String> maps);

    /**
     * 确认提现
     *
     * @param maps
     * @return
     */
    @FormUrlEncoded
    @POST("api/usersControl.php")
    Call<BaseEncryptData> confrimPurtforward(@FieldMap Map<String, String> maps);

    /**
     * 上传设备标识
     *
     * @return
     */
    @FormUrlEncoded
    @POST("api/userControl.php")
    Call<SimpleResult> setPushRegisterId(@FieldMap Map<String, String> maps);

    /**
     * 游戏名称、区服别名获取
     *
     * @return
     */
    @GET("api/apk/get_region_list.php")
    Call<ApiResponse<List<GameConfigAccount>>> getGameConfigList();

    /**
     * 获取安全码剩余信息
     *
     * @param maps
     * @return
     */
    @FormUrlEncoded
    @POST("api/apk/getSafetyCode.php")
    Call<ApiResponse<SafetyCodeRestBean>> getSafetyCodeRestData(@FieldMap Map<String, String> maps);

    /**
     * 设置安全码
     *
     * @param maps
     * @return
     */
    @FormUrlEncoded
    @POST("api/apk/resetSafetyCode.php")
    Call<SimpleResult> setSafetyCodeState(@FieldMap Map<String, String> maps);

    /**
     * 验证账号密码
     *
     * @param maps
     * @return
     */
    @FormUrlEncoded
    @POST("api/userControl.php")
    Call<SimpleResult> verifPassword(@FieldMap Map<String, String> maps);

    /**
     * 解除绑定
     * 验证是否是用户绑定码
     *
     * @param maps
     * @return
     */
    @FormUrlEncoded
    @POST("api/userControl.php")
    Observable<Response<PackCodeCheckBean>> checkIsPackCode(@FieldMap Map<String, String> maps);

    /**
     * 获取消息中心数据
     *
     * @param maps
     * @return
     */
    @FormUrlEncoded
    @POST("api/userControl.php")
    Call<ApiResponse<MessageData>> getMessageData(@FieldMap Map<String, String> maps);

    /**
     * 标记消息已读或未读
     *
     * @param maps
     * @return
     */
    @FormUrlEncoded
    @POST("api/userControl.php")
    Call<SimpleResult> readMessageItem(@FieldMap Map<String, String> maps);

    /**
     * 标记消息已读或未读
     * @param maps
     * @return
     */
    @FormUrlEncoded
    @POST("api/userControl.php")
    Call<ApiResponse> signSingleMsgRead(@FieldMap Map<String, String> maps);

    /**
     * 删除消息
     *
     * @param maps
     * @return
     */
    @FormUrlEncoded
    @POST("api/userControl.php")
    Call<SimpleResult> deleteMessageItem(@FieldMap Map<String, String> maps);

    /**
     * 分享应用
     *
     * @return
     */
    @FormUrlEncoded
    @POST("api/apk/pageShare.php")
    Call<SimpleResult> pageShare(@FieldMap Map<String, String> maps);

    /**
     * 获取敲键盘云端自定义键位方案
     *
     * @param maps
     * @return
     */
    @FormUrlEncoded
    @POST("api/apk/get_keyboard_diy_bg.php")
    Call<ApiResponse<List<VkeyboardBgBean>>> getDiyKeyboardBg(@FieldMap Map<String, String> maps);

    /**
     * 判断是否显示新手引导
     *
     * @return
     */
    @FormUrlEncoded
    @POST("api/apk/novice_guide.php")
    Observable<BaseEncryptData> isShowNoviceGuide(@FieldMap Map<String, String> maps);

    /**
     * 前置条件检测是否绑定微信，邮箱，手机一项
     *
     * @return
     */
    @FormUrlEncoded
    @POST("api/usersControl.php")
    Observable<BaseEncryptData> accountBinding(@FieldMap Map<String, String> map);

    /**
     * Like loginBusiness, this returns BaseEncryptData, but it posts to a different login path.
     */
    @FormUrlEncoded
    @POST("api/apk/client_login.php")
    Call<BaseEncryptData> checkLogin(@FieldMap Map<String, String> maps);

    /**
     * This uses the nested MessageData.NotRead type and shares userControl.php with the other
     * message methods, so the map alone asks for the unread count.
     */
    @FormUrlEncoded
    @POST("api/userControl.php")
    Observable<Response<MessageData.NotRead>> getNoReadMsgNum(@FieldMap Map<String, String> maps);

    /**
     * 删除消息数据库
     * @return
     */
    @FormUrlEncoded
    @POST("api/apk/delMsg.php")
    Observable<Response<Object>> delMsg(@FieldMap Map<String, String> maps);


    /**
     * 意见反馈服务
     * @return
     */
    @POST("api/feedback/report.php")
    Observable<Response<Object>> uploadFeedback(@Body MultipartBody multipartBody);

    /**
     * app头像上传
     */
    @POST("api/apk/ModifyAvatar.php")
    Observable<Response<Object>> upload(@Body MultipartBody multipartBody);

    /**
     * 体验券兑换服务
     * @param maps
     * @return
     */
    @FormUrlEncoded
    @POST("api/userControl.php?2")
    Observable<Response<Object>> exchangeCode(@FieldMap Map<String, String> maps);
}
