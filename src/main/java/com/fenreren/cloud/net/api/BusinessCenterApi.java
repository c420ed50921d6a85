/*
 * Declares the business-center HTTP endpoints as a Retrofit service interface, so each abstract
 * method becomes one request that Retrofit builds from its annotations. Arguments go out as URL
 * query pairs (@Query, @QueryMap), as form fields (@Field, @FieldMap, allowed only with
 * @FormUrlEncoded), or as a request body (@Body) encoded by the converter the Retrofit instance
 * carries. Methods returning Observable or Completable need an RxJava 2 call adapter and send
 * nothing until subscribed; a returned Call must be executed or enqueued by the caller.
 * Completable methods drop the response body. The often-played-game DELETE uses @HTTP with hasBody
 * because @DELETE cannot carry a body.
 */
package com.fenreren.cloud.net.api;

import com.fenreren.cloud.app.bindphone.bean.ReplacePhoneRecord;
import com.fenreren.cloud.app.cancellationaccount.bean.CancelAgreementBean;
import com.fenreren.cloud.app.cancellationaccount.bean.CancellationApplicationBean;
import com.fenreren.cloud.app.cancellationaccount.bean.CancellationSubmitBean;
import com.fenreren.cloud.app.cancellationaccount.bean.CityBean;
import com.fenreren.cloud.app.cancellationaccount.bean.UploadImagesBean;
import com.fenreren.cloud.app.cancellationaccount.bean.UserRechargedBean;
import com.fenreren.cloud.bean.AliPayAvoidPasswordBean;
import com.fenreren.cloud.bean.AliPayAvoidPasswordParams;
import com.fenreren.cloud.bean.BannerBean;
import com.fenreren.cloud.bean.BannerList;
import com.fenreren.cloud.bean.CategoryGameBean;
import com.fenreren.cloud.bean.CommentDetailBean;
import com.fenreren.cloud.bean.CommentStarBean;
import com.fenreren.cloud.bean.CommentsListBean;
import com.fenreren.cloud.bean.ConnectComputerBean;
import com.fenreren.cloud.bean.CreateOrderBean;
import com.fenreren.cloud.bean.DailyCheckAwardBean;
import com.fenreren.cloud.bean.DailyCheckAwardBeanNew;
import com.fenreren.cloud.bean.DailyCheckBean;
import com.fenreren.cloud.bean.DailyCheckBeanNew;
import com.fenreren.cloud.bean.DailyCheckRuleBean;
import com.fenreren.cloud.bean.DurationRankBean;
import com.fenreren.cloud.bean.ExclusiveGameBean;
import com.fenreren.cloud.bean.ExpandArchiveBean;
import com.fenreren.cloud.bean.ExpandDetailBean;
import com.fenreren.cloud.bean.ExpandGoodsBean;
import com.fenreren.cloud.bean.ExpandMallTypeBean;
import com.fenreren.cloud.bean.ExpandMyGoodBean;
import com.fenreren.cloud.bean.ExpandOneKeyBean;
import com.fenreren.cloud.bean.ExpandStartListBean;
import com.fenreren.cloud.bean.FangkuaiAuthBean;
import com.fenreren.cloud.bean.FangkuaiCheckBean;
import com.fenreren.cloud.bean.FileUrlBean;
import com.fenreren.cloud.bean.FreeDurationBean;
import com.fenreren.cloud.bean.GameCategoryBeanNew;
import com.fenreren.cloud.bean.GameRankBeanNew;
import com.fenreren.cloud.bean.GameTypeTagBean;
import com.fenreren.cloud.bean.HomeModuleList;
import com.fenreren.cloud.bean.HomePopAdBean;
import com.fenreren.cloud.bean.HomeTabBean;
import com.fenreren.cloud.bean.HotLive;
import com.fenreren.cloud.bean.HotSearchBean;
import com.fenreren.cloud.bean.ListBean;
import com.fenreren.cloud.bean.MaybeLikeProductBean;
import com.fenreren.cloud.bean.MessageRead;
import com.fenreren.cloud.bean.MineCommentBean;
import com.fenreren.cloud.bean.MineInfoBean;
import com.fenreren.cloud.bean.MineModuleBean;
import com.fenreren.cloud.bean.MinorsCheckBean;
import com.fenreren.cloud.bean.NonMemberBeanNew;
import com.fenreren.cloud.bean.NonmemberBean;
import com.fenreren.cloud.bean.OrderStatusBean;
import com.fenreren.cloud.bean.PayGearTotalBean;
import com.fenreren.cloud.bean.PayUserInfo;
import com.fenreren.cloud.bean.PicFrameBean;
import com.fenreren.cloud.bean.ProductCodeBeanNew;
import com.fenreren.cloud.bean.QualificationInfo;
import com.fenreren.cloud.bean.RealNameConfigBean;
import com.fenreren.cloud.bean.SearchHintBeanNew;
import com.fenreren.cloud.bean.SearchPageBean;
import com.fenreren.cloud.bean.SearchResultBeanNew;
import com.fenreren.cloud.bean.SecretBean;
import com.fenreren.cloud.bean.ServiceInfoNew;
import com.fenreren.cloud.bean.ServiceRecommendedBean;
import com.fenreren.cloud.bean.SocialOpenStateModel;
import com.fenreren.cloud.bean.SteamAccountInfo;
import com.fenreren.cloud.bean.SteamGameInfoBean;
import com.fenreren.cloud.bean.SteamProxyInfo;
import com.fenreren.cloud.bean.SystemMessageListBean;
import com.fenreren.cloud.bean.UpdateInfo;
import com.fenreren.cloud.bean.WalletInfoBean;
import com.fenreren.cloud.bean.WearPicFrameBean;
import com.fenreren.cloud.bean.WebGameUrlBean;
import com.fenreren.cloud.bean.WebUnifiedBean;
import com.fenreren.cloud.data.io.login.DlLoginReq;
import com.fenreren.cloud.data.io.login.DlLoginResult;
import com.fenreren.cloud.mode.RetrofitUtil;
import com.fenreren.cloud.net.response.LoginResponse;
import com.fenreren.cloud.net.response.Response;
import com.fenreren.cloud.net.response.UserResponse;

