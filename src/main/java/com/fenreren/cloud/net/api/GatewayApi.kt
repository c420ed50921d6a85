/*
 * Declares the Retrofit endpoints of the gateway service for games, banners, search, tokens,
 * sharing, wallet and profile. Every method except getGameConfig and getGameConfigList returns an
 * RxJava Observable of Response<T>, which sends its request when subscribed. Those two return a
 * Retrofit Call of ApiResponse<T>, which runs only when executed or enqueued. Many paths fix
 * platform_id=2 or version_type=1 in the query string, so callers supply only the varying values.
 * Form endpoints use @FormUrlEncoded with @Field or @FieldMap, while submitComments, uploadFile
 * and modifyUserGameSign send a request body. BASE_URL gives the host that all the relative paths
 * resolve against.
 */
package com.fenreren.cloud.net.api

import com.fenreren.cloud.app.accountassistant.bean.GameConfigAccount
import com.fenreren.cloud.app.accountassistant.bean.GameConfigList
import com.fenreren.cloud.app.accountassistant.bean.StatusBean
import com.fenreren.cloud.bean.BannerList
import com.fenreren.cloud.bean.FileUrlBean
import com.fenreren.cloud.bean.GameCategoryBean
import com.fenreren.cloud.bean.GameRankBean
import com.fenreren.cloud.bean.GameTypeTagBean
import com.fenreren.cloud.bean.HomeGameBean
import com.fenreren.cloud.bean.HomeModuleList
import com.fenreren.cloud.bean.HomeOrderBean
import com.fenreren.cloud.bean.HomePageTypeBean
import com.fenreren.cloud.bean.HomeTabBean
import com.fenreren.cloud.bean.HotSearchBean
import com.fenreren.cloud.bean.ListBean
import com.fenreren.cloud.bean.MineInfoBean
import com.fenreren.cloud.bean.OvertimeCardBean
import com.fenreren.cloud.bean.ProductCodeBean
import com.fenreren.cloud.bean.QRCodeBean
import com.fenreren.cloud.bean.SearchHintBean
import com.fenreren.cloud.bean.SearchRecommendBean
import com.fenreren.cloud.bean.SearchResultBean
import com.fenreren.cloud.bean.ServiceInfo2
import com.fenreren.cloud.bean.ServiceRecommendBean
import com.fenreren.cloud.bean.ShareTaskBean
import com.fenreren.cloud.bean.SocialOpenStateModel
import com.fenreren.cloud.bean.TokenInfo
import com.fenreren.cloud.bean.WalletInfoBean
import com.fenreren.cloud.mode.ApiResponse
import com.fenreren.cloud.mode.RetrofitUtil
import com.fenreren.cloud.net.response.Response
import io.reactivex.Observable
import java.util.HashMap
import okhttp3.MultipartBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Retrofit resolves paths that start with '/' from the host root and ignores any path segment of
 * the base URL. Paths such as v1/... are appended to the base URL's own path instead. The two
 * forms reach the same address only when BASE_URL has no path of its own.
 */
interface GatewayApi {

    companion object {
        @JvmField
        val BASE_URL = RetrofitUtil.getGatewayApi()
    }

    /**
     * 创建连接
     * @param productCode 游戏编码
     */
    @FormUrlEncoded
    @POST("/v1/rtc/submit_member_connect")
    fun submitConnect(
        @Field("product_code") productCode: String,
        @Field("platform_id") platformId: String = "2",
        @Field("innerip") innerIp: String,
    ): Observable<Response<Any>>


    /*获取底部tab*/
    @GET("v1/buttom_menu?platform_id=2&version_type=1")
    fun getBottomTabs(@Query("channel") channel: String): Observable<Response<HomeTabBean>>

    /*获取周边游戏*/
    @GET("v1/service/game?platform_id=2&version_type=1")
    fun getGameCategory(@Query("channel_name") channel: String): Observable<Response<List<GameCategoryBean>>>

    /*首页游戏列表*/
    @GET("/v1/service?platform_id=2&version_type=1")
    fun getHomePageInfo(
        @Query("service_position") servicePosition: Int? = 1,
        @Query("category_id") categoryId: Int? = 0,
        @Query("channel") channel: String,
        @Query("version_code") version_code: String = "Vbeta_1.5.0",
    ): Observable<Response<HomeModuleList>>

    /*游戏排行榜*/
    @GET("v1/service/rank?platform_id=2&version_type=1")
    fun getGameRank(
        @Query("rank_id") rank_id: String,
        @Query("channel_name") channel: String,
    ): Observable<Response<GameRankBean>>


    /*个人界面信息*/
    @GET("/v1/personal/user_detail?platform_id=2")
    fun getMinePageInfo(@Query("channel_code") channel: String): Observable<Response<MineInfoBean>>

