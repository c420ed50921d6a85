/*
 * Declares the Retrofit service for the main backend; every method is a form-encoded POST whose
 * path is resolved against BASE_URL and whose fields come from the given map or arguments. Methods
 * returning Observable<Response<T>> need an RxJava call adapter and send the request when
 * subscribed. Methods returning Call are run with execute or enqueue, and a Call instance can run
 * only once. Retrofit rejects a null field map, or a null key or value in it, with
 * IllegalArgumentException. Nothing here checks the contents of the parameters.
 */
package com.fenreren.cloud.net.api;

import com.fenreren.cloud.app.serviceinfo.scorsystem.bean.UsedServerInfo;
import com.fenreren.cloud.app.testserver.bean.SelectedIdcData;
import com.fenreren.cloud.app.testserver.bean.TestServerInfoNew;
import com.fenreren.cloud.bean.BaseEncryptData;
import com.fenreren.cloud.bean.Connect;
import com.fenreren.cloud.bean.MoreOpenServerBean;
import com.fenreren.cloud.bean.ProductCode;
import com.fenreren.cloud.bean.QueueInfo;
import com.fenreren.cloud.bean.ServerReleaseBean;
import com.fenreren.cloud.bean.SimpleResult;
import com.fenreren.cloud.bean.TestDelayServerData;
import com.fenreren.cloud.bean.TouristsAccount;
import com.fenreren.cloud.bean.UsableIdc;
import com.fenreren.cloud.bean.UseServiceInfo;
import com.fenreren.cloud.bean.UserSettingData;
import com.fenreren.cloud.bean.UserSettingInfo;
import com.fenreren.cloud.data.io.connect.IpResBean;
import com.fenreren.cloud.mode.ApiResponse;
import com.fenreren.cloud.mode.RetrofitUtil;
import com.fenreren.cloud.net.response.Response;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * 基础请求处理类
 */
public interface BaseApi {

    /**
     * As an interface field this is static final. It is read from RetrofitUtil once, when BaseApi
     * is first initialized, so later URL changes there are not seen here.
     */
    String BASE_URL = RetrofitUtil.getApiUrl();


    /**
     * 连接数据信息
     */
    @FormUrlEncoded
    @POST("api/index.php/client/client_getIP")
    Observable<Response<IpResBean>> getIp(@FieldMap Map<String, String> params);

    /**
     * 排队
     */
    @FormUrlEncoded
    @POST("api/index.php/queue/set_queue_assist")
    Observable<Response<Object>> setQueueAssist(@FieldMap Map<String, String> params);

    /**
     * 退出队列排队
     */
    @FormUrlEncoded
    @POST("api/index.php/queue/delete")
    Observable<Response<Object>> cancelQue(@FieldMap Map<String, String> params);

    /**
     * 提交服务器信息
     */
    @FormUrlEncoded
    @POST("api/index.php/user/list_detail_idc_submit")
    Observable<Response<List<SelectedIdcData>>> uploadUseableIdcList(@FieldMap Map<String, String> params);

    /**
     * 获取服务器信息列表
     */
    @FormUrlEncoded
    @POST("api/index.php/user/list_detail_idc")
    Observable<Response<List<TestServerInfoNew>>> getTestServerList(@FieldMap Map<String, String> params);


    /**
     * 获取用户设置
     */
    @FormUrlEncoded
    @POST("api/index.php/user/user_settings")
    Observable<Response<UserSettingInfo>> getUserSettingInfo(@FieldMap Map<String, String> params);

    /**
     * 获取选择的idc列表
     */
    @FormUrlEncoded
    @POST("api/index.php/user/list_idc")
    Call<TestDelayServerData> getServerList(@FieldMap Map<String, String> params);

    /**
     * 保存服务器列表设置
     */
    @FormUrlEncoded
    @POST("api/index.php/user/list_idc_set")
    Call<SimpleResult> setSelectedList(@FieldMap Map<String, String> params);