import io.reactivex.Completable;
import io.reactivex.Observable;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * Api
 */
public interface BusinessCenterApi {

    /**
     * Interface fields are implicitly public static final, so RetrofitUtil.getBusinessCenterApi()
     * runs once, when the interface is first initialized, and later changes to its result are not
     * seen here. When this value is used as a Retrofit base URL, its path must end with "/" or
     * Retrofit rejects it. Relative paths such as "api/my" or "v1/pay/recharge" are then appended
     * to that path, while paths starting with "/", such as "/v1/user/detail", discard it and
     * resolve from the host root.
     */
    String BASE_URL = RetrofitUtil.getBusinessCenterApi();

    /**
     * GLT登录--获取个人信息
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @GET("api/my")
    Observable<UserResponse> gltGetMyInfo();


    /**
     * GLT登录--使用原密码修改新密码
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("api/my/password/old-password")
    Completable gltModifyPasswordByOldPassword(@Body Map<String, String> params);


    /**
     * GLT登录--设置新密码
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("api/my/password")
    Completable gltsetPassword(@Body Map<String, String> params);


    /**
     * GLT登录--发送邮箱验证码
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("api/email/send/code")
    Completable gltsendEmailCode(@Body Map<String, String> params);


    /**
     * GLT登录--发送设置密码的邮箱验证码
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("api/my/password/email-code")
    Completable gltsendPasswordEmailCode(@Body Map<String, String> params);


    /**
     * GLT登录--通过邮箱验证码登录
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("api/email/login")
    Observable<LoginResponse> emailCodeLogin(@Body Map<String, String> params);


    /**
     * GLT登录--通过邮箱和密码登录
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("api/login")
    Observable<LoginResponse> emailPasswordLogin(@Body Map<String, String> params);


    /**
     * GLT&UAC登录--谷歌登录
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("api/google/login")
    Observable<LoginResponse> newGoogleLogin(@Body Map<String, String> params);

    /**
     * GLT&UAC登录--通过token获取用户信息
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @GET("api/user")
    Observable<UserResponse> newgetuser();


    /**
     * GLT&UAC登录--上报设备名信息
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("api/device")
    Observable<ResponseBody> newDeviceLogin(@Body Map<String, Object> params);

    /**
     * GLT&UAC登录--获取用户在线设备列表
     */
    @Headers("Accept: application/json")
    @GET("api/device")
    Observable<ResponseBody> newGetDeviceList(@Query("unique_id") String selfUniqueId);