    /* 钱包信息 */
    @GET("/v1/personal/wallet_detail")
    fun getWalletInfo(): Observable<Response<WalletInfoBean>>


    /*游戏配置*/
    @GET("/v1/game")
    fun getGameConfig(@Query("g_mark") gcode: Int): Call<ApiResponse<GameConfigAccount>>

    /**
     * Same request as getGameConfig, but delivered as an Observable of Response rather than a Call
     * of ApiResponse, for reactive callers.
     */
    @GET("/v1/game")
    fun getGameConfigO(@Query("g_mark") gcode: Int): Observable<Response<GameConfigAccount>>

    /*游戏状态*/
    @GET("/v1/game_status")
    fun getGameStatus(@Query("g_mark") gMark: Int): Observable<Response<StatusBean>>

    /*申请游戏,获取可用节点*/
    @FormUrlEncoded
    @POST("/v1/service/product_info/order")
    fun order(@Field("product_info_id") product_info_id: Int): Observable<Response<HomeOrderBean>>

    /*获取游戏服务信息*/
    @GET("/v1/service/product_info/{product_code}")
    fun getProductInfo(
        @Path("product_code") productCode: String,
        @Query("channel") channel: String,
        @Query("platform_id") platformId: String = "2",
    ): Observable<Response<ServiceInfo2>>

    // 获取常用游戏列表
    @GET("/v1/service/often?platform_id=2")
    fun getOftenGame(): Observable<Response<ListBean<HomeGameBean>>>

    /*查询常用游戏信息*/
    @GET("v1/service/product_info/often_info")
    fun getOftenUsedProducts(@Query("product_code") productCode: String): Observable<Response<ProductCodeBean>>

    /**
     * Unlike getOftenUsedProducts, this takes no product code and fixes platform_id=2 in the path.
     */
    @GET("v1/service/product_info/often?platform_id=2")
    fun getOftenProductInfo(): Observable<Response<ProductCodeBean>>

    /*删除评论*/
    @GET("/v1/product/comment/del")
    fun deleteComment(@Query("comment_id") commentId: Int): Observable<Response<Any>>

    /**
     * The fixed show_type=1 in the path and the showType argument are both sent, so the query
     * carries two show_type entries. category_id narrows the banners to one category.
     */
    @GET("/v1/banner?platform_id=2&show_type=1")
    fun getGameBanner(
        @Query("position") position: Int,
        @Query("show_type") showType: Int,
        @Query("channel") channel: String,
        @Query("category_id") category_id: Int,
    ): Observable<Response<BannerList>>

    /**
     * Differs from getGameBanner only in sending ab instead of category_id; show_type is likewise
     * sent both fixed and from showType.
     */
    @GET("/v1/banner?platform_id=2&show_type=1")
    fun getHomeBanner(
        @Query("position") position: Int,
        @Query("show_type") showType: Int,
        @Query("channel") channel: String,
        @Query("ab") ab: String,
    ): Observable<Response<BannerList>>

    /*首页悬浮窗*/
    @GET("/v1/banner?platform_id=2&show_type=2")
    fun getHomeSuspendBanner(@Query("channel") channel: String): Observable<Response<BannerList>>

    /**
     * show_type=3 is fixed in the path, so callers pass only channel and ab.
     */
    @GET("/v1/banner?platform_id=2&show_type=3")
    fun getHomeDialogBanner(
        @Query("channel") channel: String,
        @Query("ab") ab: String,
    ): Observable<Response<BannerList>>

    /*服务列表悬浮窗*/
    @GET("/v1/banner?platform_id=2&show_type=2&position=2")
    fun getServiceSuspendBanner(@Query("channel") channel: String): Observable<Response<BannerList>>

    /**
     * The device_token is sent as a query parameter.
     */
    @GET("/v1/version/get_type")
    fun getHomepageType(@Query("device_token") deviceToken: String): Observable<Response<HomePageTypeBean>>

    /**
     * Takes no parameters, so every call asks for the same list.
     */
    @GET("/v1/search/hot_search")
    fun getHotSearch(): Observable<Response<HotSearchBean>>

    /**
     * Two overloads share the token_refresh path. This one sends an empty POST with no fields.
     */
    @POST("/v1/login/token_refresh")
    fun refreshToken(): Observable<Response<TokenInfo>>

    @FormUrlEncoded
    @POST("/v1/login/token_refresh")
    fun refreshToken(
        @Field("Content-Type") tokenType: String,
        @Field("Token") token: String,
    ): Observable<Response<TokenInfo>>

    //超时时间优惠查询
    @GET("/v1/web/act/enable-overtime-coupon")
    fun checkOvertimeStatus(): Observable<Response<Any>>