    /**
     * 自动选择可用服务器
     */
    @FormUrlEncoded
    @POST("api/index.php/user/idc_list_check")
    Call<ApiResponse<UsableIdc>> uploadUsableIdcList(@FieldMap Map<String, String> params);


    /**
     * 获取速度模式设置
     */
    @FormUrlEncoded
    @POST("api/index.php/user/user_speed_mode")
    Call<ApiResponse<UserSettingData>> getAutoSelectIdcMode(@FieldMap Map<String, String> params);

    /**
     * 设置自动选择速度模式
     */
    @FormUrlEncoded
    @POST("api/index.php/user/set_speed_mode")
    Observable<Response<Object>> setSelectIdcMode(@FieldMap Map<String, String> params);

    /**
     * 获取用户使用信息
     */
    @FormUrlEncoded
    @POST("api/index.php/service/list_inuse_service")
    Observable<Response<List<UseServiceInfo>>> getUseServiceInfo(@FieldMap Map<String, String> params);

    /**
     * 保存用户常用的游戏
     */
    @FormUrlEncoded
    @POST("api/index.php/service/add_often_service")
    Call<SimpleResult> addService(@FieldMap Map<String, String> params);


    /**
     * Posts to service/cancel_use_status and returns a plain SimpleResult through a Call, not an
     * Observable.
     */
    @FormUrlEncoded
    @POST("api/index.php/service/cancel_use_status")
    Call<SimpleResult> cancelServer(@FieldMap Map<String, String> params);

    /**
     * The result data is an untyped Object, which the caller must inspect or convert itself.
     */
    @FormUrlEncoded
    @POST("api/index.php/serverMange/exit_server_txt")
    Observable<Response<Object>> getReleaseTxt(@FieldMap Map<String, String> params);

    /**
     * The payload is a list of strings wrapped in ApiResponse, a different envelope from the
     * Response used by the Observable methods.
     */
    @FormUrlEncoded
    @POST("api/index.php/service/check_experience")
    Call<ApiResponse<List<String>>> checkExperience(@FieldMap Map<String, String> params);

    /**
     * Returns UsedServerInfo from server/evaluate_server_info.
     */
    @FormUrlEncoded
    @POST("api/index.php/server/evaluate_server_info")
    Observable<Response<UsedServerInfo>> getUsedServerInfo(@FieldMap Map<String, String> params);

    /**
     * Posts to serverMange/exit_server and parses the result as ServerReleaseBean.
     */
    @FormUrlEncoded
    @POST("api/index.php/serverMange/exit_server")
    Observable<Response<ServerReleaseBean>> releaseServer(@FieldMap Map<String, String> params);

    /**
     * Unlike its neighbours, the body is parsed straight into BaseEncryptData with no Response
     * wrapper.
     */
    @FormUrlEncoded
    @POST("api/index.php/serverMange/user_service_status")
    Observable<BaseEncryptData> getServiceState(@FieldMap Map<String, String> params);

    /**
     * The data comes back as Connect.DataBean, whereas the connect_service_by_* methods below
     * return Connect.Meal.
     */
    @FormUrlEncoded
    @POST("api/index.php/service/connect_service_choice")
    Observable<Response<Connect.DataBean>> connect(@FieldMap Map<String, String> params);


    /**
     * Posts to serverMange/restart; only the Response envelope is typed.
     */
    @FormUrlEncoded
    @POST("api/index.php/serverMange/restart")
    Observable<Response<Object>> resetServer(@FieldMap Map<String, String> params);

    /**
     * Posts to service/anliang_confirm and parses the data as MoreOpenServerBean.
     */
    @FormUrlEncoded
    @POST("api/index.php/service/anliang_confirm")
    Observable<Response<MoreOpenServerBean>> anliangConfirm(@FieldMap Map<String, String> params);

    /**
     * Posts to serverMange/switchSystem and types the data as Connect.Meal.
     */
    @FormUrlEncoded
    @POST("api/index.php/serverMange/switchSystem")
    Observable<Response<Connect.Meal>> changeServer(@FieldMap Map<String, String> params);