    /**
     * GLT&UAC登录--获取手机端与指定串流桌面网络连接信息
     */
    @Headers("Accept: application/json")
    @GET("api/device/info")
    Observable<ConnectComputerBean> newGetConnectInfo(@Query("from_unique_id") String selfUniqueId, @Query("to_unique_id") String destUniqueId);

    /**
     * GLT&UAC登录--建立手机端与串流桌面连接
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("api/device/connect")
    Completable newConnectComputer(@Body Map<String, Object> params);

    /**
     * GLT&UAC登录--通知已获取串流桌面端网络连接信息
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @PUT("api/device/online")
    Completable deviceOnline(@Body Map<String, String> params);

    /**
     * GLT&UAC登录--手机端与串流桌面连接建立失败，或断开连接，心跳等
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @PUT("api/device/offline")
    Completable deviceOffline(@Body Map<String, Object> params);

    /**
     * GLT&UAC登录--通知服务器释放串流桌面连接
     */
    @Headers("Accept: application/json")
    @POST("api/device/cancel")
    Completable newCancelStreamingDesktop();

    /**
     * GLT&UAC登录--推流端推送心跳
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("api/transfer/heartbeat")
    Observable<ResponseBody> heartbeat();

    /**
     * GLT&UAC登录--推流端提交反馈
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("api/feedback")
    Observable<ResponseBody> submitFeedback(@Body Map<String, String> params);

    /**
     * GLT&UAC登录--获取动态分辨率档位
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @GET("api/transfer/speed/list")
    Observable<ResponseBody> newGetSpeedList();

    /**
     * GLT&UAC登录--提交动态分辨率档位
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("api/transfer/speed")
    Completable newCommitSpeed(@Body Map<String, String> params);


    /**
     * 获取用户信息
     */
    @GET("/v1/user/detail?platform_id=2")
    Observable<Response<MineInfoBean>> getMinePageInfo(@Query("channel_code") String channelCode);

    /**
     * 获取非会员档位
     */
    @GET("/v1/provider/guide_server")
    Observable<Response<NonMemberBeanNew>> getNonMember();

    /**
     * 获取充值支付码
     */
    @FormUrlEncoded
    @POST("v1/pay/recharge")
    Call<CreateOrderBean> createOrder(@FieldMap Map<String, String> request);

    /**
     * 获取充值支付码
     */
    @FormUrlEncoded
    @POST("v1/pay/recharge")
    Observable<Response<CreateOrderBean.Data>> createOrderNew(@FieldMap Map<String, String> request);


    /**
     *  检查更新
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @GET("api/version")
    Call<UpdateInfo> checkUpdate(@Query("name") String name);

    /**
     * 获取订单状态
     */
    @GET("v1/pay/recharge")
    Call<OrderStatusBean> queryOrderStatus(@Query("paycode") String paycode);

    /**
     * 获取底部导航栏列表
     */
    @GET("v1/buttom_menu?platform_id=2&version_type=1")
    Observable<Response<HomeTabBean>> getBottomTabs(@Query("channel") String channelName,
                                                    @Query("version_code") String versionCode);

    /**
     * 获取游戏bannar分类信息
     */
    @GET("v1/service/category?platform_id=2")
    Observable<Response<ListBean<GameTypeTagBean>>> getGameTypeTags(@Query("channel_name") String channelName,
                                                                    @Query("category_type") String categoryType);

    /**
     * 获取首页bannar列表
     */
    @GET("/v1/common/banner?platform_id=2&show_type=1")
    Observable<Response<BannerList>> getHomeBanner(@Query("position") int position,
                                                   @Query("show_type") int show_type,
                                                   @Query("ab") String abTest,
                                                   @Query("channel") String channel,
                                                   @Query("ab_mark") String ab_mark);

