/*
 * Declares the Retrofit endpoints for the account, node, server, queue and service calls; every
 * method is a form-encoded POST that returns an unexecuted Call, which the caller runs with
 * enqueue or execute. All but one take a field map that the caller fills. Callers shown here add
 * an "auth" field computed from the map after the other fields. Replies come back in one of three
 * forms: the ApiResponse wrapper, a SimpleResult, or a dedicated bean such as Connect,
 * TouristsAccount or PayComfirm. Code that reads a result must use the type declared for that
 * endpoint. Relative paths resolve against the base URL of the Retrofit instance that builds this
 * interface, such as RetrofitUtil.createApi.
 */
package com.fenreren.cloud.mode;

import com.fenreren.cloud.app.serviceinfo.scorsystem.bean.UsedServerInfo;
import com.fenreren.cloud.app.testserver.bean.SelectedIdcData;
import com.fenreren.cloud.app.testserver.bean.TestServerDelayData;
import com.fenreren.cloud.bean.BaseEncryptData;
import com.fenreren.cloud.bean.Connect;
import com.fenreren.cloud.bean.LoginBean;
import com.fenreren.cloud.bean.PayComfirm;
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

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * Retrofit's FieldMap rejects a null key or value with an exception when the request is built, so
 * callers must put only non-null strings into the map.
 */
public interface Api {
    /**
     * 登入新的账号
     *
     * @param param
     * @return
     */
    @FormUrlEncoded
    @POST("api/index.php/user/login_app")
    Call<ApiResponse<LoginBean>> login(@FieldMap Map<String, String> param);

    /**
     * 测试延迟
     */
    @FormUrlEncoded
    @POST("api/index.php/user/list_idc")
    Call<TestDelayServerData> getServerList(@FieldMap Map<String, String> params);

    /**
     * 设置选择节点
     */
    @FormUrlEncoded
    @POST("api/index.php/user/list_idc_set")
    Call<SimpleResult> setSelectedList(@FieldMap Map<String, String> params);

    /**
     * 本地连接
     */
    @FormUrlEncoded
    @POST("api/index.php/user/set_idc")
    Call<SimpleResult> changeServer(@FieldMap Map<String, String> params);

    /**
     * 登出账号并且回收未使用服务
     */
    @FormUrlEncoded
    @POST("api/index.php/user/login_out")
    Call<SimpleResult> loginOut(@FieldMap Map<String, String> params);


    /**
     * Returns UserSettingInfo directly, not wrapped in ApiResponse, so success and message checks
     * depend on that bean rather than on ApiResponse.
     */
    @FormUrlEncoded
    @POST("api/index.php/user/user_settings")
    Call<UserSettingInfo> getUserSettingInfo(@FieldMap Map<String, String> params);

    /**
     * Writes the node selection mode through set_speed_mode; getAutoSelectIdcMode below reads it
     * back through user_speed_mode.
     */
    @FormUrlEncoded
    @POST("api/index.php/user/set_speed_mode")
    Call<SimpleResult> setSelectIdcMode(@FieldMap Map<String, String> params);

    /**
     * The mode comes back as UserSettingData inside ApiResponse, so callers check isSuccess before
     * reading the data.
     */
    @FormUrlEncoded
    @POST("api/index.php/user/user_speed_mode")
    Call<ApiResponse<UserSettingData>> getAutoSelectIdcMode(@FieldMap Map<String, String> params);

    /**
     * Posts to idc_list_check and returns a single UsableIdc. This is a different endpoint and
     * result from uploadUseableIdcList, which posts to list_detail_idc_submit and returns a list
     * of SelectedIdcData.
     */
    @FormUrlEncoded
    @POST("api/index.php/user/idc_list_check")
    Call<ApiResponse<UsableIdc>> uploadUsableIdcList(@FieldMap Map<String, String> params);

    /**
     * 应用启动后判断体验券是否可用
     * @return
     */
    @FormUrlEncoded
    @POST("api/index.php/service/check_experience")
    Call<ApiResponse<List<String>>> checkExperience(@FieldMap Map<String,String> param);

    /**
     * 创建游客账号
     */
    @FormUrlEncoded
    @POST("api/index.php/user/create_tourists_system")
    Call<TouristsAccount> create_tourists_system(@FieldMap Map<String,String> param);

    /**
     * 应用启动后获取一些用户粘度数据，如服务器是否未加入队列，有没有付款金额没有确认
     * @return
     */
    @FormUrlEncoded
    @POST("api/index.php/serverMange/user_service_status")
    Call<BaseEncryptData> getServiceState(@FieldMap Map<String,String> param);

    /**
     * 获取ip地址
     */
    @FormUrlEncoded
    @POST("api/index.php/client/client_getIP")
    Call<ApiResponse<String>> getIp(@FieldMap Map<String,String> params);

    /**
     * 获取需要切换体验版期间要列出来显示的文字
     * @return
     */
    @FormUrlEncoded
    @POST("api/index.php/serverMange/switchSystemText")
    Call<SimpleResult> getChangeServerText(@FieldMap Map<String,String> param);

    /**
     * 让服务器切换体验版
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("api/index.php/serverMange/switchSystem")
    Call<ApiResponse<Connect.Meal>> changeserver(@FieldMap Map<String,String> params);

    /**
     * 获取目前在使用的服务的节点信息
     * @return
     */
    @FormUrlEncoded
    @POST("api/index.php/server/evaluate_server_info")
    Call<ApiResponse<UsedServerInfo>> getUsedServerInfo(@FieldMap Map<String,String> param);