    /*获取超时优惠卡列表*/
    @GET("/v1/web/act/overtime-coupon-list")
    fun getOvertimeCard(@Query("productcode") productCode: String): Observable<Response<List<OvertimeCardBean>>>

    /**
     * version_code defaults to the fixed string unless the caller passes another, as in
     * getHomePageInfo and getSearchHintList.
     */
    @GET("/v1/search/product")
    fun getGameSearchResult(
        @Query("nick_name") nickName: String,
        @Query("channel") channel: String,
        @Query("version_code") version_code: String = "Vbeta_1.5.0",
    ): Observable<Response<ListBean<SearchResultBean>>>

    /*搜索页推荐热搜*/
    @GET("/v1/search/hot_list")
    fun getSearchRecommendList(): Observable<Response<ListBean<SearchRecommendBean>>>


    /**
     * Takes the same parameters and version_code default as getGameSearchResult and differs only
     * in path and result type. Each call is a separate request.
     */
    @GET("/v1/search/fuzzy")
    fun getSearchHintList(
        @Query("nick_name") nickName: String,
        @Query("channel") channel: String,
        @Query("version_code") version_code: String = "Vbeta_1.5.0",
    ): Observable<Response<ListBean<SearchHintBean>>>

    /**
     * Returns a Call, so nothing is sent until it is executed or enqueued. A Call runs only once;
     * clone() gives a fresh one for a retry.
     */
    @GET("/v1/region")
    fun getGameConfigList(): Call<ApiResponse<GameConfigList>>

    /**
     * Only comment_id is sent; no parameter here chooses between giving and cancelling a like.
     */
    @GET("/v1/product/comment/like")
    fun giveOrCancelLike(@Query("comment_id") commentId: Int): Observable<Response<Any>>

    /**
     * Unlike getScreenshotQrcode1, this sends no explicit Token header and no share_channel.
     */
    @GET("/v1/share/wechat_qrcode")
    fun getScreenshotQrcode(): Observable<Response<QRCodeBean>>

    //获取二维码，分享
    @GET("/v1/share/share_qrcode")
    fun getScreenshotQrcode1(
        @Header("Token") token: String,
        @Query("share_channel") share_channel: Int,
    ): Observable<Response<QRCodeBean>>

    /**
     * Sends the background value as a form field in a PUT request.
     */
    @FormUrlEncoded
    @PUT("/v1/personal/head_background")
    fun putMineTabBg(@Field("background") backgroundPath: String): Observable<Response<Any>>

    @POST("/v1/personal/upload_head_background")
    fun uploadFile(@Body params: MultipartBody): Observable<Response<FileUrlBean>>

    /**
     * Only product_code is added here; compare getRecommendation1, which sets the token and other
     * values per call.
     */
    @GET("/v1/product/settlement/recommendation")
    fun getRecommendation(@Query("product_code") productCode: String): Observable<Response<ServiceRecommendBean>>

    /**
     * Sets the Token header per call and takes platform_id and version_code explicitly rather than
     * from defaults.
     */
    @GET("/v1/product/settlement/recommendation")
    fun getRecommendation1(
        @Header("Token") token: String,
        @Query("platform_id") platformId: String,
        @Query("product_code") productCode: String,
        @Query("version_code") version_code: String,
    ): Observable<Response<ServiceRecommendBean>>

    /**
     * The whole map is serialised by the Retrofit converter as the request body, not as form
     * fields.
     */
    @POST("v1/product/comment")
    fun submitComments(@Body params: Map<String, String?>): Observable<Response<Any>>

    @FormUrlEncoded
    @POST("v1/product/chat_apply")
    fun setChatApply(@FieldMap map: Map<String, String?>): Observable<Response<Any>>

    // 分享任务
    @FormUrlEncoded
    @POST("v1/share/success")
    fun shareTask(@FieldMap map: Map<String, String?>): Observable<Response<ShareTaskBean>>

    // 提现
    @FormUrlEncoded
    @POST("v1/invite/bonus/withdraw")
    fun withdraw(@FieldMap map: Map<String, String?>): Observable<Response<Any>>

    // 社群号码查询
    @GET("v1/social/channel/open")
    fun getSocialOpenState(@Query("channel") channel: String): Observable<Response<SocialOpenStateModel>>

    @FormUrlEncoded
    @POST("v1/dlsite/services/submit_idc_list_delay")
    fun submitIdcDelay(@FieldMap params: Map<String, String?>): Observable<Response<Any>>

    // 推送游戏排队
    @FormUrlEncoded
    @POST("v1/dlsite/services/enter_by_idc_push")
    fun connectServiceByPush(@FieldMap params: Map<String, String?>): Observable<Response<Any>>

    // 修改用户游戏签名
    @POST("v1/user/modify_game_signature")
    fun modifyUserGameSign(@Body params: HashMap<String, String?>): Observable<Response<Any>>
}