    /**
     * 获取游戏分类bannar列表
     */
    @GET("/v1/common/banner?platform_id=2&show_type=1")
    Observable<Response<BannerList>> getGameBanner(@Query("position") int position,
                                                   @Query("show_type") int show_type,
                                                   @Query("channel") String channel,
                                                   @Query("category_id") int category_id,
                                                   @Query("ab_mark") String ab_mark);

    /**
     * 获取首页首次启动弹窗广告bannar列表
     */
    @GET("/v1/common/banner?platform_id=2&show_type=3")
    Observable<Response<BannerList>> getHomeDialogBanner(@Query("channel") String channel,
                                                   @Query("ab") String abTest,
                                                   @Query("ab_mark") String ab_mark);

    /**
     * 获取启动弹窗网页url
     */
    @GET("v1/banners/home_popup")
    Observable<Response<HomePopAdBean>> getHomePopAd(@Query("platform_id") String platform_id,
                                                     @Query("channel") String channel,
                                                     @Query("is_new") int isNew, @Query("ab_mark") String abMark);

    /**
     * 获取首页悬浮bannar列表
     */
    @GET("/v1/common/banner?platform_id=2&show_type=2")
    Observable<Response<BannerList>> getHomeSuspendBanner(@Query("channel") String channel,
                                                          @Query("ab_mark") String ab_mark);



    /**
     * 获取首页 列表信息
     */
    @GET("/v1/common/services")
    Observable<Response<HomeModuleList>> getHomePageInfo(@Query("platform_id") String pid,
                                                         @Query("service_position") int position,
                                                         @Query("channel") String channelName,
                                                         @Query("version_type") String versionType,
                                                         @Query("version_code") String versionCode,
                                                         @Query("category_id") int category_id,
                                                         @Query("ab_mark") String abMark);


    /**
     * 获取充值用户信息
     */
    @GET("/v1/recharge/member")
    Observable<Response<PayUserInfo>> getPayUserInfo(@Query("platform_id") String pid,
                                                     @Query("ab_mark") String abMark,
                                                     @Query("channel") String channelCode);

    /**
     * 获取用户充值档位
     */
    @GET("/v1/recharge/service/gradient")
    Observable<Response<PayGearTotalBean>> getRechargeGear(@Query("platform_id") String pid,
                                                           @Query("ab_mark") String abMark,
                                                           @Query("vip_status") String vipStatus,
                                                           @Query("channel") String channelCode,
                                                           @Query("service_type") String serviceType);

    /**
     * 获取用户排名榜
     */
    @GET("/v1/common/product/game/used/rank")
    Observable<Response<ListBean<DurationRankBean>>> getServiceUseTimeRank(@Query("product_code") String productCode);

    /**
     * 删除常用游戏
     */
    @HTTP(method = "DELETE", path = "/v1/common/product/game/often", hasBody = true)
    Observable<Response<Object>> deleteOftenGame(@Query("platform_id") String pid,
                                                 @Query("channel") String channel,
                                                 @Body Map<String, String> request);

    /**
     * 获取常用游戏
     */
    @GET("/v1/common/product/game/often")
    Observable<Response<ProductCodeBeanNew>> getOftenPlayGame(@Query("platform_id") String pid,
                                                              @Query("channel") String channel);

    /**
     * 获取服务基础信息
     */
    @GET("v1/common/product/game")
    Observable<Response<ServiceInfoNew>> getServiceBaseInfo(@Query("platform_id") String pid,
                                                            @Query("product_code") String productCode,
                                                            @Query("channel") String channelCode);

    /**
     * 获取服务bannar
     */
    @GET("v1/common/product/game/banner2")
    Observable<Response<ListBean<BannerBean>>> getServiceBanner(@Query("platform_id") String pid,
                                                                @Query("product_code") String productCode,
                                                                @Query("channel") String channelCode,
                                                                @Query("ab_mark") String abMark);

    /**
     * 获取猜你喜欢列表
     */
    @GET("/v1/common/product/maybe_like")
    Observable<Response<MaybeLikeProductBean>> getMaybeLikeProducts(@QueryMap Map<String, String> requestMap);