    /**
     * Returns untyped data from switchSystemText, which pairs by path with changeServer above.
     */
    @FormUrlEncoded
    @POST("api/index.php/serverMange/switchSystemText")
    Observable<Response<Object>> getChangeServerText(@FieldMap Map<String, String> params);

    /**
     * Like the other Observable connect_service_by_* methods, this one yields Connect.Meal.
     */
    @FormUrlEncoded
    @POST("api/index.php/service/connect_service_by_confirm")
    Observable<Response<Connect.Meal>> ensureConnect(@FieldMap Map<String, String> params);


    /**
     * Posts to connect_service_by_timeInterval, and the result is typed as Connect.Meal.
     */
    @FormUrlEncoded
    @POST("api/index.php/service/connect_service_by_timeInterval")
    Observable<Response<Connect.Meal>> enterTimeLenMode(@FieldMap Map<String, String> params);

    /**
     * This is the only connect_service_by_* method that returns a Call with ApiResponse rather
     * than an Observable with Response, so it must be executed or enqueued explicitly.
     */
    @FormUrlEncoded
    @POST("api/index.php/service/connect_service_by_queue")
    Call<ApiResponse<Connect.Meal>> ensureUse(@FieldMap Map<String, String> params);

    /**
     * Posts to service/switchStatus and also yields Connect.Meal.
     */
    @FormUrlEncoded
    @POST("api/index.php/service/switchStatus")
    Observable<Response<Connect.Meal>> switchStatus(@FieldMap Map<String, String> params);

    /**
     * Posts to connect_service_by_anliang and has the same Connect.Meal result shape as
     * ensureConnect.
     */
    @FormUrlEncoded
    @POST("api/index.php/service/connect_service_by_anliang")
    Observable<Response<Connect.Meal>> ensureConsume(@FieldMap Map<String, String> params);


    /**
     * Posts to serverMange/repair_server_connect; the data is untyped.
     */
    @FormUrlEncoded
    @POST("api/index.php/serverMange/repair_server_connect")
    Observable<Response<Object>> doRepairServiceConnect(@FieldMap Map<String, String> params);

    /**
     * Posts to serverMange/queue_assist_cancel, while setQueueAssist above posts to
     * queue/set_queue_assist.
     */
    @FormUrlEncoded
    @POST("api/index.php/serverMange/queue_assist_cancel")
    Observable<Response<Object>> cancelQueueAssistResource(@FieldMap Map<String, String> params);

    /**
     * 创建游客账号
     */
    @FormUrlEncoded
    @POST("api/index.php/user/create_tourists_system")
    Call<TouristsAccount> create_tourists_system(@FieldMap Map<String, String> params);

    /**
     * 用户常用游戏
     * Cmd: /service/list_often_service
     */
    @FormUrlEncoded
    @POST("api/index.php/service/list_often_service")
    Observable<Response<List<ProductCode>>> getOfenUsedProducts(@FieldMap Map<String, String> param);


    /**
     * 注销账号
     */
    @FormUrlEncoded
    @POST("api/index.php/user/login_out")
    Observable<Response<Object>> loginOut(@FieldMap Map<String, String> param);


    /**
     * 获取队列信息
     */
    @FormUrlEncoded
    @POST("api/index.php/queue/fetch_user_queue")
    Observable<Response<QueueInfo>> getQueueInfo(@FieldMap Map<String, String> params);

    /**
     * 加入队列
     */
    @FormUrlEncoded
    @POST("api/index.php/queue/insert")
    Observable<Response<Connect.QueBean>> joinQue(@FieldMap Map<String, String> params);

    /**
     * The path abtest.php has no api/index.php prefix. The first argument sets the Accept-Encoding
     * header per call, and setting it by hand stops OkHttp from decompressing the response
     * transparently. The second argument is sent as the single form field action, and the body is
     * read as a String.
     */
    @FormUrlEncoded
    @POST("abtest.php")
    Call<String> test(@Header("Accept-Encoding") String header, @Field("action") String params);
}
