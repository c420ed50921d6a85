/*
 * Declares the Retrofit endpoints for the server side of a session, covering setup, connection,
 * queueing, confirmation, repair and release, along with speed tests and time checks. Each method
 * returns an RxJava Observable of Response wrapping a typed payload. With an RxJava 2 call
 * adapter, the request is sent only when that Observable is subscribed, and each new subscription
 * sends it again. BASE_URL in the companion is read once from RetrofitUtil during initialization
 * and stays fixed afterwards.
 */
package com.fenreren.cloud.api.connection

import com.fenreren.cloud.data.io.connection.DurationAndBeanRes
import com.fenreren.cloud.data.io.connection.DurationCheckRes
import com.fenreren.cloud.data.io.connection.ExitServerMsgRes
import com.fenreren.cloud.data.io.connection.LogoutServiceRes
import com.fenreren.cloud.data.io.connection.ParamsPubReq
import com.fenreren.cloud.data.io.connection.QueueInfoRes
import com.fenreren.cloud.data.io.connection.ServerConnectionRes
import com.fenreren.cloud.data.io.connection.ServerInitRes
import com.fenreren.cloud.data.io.connection.ServerQueueConfirmRes
import com.fenreren.cloud.data.io.connection.ServerReplaceRes
import com.fenreren.cloud.data.io.connection.ServerRestart
import com.fenreren.cloud.data.io.connection.ServerSwitchRes
import com.fenreren.cloud.data.io.connection.ServerTimeoutRes
import com.fenreren.cloud.data.io.connection.SpeedListRes
import com.fenreren.cloud.data.io.connection.SpeedSetRes
import com.fenreren.cloud.mode.RetrofitUtil
import com.fenreren.cloud.net.response.Response

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query

interface BcApi {
    /**
     * Description:
     * 服务器初始化
     */
    @GET("/v1/provider/server_init")
    fun serverInit(
        @Query("product_code") product_code: String,
        @Query("param_pub") param_pub: String
    ): Observable<Response<ServerInitRes>>

    //---------------------------------------- 获取连接哭信息 ----------------------------------------

    /**
     * Description:
     * 获取连接服务器数据
     */
    @GET("/v1/provider/server_connection")
    fun serverConnection(
        @Query("product_code") product_code: String,
        @Query("param_pub") param_pub: String
    ): Observable<Response<ServerConnectionRes>>

    //---------------------------------------- 游戏启动处理 ----------------------------------------

    /**
     * Description:
     * 释放当前连接
     */
    @FormUrlEncoded
    @POST("/v1/provider/release_connect")
    fun releaseConnect(
        @Field("ser_id") ser_id: String
    ): Observable<Response<Any>>

    /**
     * Description:
     * 处理游戏中异常退出消息
     */
    @GET("/v1/provider/exit_server_msg")
    fun exitServerMsg(
        @Query("c_id") c_id: String,
        @Query("param_pub") param_pub: String
    ): Observable<Response<ExitServerMsgRes>>

    /**
     * Description:
     * 获取服务器管理时间和预约列表
     */
    @GET("/v1/provider/get_statistical_total")
    fun getStatisticalTotal(): Observable<Response<DurationAndBeanRes>>


    //---------------------------------------- 排队处理 ----------------------------------------

    /**
     * Description:
     * 获取排队详情
     */
    @GET("/v1/provider/queue")
    fun queueInfo(
        @Query("param_pub") param_pub: String
    ): Observable<Response<QueueInfoRes>>

    /**
     * Description:
     * 取消排队
     */
    @HTTP(method = "DELETE", path = "/v1/provider/queue", hasBody = true)
    fun cancelQueue(
        @Body param_pub: ParamsPubReq

    ): Observable<Response<Any>>

    /**
     * Description:
     * 获取排队通过结果
     */
    @FormUrlEncoded
    @POST("/v1/provider/server_queue_confirm")
    fun serverQueueConfirm(
        @FieldMap params: Map<String, String>
    ): Observable<Response<ServerQueueConfirmRes>>

    /**
     * Description:
     * 确认连接服务器
     */
    @FormUrlEncoded
    @POST("/v1/provider/server_confirm")
    fun serverConfirm(
        @FieldMap params: Map<String, String>
    ): Observable<Response<ServerConnectionRes>>