    /**
     * 获取分类游戏库
     */
    @GET("/v1/common/product/game/lib")
    Observable<Response<CategoryGameBean>> getCategoryGame(@Query("platform_id") String pid,
                                                           @Query("channel") String channelCode,
                                                           @Query("tag_id") int tag_id,
                                                           @Query("page") int page,
                                                           @Query("page_size") int page_size);

    /**
     * 获取游戏排行榜列表
     */
    @GET("/v1/common/product/game/rank")
    Observable<Response<GameRankBeanNew>> getRankGame(@Query("platform_id") String pid,
                                                      @Query("rank_id") String rankId);

    /**
     * 获取服务评论列表
     */
    @GET("/v1/common/product/game/comment")
    Observable<Response<ListBean<CommentsListBean>>> getCommentsList(@Query("platform_id") String pid,
                                                           @Query("product_code") String productCode);

    /**
     * 提交服务评论
     */
    @POST("/v1/common/product/game/comment")
    Observable<Response<Object>> submitComments(@Body Map<String, String> request);

    /**
     * 删除自己对游戏评论
     */
    @GET("/v1/common/product/game/comment_del")
    Observable<Response<Object>> deleteComment(@Query("comment_id") int commentId);

    /**
     * 给评论点赞/取消点赞
     */
    @GET("/v1/common/product/game/comment_like")
    Observable<Response<Object>> giveOrCancelLike(@Query("comment_id") int commentId);

    /**
     * 我的评论详情
     */
    @GET("/v1/common/product/game/member/comment")
    Observable<Response<MineCommentBean>> getMineComment(@Query("platform_id") String pid,
                                                      @Query("product_code") String productCode);

    /**
     * 游戏名称模糊搜索
     */
    @GET("/v1/common/product/game/fuzzy")
    Observable<Response<ListBean<SearchHintBeanNew>>> getFuzzySearchList(@Query("platform_id") String pid,
                                                                      @Query("search_name") String productCode,
                                                                      @Query("channel") String channel);

    /**
     * 精确搜索游戏
     */
    @GET("/v1/common/product/game/search")
    Observable<Response<ListBean<SearchResultBeanNew>>> getSearchGameList(@Query("platform_id") String pid,
                                                                          @Query("search_name") String searchName,
                                                                          @Query("channel") String channel,
                                                                          @Query("username") String username);


    /**
     * 获取服务相似游戏
     */
    @GET("v1/common/product/game/same")
    Observable<Response<ListBean<ServiceRecommendedBean>>> getServiceRecommended(@Query("platform_id") String pid,
                                                                                 @Query("product_code") String productCode,
                                                                                 @Query("channel") String channelCode);

    /**
     * 获取服务直播列表
     */
    @GET("/v1/common/product/game/live")
    Observable<Response<ListBean<HotLive>>> getLiveRecommended(@Query("product_code") String productCode,
                                                               @Query("channel") String channelCode,
                                                               @Query("show_style") String showStyle);

    /**
     * 获取免费时长
     */
    @GET("/v1/provider/get_free_duration")
    Observable<Response<FreeDurationBean>> getFreeDuration(@Query("platform_id") String pid,
                                                           @Query("product_code") String productCode,
                                                           @Query("ab_mark") String abMark);


    /**
     * 游戏搜索热搜词
     */
    @GET("/v1/search/hot_search")
    Observable<Response<HotSearchBean>> getHotSearch();

    /**
     * 获取搜索页游戏分类列表
     */
    @GET("/v1/common/product/game/category")
    Observable<Response<ListBean<GameCategoryBeanNew>>> getGameCategory(@Query("platform_id") String pid,
                                                                        @Query("channel") String channel);

    /**
     * 获取搜索历史记录与导航
     */
    @GET("/v1/common/product/game/recommend")
    Observable<Response<SearchPageBean>> getSearchRecommend(@Query("platform_id") String pid,
                                                            @Query("type") int type);

    /**
     * 游戏预约
     */
    @POST("/v1/common/product/game/bespoke")
    Observable<Response<Object>> orderGame(@Body Map<String, String> requestMap);

    /**
     * 反馈我想玩的游戏
     */
    @FormUrlEncoded
    @PUT("/v1/online_game/feedback")
    Observable<Response<Object>> gameFeedback(@Field("mobile") String mobile,
                                     @Field("game_name") String gameName);