    /**
     * 获取正在使用的服务类型和相关信息
     * @return
     */
    @FormUrlEncoded
    @POST("api/index.php/service/list_inuse_service")
    Call<UseServiceInfo> getUseServiceInfo(@FieldMap Map<String,String> param);

    /**
     * 服务器异常时退出服务器
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("api/index.php/serverMange/exit_server")
    Call<ApiResponse<ServerReleaseBean>> releaseServer(@FieldMap Map<String,String> params);

    /**
     * 连接服务器 先走这个
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("api/index.php/service/connect_service_choice")
    Call<Connect> connect(@FieldMap Map<String,String> params);

    /**
     * Inserts the user into the queue and returns a Connect.QueBean. getQueueInfo and cancelQue
     * use the same queue path family to poll the position and to leave the queue.
     */
    @FormUrlEncoded
    @POST("api/index.php/queue/insert")
    Call<ApiResponse<Connect.QueBean>> joinQue(@FieldMap Map<String,String> params);

    /**
     * 获取排队时用户排队状态
     * @return
     */
    @FormUrlEncoded
    @POST("api/index.php/queue/fetch_user_queue")
    Call<ApiResponse<QueueInfo>> getQueueInfo(@FieldMap Map<String,String> param);

    /**
     * 取消排队
     * @return
     */

    @FormUrlEncoded
    @POST("api/index.php/queue/delete")
    Call<SimpleResult> cancelQue(@FieldMap Map<String,String> param);

    /**
     * 获取对应服务类型吗的服务列表
     * @return
     */
    @FormUrlEncoded
    @POST("api/index.php/user/list_detail_idc")
    Call<TestServerDelayData> getTestServerList(@FieldMap Map<String,String> param);

    /**
     * 上传服务列表
     * @return
     */
    @FormUrlEncoded
    @POST("api/index.php/user/list_detail_idc_submit")
    Call<ApiResponse<List<SelectedIdcData>>> uploadUseableIdcList(@FieldMap Map<String,String> param);

    /**
     * Fetches text from exit_server_txt as a plain SimpleResult; the matching release itself is
     * the separate releaseServer call to exit_server.
     */
    @FormUrlEncoded
    @POST("api/index.php/serverMange/exit_server_txt")
    Call<SimpleResult> getReleaseTxt(@FieldMap Map<String,String> param);

    /**
     * 取消释放闲置服务器
     * @return
     */
    @FormUrlEncoded
    @POST("api/index.php/service/cancel_use_status")
    Call<SimpleResult> cancelServer(@FieldMap Map<String,String> param);

    /**
     * 使用计时版连接
     * @return
     */
    @FormUrlEncoded
    @POST("api/index.php/service/connect_service_by_timeInterval")
    Call<ApiResponse<Connect.Meal>> enterTimeLenMode(@FieldMap Map<String,String> param);

    /**
     * 使用体验版连接
     * @return
     */
    @FormUrlEncoded
    @POST("api/index.php/service/connect_service_by_anliang")
    Call<ApiResponse<Connect.Meal>> ensureConsume(@FieldMap Map<String,String> param);

    /**
     * 使用体验版连接
     * @return
     */
    @FormUrlEncoded
    @POST("api/index.php/service/switchStatus")
    Call<ApiResponse<Connect.Meal>> switchStatus(@FieldMap Map<String,String> param);

    /**
     * 使用包时版连接
     * @return
     */
    @FormUrlEncoded
    @POST("api/index.php/service/connect_service_by_confirm")
    Call<ApiResponse<Connect.Meal>> ensureConnect(@FieldMap Map<String,String> param);

    /**
     * 使用包时版连接
     * @return
     */
    @FormUrlEncoded
    @POST("api/index.php/service/connect_service_by_queue")
    Call<ApiResponse<Connect.Meal>> ensureUse(@FieldMap Map<String,String> param);

    /**
     * 获取常用服务信息
     * @return
     */
    @FormUrlEncoded
    @POST("api/index.php/service/list_often_service")
    Call<ApiResponse<List<ProductCode>>> getOfenUsedProducts(@FieldMap Map<String,String> param);


    /**
     * 新增常用
     * @return
     */
    @FormUrlEncoded
    @POST("api/index.php/service/add_often_service")
    Call<SimpleResult> addService(@FieldMap Map<String,String> param);

    /**
     * Restarts the server through serverMange/restart; only a SimpleResult comes back, so no
     * server state is returned with it.
     */
    @FormUrlEncoded
    @POST("api/index.php/serverMange/restart")
    Call<SimpleResult> resetServer(@FieldMap Map<String,String> param);

    /**
     * Returns PayComfirm unwrapped, unlike the connection calls, which return Connect.Meal inside
     * ApiResponse.
     */
    @FormUrlEncoded
    @POST("api/index.php/service/anliang_confirm")
    Call<PayComfirm> anliangConfirm(@FieldMap Map<String,String> param);

    /**
     * The only method without a field map: it sends one "action" field and sets the
     * Accept-Encoding header from the argument. Retrofit skips a header whose value is null. The
     * path has no api/index.php prefix, so it resolves directly under the base URL.
     */
    @FormUrlEncoded
    @POST("abtest.php")
    Call<String> test(@Header("Accept-Encoding") String head, @Field("action") String action);
}