    /**
     * Description:
     * 重置服务器
     */
    @FormUrlEncoded
    @POST("/v1/provider/server_restart")
    fun serverRestart(
        @Field("c_id") c_id: String,
        @Field("param_pub") param_pub: String
    ): Observable<Response<ServerRestart>>

    /**
     * Description:
     * 游戏体验
     */
    @FormUrlEncoded
    @POST("/v1/provider/server_experience_confirm")
    fun serverExperienceConfirm(
        @FieldMap params: Map<String, String>
    ): Observable<Response<ServerConnectionRes>>

    /**
     * Description:
     *今日无需协助
     */
    @FormUrlEncoded
    @POST("/v1/provider/server_assist_confirm")
    fun serverAssistConfirm(
        @Field("is_rent_account") is_rent_account: String,
        @Field("product_code") product_code: String,
        @Field("c_id") c_id: String,
        @Field("param_pub") param_pub: String
    ): Observable<Response<ServerConnectionRes>>

    /**
     * Description:
     * 注销服务器
     */
    @HTTP(method = "DELETE", path = "/v1/provider/server", hasBody = true)
    fun logoutService(
        @Body param: HashMap<String, String>
    ): Observable<Response<LogoutServiceRes>>

    /**
     * Description:
     * 服务器转换
     */
    @FormUrlEncoded
    @POST("/v1/provider/server")
    fun serverInfo(
        @FieldMap params: HashMap<String, String>
    ): Observable<Response<ServerConnectionRes>>

    /**
     * Description:
     *修复
     */
    @PUT("/v1/provider/server_repair")
    fun repairService(
        @Body params: HashMap<String, String>
    ): Observable<Response<String>>

    /**
     * Description:
     * 服务器替换
     */
    @PUT("/v1/provider/server_replace")
    fun serverReplace(
        @Body params: HashMap<String, String>
    ): Observable<Response<ServerReplaceRes>>


    //--------------------------------------测速相关---------------------------------

    /**
     * Description:
     *获取测试列表
     */
    @GET("/v1/provider/speed")
    fun speedList(
        @Query("product_code") product_code: String,
        @Query("param_pub") param_pub: String
    ): Observable<Response<SpeedListRes>>

    /**
     * Description:
     *  更新服务器测速结果
     */
    @PUT("/v1/provider/speed")
    fun speedSet(
        @Body params: HashMap<String, String>
    ): Observable<Response<SpeedSetRes>>

    //--------------------------------------------------------------------------------

    /**
     * Description:
     *  用户登录业务服务器
     */
    @POST("/v1/member/login_business")
    fun loginBusiness(): Observable<Response<Any>>

    /**
     * Description:
     *  更新服务器时间
     */
    @FormUrlEncoded
    @PUT("/v1/provider/server_timeout")
    fun serverTimeout(
        @Field("timeout") timeout: String,
        @Field("param_pub") param_pub: String
    ): Observable<Response<String>>

    /**
     * Description:
     * 查询服务器是否到期
     */
    @GET("/v1/provider/server_timeout")
    fun serverTimeout(
        @Query("param_pub") param_pub: String
    ): Observable<Response<ServerTimeoutRes>>


    /**
     * Description:
     *服务器转换
     */
    @PUT("/v1/provider/server_switch")
    fun severSwitch(
        @Body params: HashMap<String, String>
    ): Observable<Response<ServerSwitchRes>>

    /**
     * Description:
     *获取游戏时间
     */
    @GET("/v1/provider/duration_check")
    fun durationCheck(
        @Query("product_code") product_code: String,
        @Query("ab_mark") abMark: String
    ): Observable<Response<DurationCheckRes>>

    /**
     * Description:
     *单独设置服务器测速结果
     */
    @PUT("/v1/provider/single_speed")
    fun singleSpeedSet(
        @Body params: HashMap<String, String>
    ): Observable<Response<Any>>

    /**
     * getBcUrl runs during static initialization, the first time BASE_URL is read; an exception
     * from it fails that initialization.
     */
    companion object {

        // @JvmField exposes BASE_URL to Java as a plain static field on BcApi instead of a getter
        // on the companion.
        @JvmField
        val BASE_URL: String = beginBaseUrl()

        // Evaluated once when BASE_URL is initialized, so a later change to what
        // RetrofitUtil.getBcUrl returns does not change BASE_URL.
        private fun beginBaseUrl(): String {
            return RetrofitUtil.getBcUrl()
        }
    }
}