    /**
     * 获取我的服务界面模块
     */
    @GET("/v1/personal/module?platform_id=2")
    Observable<Response<ListBean<MineModuleBean>>> getMinePageModule(@Query("channel") String channelName,
                                                                     @Query("is_vip") String isVip,
                                                                     @Query("ab_mark") String abMark);


    /**
     * 获取独家游戏
     */
    @GET("/v1/common/product/game/exclusive")
    Observable<Response<ExclusiveGameBean>> getExclusiveGame();


    /**
     * 申请加入游戏群聊
     */
    @POST("/v1/common/product/game/chat_apply")
    Observable<Response<Object>> applyGroupChat(@Body Map<String, String> params);


    /**
     * 识别邀请口令
     */
    @FormUrlEncoded
    @POST("v1/invite/pop/up")
    Observable<Response<SecretBean>> identifySecret(@Field("code") String code);

    /**
     * 绑定邀请码
     */
    @FormUrlEncoded
    @POST("v1/invite/bind/code")
    Observable<Response<Object>> bindInviteCode(@FieldMap Map<String, String> bind);

    /**
     * 设置挂机时间
     */
    @PUT("v1/provider/server_timeout")
    Observable<Response<Object>> setHangUpTime(@Body Map<String, String> bind);

    /**
     * 获取挂机时间
     */
    @GET("v1/provider/server_timeout")
    Observable<Response<Object>> getHangUpTime();

    /**
     * 获取实人认证礼包信息
     */
    @GET("/v1/auth/reward_config")
    Observable<Response<RealNameConfigBean>> getRealNameConfig();

    /**
     * 获取任务签到信息
     */
    @GET("v1/activity/checkin")
    Observable<Response<DailyCheckBean>> getDailyCheckList(@Query("platform_id") String platform_id,
                                                           @Query("ab_mark") String abMark,
                                                           @Query("channel") String channel);


    /**
     * 获取任务签到信息
     */
    @GET("/v1/activity/checkin_new")
    Observable<Response<DailyCheckBeanNew>> getDailyCheckNew(@Query("platform_id") String platform_id,
                                                             @Query("ab_mark") String abMark,
                                                             @Query("channel") String channel);

    /**
     * 获取任务规则信息
     */
    @GET("v1/activity/checkin_rule")
    Observable<Response<DailyCheckRuleBean>> getDailyCheckRule();

    /**
     * 每日签到
     */
    @POST("v1/activity/checkin")
    Observable<Response<DailyCheckAwardBean>> doDailyCheck(@Body Map<String, String> request);

    /**
     * 每日签到
     */
    @POST("/v1/activity/checkin_new")
    Observable<Response<DailyCheckAwardBeanNew>> doDailyCheckNew(@Body Map<String, String> request);

    /**
     * 分享任务
     */
    @POST("v1/daily/share_success")
    Observable<Response<Object>> doShareTask();

    /**
     * 分享任务
     */
    @POST("v1/daily/share_success")
    Observable<Response<Object>> doShareTask(@Body Map<String, String> request);

    /**
     * 非会员挽留
     */
    @POST("/v1/activity/coupon/non_member_stay")
    Observable<Response<NonmemberBean>> nonmemberStay();


    /**
     * 检查方块游戏
     */
    @GET("v1/common/block/game/check")
    Observable<Response<FangkuaiCheckBean>> fangKuaiGameCheck(@Query("product_code") String product_code);

    /**
     * 获取周边商城分类列表
     */
    @GET("v1/expand/shop/type_list")
    Observable<Response<ExpandMallTypeBean>> getExpandTypeList();

    /**
     * 获取进入游戏填充进度条数据
     */
    @GET("v1/expand/shop/module_load")
    Observable<Response<ExpandArchiveBean>> loadGameExpandList(@Query("product_code") String product_code);

    /**
     * 获取周边商品详情
     */
    @GET("v1/expand/shop/goods_detail")
    Observable<Response<ExpandDetailBean>> getExpandDetail(@Query("goods_id") String goodsId);

    /**
     * 获取用户新周边列表
     */
    @GET("v1/expand/shop/my_list")
    Observable<Response<ExpandMyGoodBean>> getExpandMyGoods(@QueryMap Map<String, String> request);

    /**
     * 获取新周边商城商品列表
     */
    @GET("v1/expand/shop/goods_list")
    Observable<Response<ExpandGoodsBean>> getExpandGoodsList(@QueryMap Map<String, String> request);



    /**
     * 新周边商城购买商品
     */
    @PUT("v1/expand/shop/buy")
    Observable<Response<Object>> buyExpand(@Body Map<String, String> goodsId);

    /**
     * 新周边商城一键开启或关闭
     */
    @POST("v1/expand/shop/batch_open")
    Observable<Response<ExpandOneKeyBean>> oneKeyOpenOrClose(@Body Map<String, String> jsonObject);

    /**
     * 新周边商城单个开启
     */
    @POST("v1/expand/shop/single_open")
    Observable<Response<Object>> startGame(@Body Map<String, String> goodsId);

    /**
     * 获取社交渠道开启状态
     */
    @GET("v1/social/channel/open")
    Observable<Response<SocialOpenStateModel>> getSocialOpenState(@Query("channel") String org_channel);

    /**
     * 获取用户钱包余额
     */
    @GET("/v1/personal/wallet_detail")
    Observable<Response<WalletInfoBean>> getWalletInfo();

    /**
     * 获取游戏启动时的周边列表
     */
    @GET("v1/expand/shop/startup_list")
    Observable<Response<ExpandStartListBean>> getExpandStartList(@Query("product_code") String product_code);

    /**
     * 获取统一分享信息
     */
    @GET("/v1/share/unified")
    Observable<Response<WebUnifiedBean>> getWebUnified(@Query("product_code") String productCode);

    /**
     * 获取网页游戏地址
     */
    @GET("/v1/h5_game/url")
    Observable<Response<WebGameUrlBean>> getWebGameUrl(@Query("game_id") int game_id);

    /**
     * 获取评论星级统计
     */
    @GET("/v1/common/product/game/comment/total")
    Observable<Response<CommentStarBean>> getCommentStartInfo(@Query("platform_id") String pid,
                                                              @Query("product_code") String productCode);

    /**
     * 获取评论详情
     */
    @GET("/v1/common/product/game/comment/info")
    Observable<Response<CommentDetailBean>> getCommentDetail(@Query("id") int comment_id);

    /**
     * 用户微信登录
     */
    @POST("/v1/login/wx")
    Observable<Response<DlLoginResult>> dlWXLogin(@Body DlLoginReq req);

    /**
     * 用户短信登录
     */
    @POST("/v1/login/sms")
    Observable<Response<DlLoginResult>> dlSMSLogin(@Body DlLoginReq req);

    /**
     * 用户QQ登录
     */
    @POST("/v1/login/qq")
    Observable<Response<DlLoginResult>> dlQQLogin(@Body DlLoginReq req);

    /**
     * 用户一键登录
     */
    @POST("/v1/login/onekey")
    Observable<Response<DlLoginResult>> dlOneKeyLogin(@Body DlLoginReq req);

    /**
     * 用户密码登录
     */
    @POST("/v1/login/password")
    Observable<Response<DlLoginResult>> dlPWLogin(@Body DlLoginReq req);

    /**
     * 获取方块游戏信息
     */
    @GET("v1/common/block/game/info")
    Observable<Response<FangkuaiCheckBean>> getBlockOpenId(@Query("product_code") String product_code);

    /**
     * 获取方块游戏授权地址
     */
    @GET("v1/common/block/game/auth")
    Observable<Response<FangkuaiAuthBean>> getFangkuaiAuthUrl(@Query("service_code") String serviceCode);

    /**
     * 获取免密支付参数
     */
    @GET("/v1/alipay/sign_contract")
    Observable<Response<AliPayAvoidPasswordParams>> getAliPayAvoidPasswordParams();

    /**
     * 查询是否开通免密支付
     */
    @GET("/v1/alipay/rescind")
    Observable<Response<AliPayAvoidPasswordBean>> checkAliPayAvoidPassword();

    /**
     * 解约免密支付
     */
    @POST("/v1/alipay/rescind")
    Observable<Response<Object>> doAvoidPasswordTermination();

    /**
     * 查询用户是否充值过
     */
    @GET("v1/member/is_recharge")
    Observable<Response<UserRechargedBean>> getUserRechargeInfo();

    /**
     * 获取注销协议
     */
    @GET("v1/cancellation/protocol")
    Observable<Response<CancelAgreementBean>> getCancellationAgreement();

    /**
     * 获取地区信息
     */
    @GET("v1/area/all")
    Observable<Response<CityBean>> getCityInfo();

    /**
     * 注销账户提交
     */
    @POST("v1/member/cancellation")
    Observable<Response<CancellationSubmitBean>> submitCancellation(@Body Map<String, String> request);

    /**
     * 获取注销账户申请记录
     */
    @GET("v1/member/cancellation")
    Observable<Response<CancellationApplicationBean>> getCancellationRecord();

    /**
     * 撤销注销申请
     */
    @POST("v1/member/cancellation/rescind")
    Observable<Response<Object>> revokeCancellation(@Body Map<String, String> request);

    /**
     * 获取freeVip替换手机号码申请记录
     */
    @GET("v1/member/replacement")
    Observable<Response<ReplacePhoneRecord>> getReplacementRecord();

    /**
     * 提交freeVip替换手机号码申请
     */
    @POST("v1/member/replacement")
    Observable<Response<Object>> submitReplacement(@Body Map<String, String> request);

    /**
     * 上传freeVip替换手机号码申请照片
     */
    @POST("v1/upload/images")
    Observable<Response<UploadImagesBean>> uploadImages(@Body MultipartBody file);

    /**
     * 上传我的页头部背景图
     */
    @POST("/v1/personal/upload_head_background")
    Observable<Response<FileUrlBean>> uploadFile(@Body MultipartBody file);

    /**
     * 设置我的页头部背景
     */
    @FormUrlEncoded
    @PUT("/v1/personal/head_background")
    Observable<Response<Object>> putMineTabBg(@Field("background") String background);

    /**
     * 获取用户的PC端能力
     */
    @GET("/v1/computer/qualification_info")
    Observable<Response<QualificationInfo>> getQualificationInfo();

    /**
     * 获取系统消息推送
     */
    @GET("/v1/message/list")
    Observable<Response<SystemMessageListBean>> getSystemMessageList(@QueryMap Map<String, String> request);

    /**
     * 消息已读上报
     */
    @GET("/v1/message/read")
    Observable<Response<MessageRead>> readMessage(@QueryMap Map<String, String> request);

    /**
     * 获取头像框列表
     */
    @GET("v1/member/header_frame")
    Observable<Response<WearPicFrameBean>> getPicFrameList();

    /**
     * 获取当前使用头像框
     */
    @GET("v1/member/header_frame/used")
    Observable<Response<PicFrameBean>> getPicFrame();

    /**
     * 保存头像框
     */
    @POST("v1/member/header_frame")
    Observable<Response<Object>> saveFrame(@Body Map<String, String> request);

    /**
     * 获取用户Steam账号信息
     */
    @GET("/v1/steam/user_info")
    Observable<Response<SteamAccountInfo>> getSteamAccountInfo();

    /**
     * 绑定Steam账号
     */
    @FormUrlEncoded
    @PUT("/v1/steam/bind")
    Observable<Response<Object>> bindSteamAccount(@Field("steam_id") String steam_id);

    /**
     * 解绑Steam账号
     */
    @POST("/v1/steam/uhbind")
    Observable<Response<Object>> unBindSteamAccount();

    /**
     * 获取用户Steam游戏库
     */
    @GET("/v1/steam/game_list")
    Observable<Response<SteamGameInfoBean>> getSteamGameInfo(@Query("last_id") String lastId,
                                                             @Query("platform_id") String platformId);

    /**
     * 获取用户Steam游戏库代理链接
     */
    @GET("/v1/steam/proxy")
    Observable<Response<SteamProxyInfo>> getSteamProxyInfo();

    /**
     * 检查青少年模式开关
     */
    @GET("/v1/youth/check")
    Observable<Response<MinorsCheckBean>> checkMinorsSwitch(@Query("type") int mode,
                                                            @Query("channel_code") String channel);
}
