/*
 * Declares, as a Retrofit service interface, every HTTP call the voice-room client makes to its
 * backend: rooms and seats, groups and bans, gifts, payments, accounts, activities and rankings. A
 * Retrofit instance turns the interface into an implementation. Calling a method only builds a
 * cold RxJava Observable, and each subscription sends one request whose reply the configured
 * converter decodes. Most results come wrapped in DLApiResponse<T>; a few use Response<T> or an
 * unwrapped model. The interface keeps no state and fixes no call order; base URL, converter and
 * call adapter all belong to the Retrofit instance that creates it.
 */
package com.lanvivia.voicemodel.net.api;

import com.lanvivia.voicemodel.model.AdminModel;
import com.lanvivia.voicemodel.model.AgoraTokenModel;
import com.lanvivia.voicemodel.model.BackGroundModel;
import com.lanvivia.voicemodel.model.BannerModel;
import com.lanvivia.voicemodel.model.BattleInfo;
import com.lanvivia.voicemodel.model.BlackListModel;
import com.lanvivia.voicemodel.model.BooleanModel;
import com.lanvivia.voicemodel.model.BuildRoomBean;
import com.lanvivia.voicemodel.model.ChatInfoModel;
import com.lanvivia.voicemodel.model.ChatRoomBuildBean;
import com.lanvivia.voicemodel.model.ChatRoomCodeModel;
import com.lanvivia.voicemodel.model.ChatroomInfos;
import com.lanvivia.voicemodel.model.ChestModel;
import com.lanvivia.voicemodel.model.ConvertModel;
import com.lanvivia.voicemodel.model.ConvertReportModel;
import com.lanvivia.voicemodel.model.CrystalModel;
import com.lanvivia.voicemodel.model.CustomEmoModel;
import com.lanvivia.voicemodel.model.DoubleHitModel;
import com.lanvivia.voicemodel.model.DragonCoinModel;
import com.lanvivia.voicemodel.model.EmoticonModel;
import com.lanvivia.voicemodel.model.EntertainModel;
import com.lanvivia.voicemodel.model.EntryEffectModel;
import com.lanvivia.voicemodel.model.EnvelopeConfig;
import com.lanvivia.voicemodel.model.EnvelopeInfoModel;
import com.lanvivia.voicemodel.model.EnvelopeModel;
import com.lanvivia.voicemodel.model.FansGroupV2Model;
import com.lanvivia.voicemodel.model.FirstRechargeModel;
import com.lanvivia.voicemodel.model.FollowModel;
import com.lanvivia.voicemodel.model.FollowModel2;
import com.lanvivia.voicemodel.model.ForbiddenModel;
import com.lanvivia.voicemodel.model.GameBean;
import com.lanvivia.voicemodel.model.GameConnectInfo;
import com.lanvivia.voicemodel.model.GameGroupModel;
import com.lanvivia.voicemodel.model.GameListModel;
import com.lanvivia.voicemodel.model.GameLiveBean;
import com.lanvivia.voicemodel.model.GangUpCardModel;
import com.lanvivia.voicemodel.model.GiftDomain;
import com.lanvivia.voicemodel.model.GiftGroupConfigModel;
import com.lanvivia.voicemodel.model.GiftModel;
import com.lanvivia.voicemodel.model.GiftTypeInfo;
import com.lanvivia.voicemodel.model.GiftWallModel;
import com.lanvivia.voicemodel.model.GiftWallTypeModel;
import com.lanvivia.voicemodel.model.GroupChatInfoModel;
import com.lanvivia.voicemodel.model.GroupInfoModel;
import com.lanvivia.voicemodel.model.GroupNoticeModel;
import com.lanvivia.voicemodel.model.HomeAttentionModel;
import com.lanvivia.voicemodel.model.HomeRecommendUserModel;
import com.lanvivia.voicemodel.model.HotGameModel;
import com.lanvivia.voicemodel.model.HotValueModel;
import com.lanvivia.voicemodel.model.InfoBean;
import com.lanvivia.voicemodel.model.JoinModel;
import com.lanvivia.voicemodel.model.JoinRoomModel;
import com.lanvivia.voicemodel.model.LiquidationModel;
import com.lanvivia.voicemodel.model.LotteryModel;
import com.lanvivia.voicemodel.model.LuckyOpenResultBean;
import com.lanvivia.voicemodel.model.MallExchangeModel;
import com.lanvivia.voicemodel.model.MallRecordModel;
import com.lanvivia.voicemodel.model.ManagerModel;
import com.lanvivia.voicemodel.model.MineDataInfo;
import com.lanvivia.voicemodel.model.MoneyInitModel;
import com.lanvivia.voicemodel.model.MountBean;
import com.lanvivia.voicemodel.model.MountModel;
import com.lanvivia.voicemodel.model.MyFollowModel;
import com.lanvivia.voicemodel.model.NamingInfo;
import com.lanvivia.voicemodel.model.NamingQueueInfo;
import com.lanvivia.voicemodel.model.NoTalkModel;
import com.lanvivia.voicemodel.model.ObsStatusModel;
import com.lanvivia.voicemodel.model.ObsUrlModel;
import com.lanvivia.voicemodel.model.OpenFanGroupModel;
import com.lanvivia.voicemodel.model.OpenScratchModel;
import com.lanvivia.voicemodel.model.OrderModel;
import com.lanvivia.voicemodel.model.PKRankingModel;
import com.lanvivia.voicemodel.model.PackGiftDomain;
import com.lanvivia.voicemodel.model.PayOrderModel;
import com.lanvivia.voicemodel.model.PayOrderResultModel;
import com.lanvivia.voicemodel.model.PkEndBattleModel;
import com.lanvivia.voicemodel.model.PkRoomModel;
import com.lanvivia.voicemodel.model.RealNameModel;
import com.lanvivia.voicemodel.model.RecommendAnchor;
import com.lanvivia.voicemodel.model.RecommendLiveBean;
import com.lanvivia.voicemodel.model.RecommendMessageModel;
import com.lanvivia.voicemodel.model.RecommendRoomModel;
import com.lanvivia.voicemodel.model.RecommendRoomV3Model;
import com.lanvivia.voicemodel.model.RobotInfoModel;
import com.lanvivia.voicemodel.model.RoomCystalUserInfo;
import com.lanvivia.voicemodel.model.RoomModel;
import com.lanvivia.voicemodel.model.RoomShareGroupModel;
import com.lanvivia.voicemodel.model.RoomTab;
import com.lanvivia.voicemodel.model.RoomThemeModel;
import com.lanvivia.voicemodel.model.ScratchInfoModel;
import com.lanvivia.voicemodel.model.ScratchShopModel;
import com.lanvivia.voicemodel.model.SearchModel;
import com.lanvivia.voicemodel.model.SeatBean;
import com.lanvivia.voicemodel.model.SeatsCrystalModel;
import com.lanvivia.voicemodel.model.ServiceChatRoomModel;
import com.lanvivia.voicemodel.model.SignGiftModel;
import com.lanvivia.voicemodel.model.StarLightRankBean;
import com.lanvivia.voicemodel.model.TabTagModel;
import com.lanvivia.voicemodel.model.UserBean;
import com.lanvivia.voicemodel.model.UserInfo;
import com.lanvivia.voicemodel.model.UserInfoModel;
import com.lanvivia.voicemodel.model.UserLevelModel;
import com.lanvivia.voicemodel.model.VoiceManagerModel;
import com.lanvivia.voicemodel.model.VoiceRoomUsers;
import com.lanvivia.voicemodel.model.WealthRankBean;
import com.lanvivia.voicemodel.model.WhiteListModel;
import com.lanvivia.voicemodel.model.YundouModel;
import com.lanvivia.voicemodel.net.response.DLApiResponse;
import com.lanvivia.voicemodel.net.response.Response;
import com.lanvivia.voicemodel.utils.LoginUtil;
import com.google.gson.JsonElement;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface BaseApi {

    /**
     * 获取语聊房随便唠唠
     */
    @GET("api/base/room/channel/entertainment")
    Observable<DLApiResponse<EntertainModel>> getEntertain(@Query("page") int page, @Query("size") int pageSize);

    /**
     * 获取语聊房随便唠唠的分组
     */
    @GET("api/base/room/channel/entertainmentGroup/category")
    Observable<DLApiResponse<List<TabTagModel>>> getPetTab();

    /**
     * Lists the hot rooms of one game category, paging with the page and size query values. For
     * example, categoryId 7, page 1 and size 20 request
     * api/base/room/channel/gameHotRoom/7?page=1&size=20 relative to the base URL. The result is
     * decoded as EntertainModel, the same type getEntertain and getGroupList use. getHotGame calls
     * the same path without a category segment and decodes HotGameModel instead. Because
     * categoryId is an int, the extra path segment is always numeric.
     */
    @GET("api/base/room/channel/gameHotRoom/{categoryId}")
    Observable<DLApiResponse<EntertainModel>> getHotGameRoom(@Path("categoryId") int categoryId, @Query("page") int page, @Query("size") int pageSize);

    /**
     * Pages the rooms of one entertainment group category, decoded as EntertainModel like
     * getEntertain. getPetTab reads the literal route
     * api/base/room/channel/entertainmentGroup/category. Because categoryId here is an int, a URL
     * built by this method always carries a number in that position and never matches that literal
     * route. The page size goes out under the query name size, not pageSize. Retrofit uses only
     * the annotation values on the wire, so renaming a Java parameter changes nothing, while
     * changing an annotation value changes the request.
     */
    @GET("api/base/room/channel/entertainmentGroup/{categoryId}")
    Observable<DLApiResponse<EntertainModel>> getGroupList(@Path("categoryId") int categoryId, @Query("page") int page, @Query("size") int pageSize);
    /**
     * 获取游戏电台列表
     * gameId ： 游戏id
     * page ： 第几页
     */
    @GET("api/base/game/{gameId}/rooms")
    Observable<DLApiResponse<ServiceChatRoomModel>> getRoomListByGameId(@Path("gameId") int gameId, @Query("page") int page, @Query("size") int pageSize);

    /**
     * 获取推荐列表
     */
    @GET("api/base/out/recommended-room/{gameId}/{roomId}")
    Observable<DLApiResponse<List<RecommendAnchor>>> getRecommended(@Path("gameId") String gameId, @Path("roomId") int roomId);

    /**
     * 获取推荐直播间
     */
    @GET("api/base/recommended-room")
    Observable<DLApiResponse<RecommendLiveBean>> getRecommendLive(@Query("gameId") int gameId, @Query("user_id") int userId);

    /**
     * 上报房间消息内容
     */
    @HTTP(hasBody = true, method = "POST", path = "api/base/content/report")
    Observable<DLApiResponse<Object>> uploadRoomIm(@Body Map<String, String> map);

    /**
     * 校验消息内容
     */
    @FormUrlEncoded
    @POST("api/base/content/validate")
    Observable<DLApiResponse<Object>> validateContent(@Field("content") String content, @Field("roomId") String roomId);

    /**
     * 校验昵称
     */
    @FormUrlEncoded
    @POST("api/base/nickname/validate")
    Observable<DLApiResponse<Object>> validateNickName(@Field("content") String content, @Field("roomId") String roomId);


    /**
     * 上传直播间数据
     */
    @HTTP(hasBody = true, method = "POST", path = "api/data/room/report")
    Observable<DLApiResponse<Object>> uploadRoomLiveData(@Body Map<String, String> map);

    /**
     * 获取房间推荐消息列表
     */
    @GET("api/base/message/{type}")
    Observable<DLApiResponse<List<RecommendMessageModel>>> getRoomRecommendMsgList(@Path("type") int type);


    /**
     * Posts a form body with a single ip field to api/base/live-replay/{roomId}.
     * getGameConnectInfo reads the same path with GET and decodes GameConnectInfo, so writing and
     * reading this data go through one resource addressed by room id. The payload type is Object,
     * so callers can only check the DLApiResponse wrapper and cannot rely on any payload shape. If
     * ip is null, Retrofit leaves the field out, which gives an empty form body rather than a
     * literal null value.
     */
    @FormUrlEncoded
    @POST("api/base/live-replay/{roomId}")
    Observable<DLApiResponse<Object>> uploadGameConnectInfo(@Path("roomId") int roomId, @Field("ip") String ip);

    /**
     * 获取游戏连接信息
     */
    @GET("api/base/live-replay/{roomId}")
    Observable<DLApiResponse<GameConnectInfo>> getGameConnectInfo(@Path("roomId") int roomId);

    /**
     * Sends the room owner's answer to a relay request as a form PUT with user_id and replay
     * fields, both strings passed through as given. Like takeSeat, leaveSeat and the other seat
     * calls, it decodes the reply as a LinkedHashMap from string keys to SeatBean. A LinkedHashMap
     * keeps entries in the order the converter inserts them, so iterating the map follows the
     * order of the keys in the JSON object. audienceRefuseRelay is the audience-side PUT on the
     * users/replay path of the same room.
     */
    @FormUrlEncoded
    @PUT("api/base/rooms/{roomId}/seats/replay")
    Observable<DLApiResponse<LinkedHashMap<String, SeatBean>>> ownerOperateRelayApply(@Path("roomId") int roomId, @Field("user_id") String user_id, @Field("replay") String replay);


    @PUT("api/base/rooms/{roomId}/users/replay")
    Observable<DLApiResponse<Object>> audienceRefuseRelay(@Path("roomId") int roomId);

    /**
     * 获取banner
     */
    @GET("api/base/banner")
    Observable<DLApiResponse<List<BannerModel>>> banner(@Query("bannerRegion") int bannerRegion, @Query("roomTabId") int roomTabId, @Query("roomId") int roomId);

    /**
     * 获取游戏直播间的管理员列表
     */
    @GET("api/base/chatGroup/manager/list")
    Observable<DLApiResponse<ArrayList<ManagerModel>>> getManagerList();

    /**
     * 查询当前用户是否为管理员
     */
    @GET("api/base/chatGroup/manager/exists")
    Observable<DLApiResponse<AdminModel>> initAdmin();

    /**
     * 设置群禁言
     */
    @POST("api/base/chatGroup/forbidden")
    Observable<DLApiResponse<Object>> setNotalk(@Body NoTalkModel model);

    /**
     * 获取全部禁言列表
     */
    @GET("api/base/chatGroup/forbidden/list/{code}")
    Observable<DLApiResponse<ArrayList<ForbiddenModel>>> getNoTalk(@Path("code") String code);

    /**
     * 获取全部禁言列表
     */

    @GET("api/base/chatGroup/forbidden/list/{code}")
    Observable<DLApiResponse<ArrayList<ForbiddenModel>>> getGroupForbiddenList(@Path("code") String code);

    /**
     * 获取游戏直播间信息
     */
    @GET("api/base/officialGroup/{groupCode}/info")
    Observable<DLApiResponse<GroupInfoModel>> getGroupUserInfo(@Path("groupCode") String code, @Query("page") int page, @Query("pageSize") int pageSize);

    /**
     * 获取聊天群信息
     */
    @GET("api/base/chatGroup/info/{groupCode}")
    Observable<DLApiResponse<GroupChatInfoModel>> getGroupInfo(@Path("groupCode") String code);

    /**
     * 校验粉丝团名称
     */
    @POST("api/base/fans/verify")
    Observable<DLApiResponse<Object>> verifyName(@Body Map<String, String> map);

    /**
     * 修改粉丝团名称
     */
    @POST("api/base/fans/modifyGroupName")
    Observable<DLApiResponse<Object>> updateFunName(@Body Map<String, String> map);

    /**
     * 获取专属群成员
     */
    @GET("api/base/fansGroup/{groupCode}/members")
    Observable<DLApiResponse<GroupInfoModel>> getFansInfo(@Path("groupCode") String code, @Query("page") int page, @Query("pageSize") int pageSize);

    /**
     * 删除禁言
     */
    @DELETE("api/base/chatGroup/forbidden/{roomId}/{userId}")
    Observable<DLApiResponse<Object>> cancelGroupForbidden(@Path("roomId") String code, @Path("userId") String userId);

    /**
     * 申请加入游戏群
     */
    @PUT("api/base/officialGroup")
    Observable<DLApiResponse<Object>> joinGameGroup(@Body Map<String, String> map);


    /**
     * 申请加入聊天群
     */
    @PUT("api/base/chatGroup")
    Observable<DLApiResponse<Object>> joinGroup(@Body ChatRoomCodeModel model);

    /**
     * 申请加入专属群
     */
    @PUT("api/base/fansGroup")
    Observable<DLApiResponse<Object>> joinFansChat(@Body Map<String, String> map);

    /**
     * 退出专属群
     */
    @HTTP(hasBody = true, method = "DELETE", path = "api/base/fansGroup")
    Observable<DLApiResponse<Object>> quitFansGroup(@Body Map<String, String> map);

    /**
     * 退出聊天群
     */
    @HTTP(hasBody = true, method = "DELETE", path = "api/base/chatGroup")
    Observable<DLApiResponse<Object>> quitChatRoom(@Body ChatRoomCodeModel model);

    /**
     * 申请加入游戏群
     */
    @PUT("api/base/officialGroup/{groupCode}")
    Observable<DLApiResponse<Object>> joinGroup(@Path("groupCode") String code);

    /**
     * 退出游戏群
     */
    @HTTP(hasBody = true, method = "DELETE", path = "api/base/officialGroup")
    Observable<DLApiResponse<Object>> quitGameGroup(@Body Map<String, String> map);


    /**
     * 房间名广场   获取分类
     */
    @GET("api/base/room/channel/category/top")
    Observable<DLApiResponse<List<RoomTab>>> getVoiceCategory();

    /**
     * 用户上麦
     */
    @PUT("api/base/rooms/{roomId}/seats/{seatId}/take")
    Observable<DLApiResponse<LinkedHashMap<String, SeatBean>>> takeSeat(@Path("roomId") String roomId, @Path("seatId") int seatId);

    /**
     * 观众切换麦位
     */
    @PUT("api/base/rooms/{roomId}/seats/{seatId}/change")
    Observable<DLApiResponse<LinkedHashMap<String, SeatBean>>> switchSeat(@Path("roomId") String roomId, @Path("seatId") int seatId);

    /**
     * Posts a form with room_id to api/base/activity/open-chest and decodes the returned
     * ChestModel. The same path serves three verbs: getChest lists chests with GET, this POST
     * sends a room id, and openChest uses PUT with an extra id segment. Each of the three decodes
     * ChestModel data. Here the room id travels as a String form field. openChest instead takes an
     * int id in the path, which is a different identifier from the room id sent here.
     */
    @FormUrlEncoded
    @POST("api/base/activity/open-chest")
    Observable<DLApiResponse<ChestModel>> upLoadChest(@Field("room_id") String roomId);

    /**
     * 获取宝箱列表
     */
    @GET("api/base/activity/open-chest")
    Observable<DLApiResponse<List<ChestModel>>> getChest();

    /**
     * 开宝箱
     */
    @PUT("api/base/activity/open-chest/{id}")
    Observable<DLApiResponse<ChestModel>> openChest(@Path("id") int id);

    /**
     * 麦位禁麦
     */
    @PUT("api/base/rooms/{roomId}/seats/lock")
    Observable<DLApiResponse<LinkedHashMap<String, SeatBean>>> lockSeat(@Path("roomId") String roomId, @Body Map<String, String> map);

    /**
     * 麦位解禁
     */
    @PUT("api/base/rooms/{roomId}/seats/{seatId}/unlock")
    Observable<DLApiResponse<LinkedHashMap<String, SeatBean>>> unLockSeat(@Path("roomId") String roomId, @Path("seatId") int seatId);


    /**
     * 用户下麦
     */
    @PUT("api/base/rooms/{roomId}/seats/{seatId}/leave")
    Observable<DLApiResponse<LinkedHashMap<String, SeatBean>>> leaveSeat(@Path("roomId") String roomId, @Path("seatId") int seatId, @Body Map<String, String> map);

    /**
     * 主持人下麦
     */
    @PUT("api/base/rooms/{roomId}/type/{type}/seats")
    Observable<DLApiResponse<LinkedHashMap<String, SeatBean>>> ownerLeaveSeat(@Path("roomId") String roomId, @Path("type") String type);

    /**
     * 麦位闭麦
     */
    @PUT("api/base/rooms/{roomId}/seats/{seatId}/mute")
    Observable<DLApiResponse<LinkedHashMap<String, SeatBean>>> muteSeat(@Path("roomId") String roomId, @Path("seatId") int seatId);

    /**
     * 麦位解闭麦
     */
    @PUT("api/base/rooms/{roomId}/seats/{seatId}/unmute")
    Observable<DLApiResponse<LinkedHashMap<String, SeatBean>>> unMuteSeat(@Path("roomId") String roomId, @Path("seatId") int seatId);

    /**
     * 获取观众在线列表
     */
    @GET("api/base/room/usersLookList/v2/{roomId}")
    Observable<DLApiResponse<VoiceRoomUsers>> getVoiceRoomUsers(@Path("roomId") int roomId, @Query("size") int size);


    /**
     * 获取关注列表
     */
    @GET("api/base/my/attentionList")
    Observable<DLApiResponse<MyFollowModel>> getAttentionList(@Query("page") int page, @Query("size") int pageSize);

    /**
     * 获取粉丝列表
     */
    @GET("api/base/my/fansList")
    Observable<DLApiResponse<MyFollowModel>> getFansList(@Query("page") int page, @Query("size") int pageSize);

    /**
     * 分享房间
     */
    @POST("api/base/room/{roomId}/share")
    Observable<DLApiResponse<JsonElement>> share(@Path("roomId") int roomId, @Body HashMap<String, Boolean> body);

    /**
     * 获取聊天背景
     */
    @GET("api/base/background")
    Observable<DLApiResponse<ArrayList<BackGroundModel>>> getBackGround();

    /**
     * 获取房间管理员列表
     */
    @GET("api/base/room-manage/{room_id}")
    Observable<DLApiResponse<ArrayList<VoiceManagerModel>>> getVoiceManagerList(@Path("room_id") int room_id);

    /**
     * 获取房间禁言列表
     */
    @GET("api/base/room/forbidden/list/{roomId}")
    Observable<DLApiResponse<List<ForbiddenModel>>> getRoomForbiddenList(@Path("roomId") String room_id);

    /**
     * 房间禁言
     */
    @POST("api/base/room/forbidden")
    Observable<DLApiResponse<Object>> forbidden(@Body HashMap<String, String> map);

    /**
     * 房间解除禁言
     */
    @DELETE("api/base/room/forbidden/{roomId}/{userId}")
    Observable<DLApiResponse<Object>> cancelRoomForbidden(@Path("roomId") String roomId, @Path("userId") String userId);

    /**
     * 获取房间信息
     */
    @GET("api/base/room/{roomId}/info")
    Observable<DLApiResponse<RoomModel>> getRoomInfo(@Path("roomId") int roomId);

    /**
     * Sets the relay status with a form PUT whose only field, replay_status, is an int. Retrofit
     * turns the int into text, so a value of 1 goes out as replay_status=1. Neither the path nor
     * the body names a room or a user. In contrast, confirmRelay and returnRelayControl both carry
     * the room id in the path. The result is typed Object, so only the DLApiResponse wrapper tells
     * success from failure.
     */
    @FormUrlEncoded
    @PUT("api/base/room/replay")
    Observable<DLApiResponse<Object>> setRelayState(@Field("replay_status") int replay_status);

    @Deprecated
    @PUT("api/base/room/agree/{roomId}/replay/{userId}")
    Observable<DLApiResponse<Object>> confirmRelay(@Path("roomId") int roomId, @Path("userId") String userId);

    @Deprecated
    @PUT("api/base/room/return/{roomId}/replay")
    Observable<DLApiResponse<Object>> returnRelayControl(@Path("roomId") int roomId);

    @POST("api/base/file")
    @Multipart
    Observable<DLApiResponse<JsonElement>> uploadFile(@Part MultipartBody.Part file);

    /**
     * 上报进入房间
     */
    @PUT("api/base/room/{roomId}")
    Observable<DLApiResponse<JsonElement>> uploadJoinRoom(@Path("roomId") int roomId, @Body JoinModel joinModel);

    @DELETE("api/base/room/disband/{roomId}")
    Observable<DLApiResponse<Object>> disbandRoom(@Path("roomId") String roomId);

    /**
     * Updates room data with a PUT to api/base/room whose body is a JoinModel serialized by the
     * converter. uploadJoinRoom sends the same model type to api/base/room/{roomId}, but this path
     * names no room. buildRoom uses POST on this same path to send a BuildRoomBean and decodes
     * ChatRoomBuildBean, so the HTTP verb alone separates the two operations. The result type is
     * Object, so callers learn only success or failure from the DLApiResponse wrapper.
     */
    @PUT("api/base/room")
    Observable<DLApiResponse<Object>> updateRoomInfo(@Body JoinModel joinModel);

    /**
     * 用户获取token
     */
    @POST("api/agora/token")
    Observable<DLApiResponse<AgoraTokenModel>> getAgoraToken(@Body Map<String, String> map);

    /**
     * 用户充值订单
     */
    @POST("api/charge/order")
    Observable<DLApiResponse<OrderModel>> payOrder(@Body PayOrderModel payOrderModel);

    /**
     * 轮询订单
     */
    @GET("api/charge/order/{id}")
    Observable<DLApiResponse<PayOrderResultModel>> loopPayOrder(@Path("id") String id);

    /**
     * 检查是否是首冲
     */
    @GET("api/charge/items/first-charge-activity")
    Observable<DLApiResponse<FirstRechargeModel>> checkFirstRecharge();

    /**
     * 获取刮刮乐的信息
     */
    @GET("api/base/activity/scratch/info")
    Observable<DLApiResponse<ScratchInfoModel>> getScratchInfo();



    /**
     * 用户信息界面获取已关注Item
     */
    @Deprecated
    @GET("api/base/my/homepageAttentionList")
    Observable<DLApiResponse<List<FollowModel.DataBean>>> homepageAttentionList();

    /**
     * 用户信息识别身份
     */
    @POST("api/base/officialGroup/manager/exists")
    Observable<DLApiResponse<Object>> isGroupManager(@Body Map<String, String> map);


    /**
     * 用户信息
     */
    @GET("api/base/users/{id}")
    Observable<DLApiResponse<UserInfoModel>> getUserInfo(@Path("id") String id);

    /**
     * 用户等级
     */
    @GET("api/base/users/{id}/level")
    Observable<DLApiResponse<UserLevelModel>> getUserLevel(@Path("id") String id);


    /**
     * 获取机器人信息
     */
    @GET("api/base/ai/users/{id}")
    Observable<DLApiResponse<RobotInfoModel>> getRobotUserInfo(@Path("id") String id);

    /**
     * 获取游戏直播间的信息
     */
    @GET("api/base/officialGroup/group/{groupCode}/type/{type}")
    Observable<DLApiResponse<ChatInfoModel>> getConversation(@Path("groupCode") String code, @Path("type") int type);

    /**
     * 初始化游戏
     */
    @GET("/api/base/game/{gameId}")
    Observable<DLApiResponse<GameBean>> initGameInfo(@Path(value = "gameId") int id);

    /**
     * 初始化用户信息
     */
    @GET("/api/base/my")
    Observable<DLApiResponse<InfoBean>> initUserInfo();

    /**
     * 初始化充值数据
     */
    @GET("api/charge/items")
    Observable<DLApiResponse<MoneyInitModel>> initRechargeItems();

    /**
     * 退出房间
     */
    @DELETE("api/base/room/{roomId}")
    Observable<DLApiResponse<LiquidationModel>> leaveRoom(@Path("roomId") int roomId);

    /**
     * 添加管理员
     */
    @POST("api/base/room-manage")
    Observable<DLApiResponse<Object>> addManager(@Body Map<String, String> map);

    /**
     * 删除管理员
     */
    @DELETE("api/base/room-manage/{userId}")
    Observable<DLApiResponse<Object>> deleteManager(@Path("userId") int userId);

    /**
     * 获取OBS播放地址
     */
    @GET("api/base/obs/play-url")
    Observable<DLApiResponse<ObsUrlModel>> getObsPlayUrl(@Query("room_id") int room_id);
    /**
     * 保存开黑名片
     */
    @POST("api/base/card/save")
    Observable<DLApiResponse<Object>> addEdit(@Body Map<String, String> map);

    /**
     * 删除开黑名片
     */
    @DELETE("api/base/card/delete/{id}")
    Observable<DLApiResponse<Object>> deleteCard(@Path("id") int id);

    /**
     * 获取开黑名片列表
     */
    @GET("api/base/card")
    Observable<DLApiResponse<List<GangUpCardModel>>> getCardList(@Query("user_id") int userId);

    /**
     * 自定义表情
     */
    @GET("api/base/chatGroup/users/emoji")
    Observable<DLApiResponse<ArrayList<CustomEmoModel>>> getCustomEmo();

    /**
     * 获取表情
     */
    @GET("api/base/emoji")
    Observable<DLApiResponse<ArrayList<EmoticonModel>>> getEmoticon();


    /**
     * 添加自定义表情
     */
    @Multipart
    @POST("api/base/chatGroup/users/emoji/file")
    Observable<DLApiResponse<Object>> addCustomEmo(@Part MultipartBody.Part file);


    /**
     * 删除自定义表情
     */
    @POST("api/base/chatGroup/users/emoji/delete")
    Observable<DLApiResponse<Object>> deleteCustomEmo(@Body Map<String, String> map);

    /**
     * 收藏自定义表情
     */
    @POST("api/base/chatGroup/users/emoji/favorite")
    Observable<DLApiResponse<Object>> favoriteCustomEmo(@Body Map<String, String> map);

    /**
     * 获取幻动信息
     */
    @GET("api/base/my/mount")
    Observable<DLApiResponse<MountBean>> getMountInfo(@Query("user_id") String user_id);

    /**
     * 赠送礼物
     */
    @POST("api/base/my/reward")
    @FormUrlEncoded
    Observable<DLApiResponse<JsonElement>> reward(@FieldMap Map<String, String> map);

    /**
     * 批量赠送礼物
     */
    @POST("api/base/my/rewards")
    Observable<DLApiResponse<JsonElement>> rewards(@Body Map<String, Object> map);

    /**
     * 上报礼物连击
     */
    @POST("api/base/gift-hits")
    Observable<DLApiResponse<DoubleHitModel>> postGiftHit(@Body Map<String, Object> map);

    /**
     * 更新礼物连击
     */
    @PUT("api/base/gift-hits")
    Observable<DLApiResponse<Object>> putGiftHit(@Body Map<String, Object> map);

    /**
     * 获取幻动列表
     */
    @GET("api/base/user-mounts/list")
    Observable<DLApiResponse<MountModel>> getMounts();

    /**
     * 穿戴幻动
     */
    @PUT("api/base/user-mounts/wear")
    Observable<DLApiResponse<Object>> putMount(@Body Map<String, Object> map);

    /**
     * 卸下幻动
     */
    @PUT("api/base/user-mounts/remove")
    Observable<DLApiResponse<Object>> removeMount(@Body Map<String, Object> map);

    /**
     * 上报分享
     */
    @POST("api/base/my/share/{type}")
    Observable<DLApiResponse<Object>> shareUpload(@Path("type") int share_flag);


    /**
     * 聊天大厅推荐列表资料
     */
    @GET("api/base/my/v2/recommendRoomList")
    Observable<DLApiResponse<RecommendRoomModel>> recommendRoomList(@Query("page") int page, @Query("size") int pageSize);

    /**
     * 聊天大厅推荐列表资料v3
     */
    @GET("api/base/my/v3/recommendRoomList")
    Observable<DLApiResponse<RecommendRoomV3Model>> recommendRoomList(@Query("page") int page, @Query("size") int pageSize, @Query("tab") int tab);


    /**
     * 获取所有游戏标签
     */
    @GET("/api/base/game/all/tags")
    Observable<DLApiResponse<List<GameBean>>> getAllGameTags();

    /**
     * 根据游戏Tag获取所有游戏
     */
    @GET("/api/base/game/tags/{type}")
    Observable<DLApiResponse<List<GameBean>>> getGameTags(@Path("type") int tag);

    /**
     * 获取忽略的标签
     */
    @GET("api/base/game/ignore/tags")
    Observable<DLApiResponse<String[]>> getIgnoreTags();

    /**
     * 创建语音间
     */
    @POST("api/base/room")
    Observable<DLApiResponse<ChatRoomBuildBean>> buildRoom(@Body BuildRoomBean buildRoomBean);

    /**
     * 创建直播间
     */
    @POST("api/base/live/room")
    Observable<DLApiResponse<ChatRoomBuildBean>> buildLiveRoom(@Body ChatRoomBuildBean chatRoomBuildBean);

    /**
     * 获取直播标签
     */
    @GET("api/base/home/live-tag")
    Observable<DLApiResponse<GameLiveBean>> getLiveTag();

    /**
     * 获取推荐主播
     */
    @GET("api/base/recommended-anchors")
    Observable<DLApiResponse<HomeRecommendUserModel>> getHomeRecommendUser(@Query("page") int page, @Query("size") int size);

    /**
     * 关注直播间为空获取推荐直播间
     */
    @GET("api/base/homepage/recommended-anchors")
    Observable<DLApiResponse<FollowModel2>> getFollowEmptyData();

    /**
     * 获取个人房间列表
     */
    @GET("api/base/room/persons/list")
    Observable<DLApiResponse<String[]>> getPersonsRoom();

    /**
     * 获取游戏分类
     */
    @GET("api/base/room/channel/game/category")
    Observable<DLApiResponse<List<TabTagModel>>> getTabGame();


    /**
     * 获取游戏房间列表
     */
    @GET("api/base/room/{gameId}")
    Observable<DLApiResponse<ChatroomInfos>> getRoomListDL(@Path("gameId") int gameId, @Query("page") int page);

    /**
     * 热门游戏
     */
    @GET("api/base/room/channel/gameHotRoom")
    Observable<DLApiResponse<HotGameModel>> getHotGame(@Query("page") int page, @Query("size") int size);

    /**
     * 获取房间列表
     */
    @GET("demo/roomlist")
    Observable<ChatroomInfos> getRoomList(@Query("appid") String appid);

    /**
     * 房间内的今日推荐
     */
    @GET("api/base/recommended-anchor-daily")
    Observable<DLApiResponse<List<EntertainModel.Room>>> getToDayRecommend();


    /**
     * 获取房间会话密钥
     */
    @FormUrlEncoded
    @POST("api/data/room/getSessionKey")
    Observable<DLApiResponse<String>> getRoomSessionKey(@Field("timestamp") String timestamp,
                                                        @Field("nonce") String nonce,
                                                        @Field("sign") String sign,
                                                        @Field("room_id") String room_id);

    /**
     * 创建房间时候获取标签
     */
    @GET("api/base/room-tabs")
    Observable<DLApiResponse<ArrayList<RoomTab>>> getRoomTabs();

    /**
     * 获取房间主题
     */
    @GET("api/base/room/roomTheme/{type}")
    Observable<DLApiResponse<RoomThemeModel>> getRoomTheme(@Path("type") int type);

    /**
     * 房间内开启PK
     */
    @PUT("api/base/battle/start-play/{roomId}")
    Observable<DLApiResponse<BattleInfo>> startPK(@Path("roomId") int roomId, @Body Map<String, String> map);

    /**
     * 获取房间热度值
     */
    @GET("api/base/room/hotvalue/{roomId}")
    Observable<DLApiResponse<HotValueModel>> getHotValue(@Path("roomId") int roomId);


    /**
     * Reads a recommended game list with no parameters and decodes it as a list of GameBean, the
     * element type getAllGameTags and getGameTags also use. Those two paths start with a slash and
     * so resolve from the host root. This path has no leading slash and resolves under the base
     * URL's path, so the two agree only when the base URL has no path beyond the host. For
     * example, a base URL path of /v1/ sends this call to /v1/api/base/my/recommendGameList but
     * sends getAllGameTags to /api/base/game/all/tags.
     */
    @GET("api/base/my/recommendGameList")
    Observable<DLApiResponse<List<GameBean>>> recommendGameList();

    /**
     * 背包礼物
     */
    @GET("api/base/gifts-in-pack")
    Observable<DLApiResponse<PackGiftDomain>> getPackGift(@Query("page") int page, @Query("size") int size);

    /**
     * 礼物列表
     */
    @GET("api/base/gift-ext")
    Observable<DLApiResponse<GiftDomain>> getGift(@Query("room_type") String room_type, @Query("page") int page, @Query("size") int size, @Query("room_id") int room_id);

    /**
     * 获取礼物默认分组配置
     */
    @GET("api/base/gift/group")
    Observable<DLApiResponse<List<GiftGroupConfigModel>>> getGiftDefaultGroupConfig(@Query("type") int type);


    /**
     * 是否在黑名单
     */
    @GET("api/base/my/in-black-list")
    Observable<DLApiResponse<BlackListModel>> inBlackList();


    /**
     * 获取与用户的关系信息
     */
    @GET("api/base/my/getUserInfo/{userId}")
    Observable<DLApiResponse<UserBean>> getReleationShip(@Path("userId") String id);


    /**
     * 获取房间红包列表
     */
    @GET("api/base/red-envelope/{roomId}")
    Observable<DLApiResponse<List<EnvelopeModel>>> getEnvelopes(@Path("roomId") int room_id);


    /**
     * 获取红包状态
     */
    @GET("api/base/red-envelope/status/{redEnvelopeId}")
    Observable<DLApiResponse<EnvelopeInfoModel>> getEnvelopeInfo(@Path("redEnvelopeId") int id);


    /**
     * 新手红包
     */
    @GET("api/base/red-envelope/old/{roomId}")
    Observable<DLApiResponse<List<EnvelopeModel>>> getEnvelopeOld(@Path("roomId") int room_id);

    /**
     * 获取新手红包开关
     */
    @GET("api/base/red-envelope/config")
    Observable<DLApiResponse<EnvelopeConfig>> getEnvelopeConfig();

    /**
     * 获取兑换商品列表
     */
    @GET("api/exchange/items")
    Observable<DLApiResponse<ScratchShopModel>> getCommodityList(@Query("shop") String shop);


    /**
     * 领取红包
     */
    @POST("api/base/red-envelope/receive/{redEnvelopeId}")
    Observable<DLApiResponse<Object>> receiveEnvelope(@Path("redEnvelopeId") int id, @Body Map<String, String> map);


    /**
     * 开启红包
     */
    @POST("api/base/red-envelope/start/{redEnvelopeId}")
    Observable<DLApiResponse<Object>> startEnvelope(@Path("redEnvelopeId") int id);


    /**
     * 获取所有房间游戏tag
     */
    @GET("/api/base/game")
    Observable<DLApiResponse<GameListModel.Item>> getAllServiceName();

    /**
     * 获取可以进行搜索的数据
     */
    @GET("api/base/my/search")
    Observable<DLApiResponse<SearchModel>> search(@Query("keyword") String content, @Query("page") int page, @Query("size") int pageSize);

    /**
     * 获取搜索页推荐房间
     */
    @GET("api/base/my/v3/recommendRoomList")
    Observable<DLApiResponse<WhiteListModel>> getSearchData(@Query("room_id") String roomId, @Query("page") int page, @Query("size") int pageSize);

    /**
     * 设置房间密码
     */
    @POST("api/base/room/password/{roomId}")
    Observable<DLApiResponse<Object>> setRoomPwd(@Path("roomId") int roomId, @Body Map<String, String> map);

    /**
     * 取消房间密码
     */
    @DELETE("api/base/room/password/{roomId}")
    Observable<DLApiResponse<Object>> cancelRoomPwd(@Path("roomId") int roomId);

    /**
     * 用户信息界面获取关注数据
     */
    @GET("api/base/homepage/recommended-anchors")
    Observable<DLApiResponse<HomeAttentionModel>> homepageAttentionListNew();

    /**
     * 获取OBS推流状态
     */
    @GET("api/base/obs/status")
    Observable<DLApiResponse<ObsStatusModel>> getObsStatus();

    /**
     * 获取房间麦位
     */
    @GET("api/base/rooms/{roomId}/seats")
    Observable<DLApiResponse<LinkedHashMap<String, SeatBean>>> getRoomSeats(@Path("roomId") String roomId);

    /**
     * 取消关注
     */
    @HTTP(hasBody = true, method = "DELETE", path = "api/base/my/attention")
    Observable<DLApiResponse<Object>> cancelAttention(@Body Map<String, String> map);


    /**
     * 取消关注机器人
     */
    @HTTP(hasBody = true, method = "DELETE", path = "api/base/my/attentionRobot")
    Observable<DLApiResponse<Object>> cancelAttentionRobot(@Body Map<String, String> map);

    /**
     * 关注接口
     */
    @FormUrlEncoded
    @POST("api/base/my/attention")
    Observable<DLApiResponse<Object>> attention(@Field("user_id") String userId);


    /**
     * 关注机器人
     */
    @FormUrlEncoded
    @POST("api/base/my/attentionRobot")
    Observable<DLApiResponse<Object>> attentionRobot(@Field("user_id") String userId);

    /**
     * 获取水晶
     */
    @GET("api/account/crystal")
    Observable<DLApiResponse<CrystalModel>> getCrystal();


    /**
     * 获取云豆
     */
    @GET("api/account/yundou")
    Observable<DLApiResponse<YundouModel>> getYundou();


    /**
     * 获取积分
     */
    @GET("api/account/points")
    Observable<DLApiResponse<Object>> getPoints();

    /**
     * 兑换现金
     */
    @POST("api/account/withdraw")
    Observable<DLApiResponse<Object>> convertMoney(@Body ConvertModel body);


    /**
     * 兑换云豆
     */
    @POST("api/account/withdraw-to-yundou")
    Observable<DLApiResponse<Object>> convertYundou(@Body ConvertModel body);

    /**
     * 兑换水晶
     */
    @POST("api/account/withdraw-to-crystal")
    Observable<DLApiResponse<Object>> exchangeCrystal(@Body Map<String, Object> map);

    /**
     * 龙币转出
     */
    @POST("api/account/transfer-dragon-coin")
    Observable<DLApiResponse<DragonCoinModel>> dragonCoin(@Body Map<String, Object> map);

    /**
     * 用户识别身份
     */
    @GET("api/base/chatGroup/users/{userId}/manager")
    Observable<DLApiResponse<Object>> getUserManager(@Path("userId") String id);

    /**
     * 邀请用户上麦
     */
    @PUT("api/base/rooms/{roomId}/seats/{seatId}/invite/{userId}")
    Observable<DLApiResponse<Object>> uploadMicWhiteList(@Path("roomId") int roomId, @Path("seatId") int seatId, @Path("userId") String userId);

    /**
     * 设置群公告
     */
    @PUT("api/base/fansGroup/proclamation/{groupCode}")
    Observable<DLApiResponse<Object>> setGroupNotice(@Body GroupNoticeModel model, @Path("groupCode") String code);

    /**
     * 判断用户是否已经登录
     */
    @FormUrlEncoded
    @POST("api/apk/client_login.php")
    Observable<DLApiResponse<String>> checkLogin(@FieldMap Map<String, String> params);


    /**
     * 购买刮刮乐
     */
    @PUT("api/base/activity/scratch/buy")
    Observable<DLApiResponse<Object>> buyScratch(@Body Map<String, String> map);

    /**
     * 开启刮刮乐
     */
    @PUT("api/base/activity/scratch/open/{roomId}")
    Observable<DLApiResponse<OpenScratchModel>> openScratch(@Path("roomId") String roomId);




    /**
     * 获取礼物墙分类列表
     */
    @GET("api/base/category/list/{userId}")
    Observable<DLApiResponse<List<GiftWallTypeModel>>> getGiftWallList(@Path("userId") String userID);

    /**
     * 获取礼物墙详情
     */
    @GET("api/base/category/detail/{cid}/{type}/{userId}")
    Observable<DLApiResponse<List<GiftTypeInfo>>> getGiftDetail(@Path("cid") int categoryId, @Path("type") int type, @Path("userId") String userId);


    /**
     * Posts uname and pwd as form fields to api/tech/userdetail.php and decodes the reply as
     * Response<UserInfo>. This is not the DLApiResponse wrapper most methods use, so callers read
     * the result through Response. Retrofit form-encodes both values, so characters such as & or =
     * are escaped and cannot split into extra fields. If a value is null, Retrofit leaves that
     * field out. The path has no leading slash, so it resolves under the base URL's path.
     */
    @FormUrlEncoded
    @POST("api/tech/userdetail.php")
    Observable<Response<UserInfo>> getIsBind(@Field("uname") String userName, @Field("pwd") String pwd);

    @FormUrlEncoded
    @POST("api/index.php/user/login_app")
    Observable<DLApiResponse<LoginUtil.LoginBean>> logInRequest(@FieldMap Map<String, String> map);

    /**
     * 获取冠名麦位申请队列
     */
    @GET("api/base/rooms/applyNamingSeat/{roomId}")
    Observable<DLApiResponse<List<NamingQueueInfo>>> getApplyNamingSeatQueue(@Path("roomId") int roomId);

    /**
     * 获取本场送出的水晶
     */
    @GET("api/base/my/getCurrentSessionGiveAway/{roomId}")
    Observable<DLApiResponse<NamingInfo>> getRoomCrystal(@Path("roomId") int roomId);

    /**
     * 获取房间送水晶的用户
     */
    @GET("api/base/room/usersShow/{roomId}")
    Observable<DLApiResponse<List<RoomCystalUserInfo>>> getRoomCrystalUser(@Path("roomId") int roomId, @Query("size") int size);

    /**
     * 清空房间水晶
     */
    @HTTP(hasBody = true, method = "DELETE", path = "api/base/rooms/clear/{roomId}")
    Observable<DLApiResponse<Object>> cleanCrystal(@Path("roomId") int roomId, @Body Map<String, String> map);

    /**
     * 申请冠名麦位
     */
    @POST("api/base/my/applyNamingSeat/{roomId}")
    Observable<DLApiResponse<Object>> applyNamingSeat(@Path("roomId") int roomId);

    /**
     * 设置群标题
     */
    @PUT("api/base/chatGroup/setTitle/{groupCode}")
    Observable<DLApiResponse<Object>> groupTitleSetting(@Path("groupCode") String groupCode, @Body GroupNoticeModel title);
    /**
     * 获取用户的粉丝团
     */
    @GET("api/base/fansGroup/{userId}")
    Observable<DLApiResponse<Object>> getFansGroup(@Path("userId") String userId);

    /**
     * Queries api/base/my/isWhitelist with a GET that takes no parameters and decodes
     * WhiteListModel. getSearchData decodes the same model type from
     * api/base/my/v3/recommendRoomList. The three-argument recommendRoomList reads that same path
     * and decodes RecommendRoomV3Model instead. As a result, a change to WhiteListModel affects
     * both this call and getSearchData, while the other recommendRoomList keeps its own type.
     */
    @GET("api/base/my/isWhitelist")
    Observable<DLApiResponse<WhiteListModel>> isWhiteList();


    /**
     * 加入粉丝团
     */
    @POST("api/base/my/joinFansGroup")
    Observable<DLApiResponse<OpenFanGroupModel>> joinFansGroup(@Body Map<String, String> map);

    /**
     * 获取群主管理以及名称
     */
    @GET("api/base/fansGroup/{groupCode}/master")
    Observable<DLApiResponse<Object>> getGroupMaster(@Path("groupCode") String groupCode);

    /**
     * 获取粉丝群名称
     */
    @GET("api/base/fans/groupName")
    Observable<DLApiResponse<Object>> getFanGroupName();

    /**
     * 获取粉丝群名称
     */
    @GET("api/base/fans/groupName")
    Observable<DLApiResponse<Object>> getFanGroupName(@Query("roomId") int roomId);

    /**
     * 关注用来区分是否相互关注
     */
    @GET("api/base/fans/getRelationInfo/{userId}/{ownerId}")
    Observable<DLApiResponse<UserBean>> getFansWithOwner(@Path("userId") String userId, @Path("ownerId") String ownerId);

    /**
     * 兑换商城领取产品
     */
    @POST("api/exchange/orders")
    Observable<DLApiResponse<MallExchangeModel>> buyOrders(@Body Map<String, Object> map);

    /**
     * 获取已兑换记录
     */
    @GET("api/exchange/orders")
    Observable<DLApiResponse<MallRecordModel>> getRecord(@Query("page") int page, @Query("size") int pageSize);

    /**
     * 提现记录
     */
    @GET("api/account/withdraw/logs")
    Observable<DLApiResponse<List<ConvertReportModel>>> getRevenueReport(@Query("month") String month);


    /**
     * 获取聊天室code
     */
    @GET("api/base/officialGroup/{gameId}/detail")
    Observable<DLApiResponse<RoomShareGroupModel>> getChatRoomCode(@Path("gameId") String gameId);

    /**
     * 获取游戏群code
     */
    @GET("api/base/officialGroup/{gameId}")
    Observable<DLApiResponse<GameGroupModel>> getGameGroupCode(@Path("gameId") String gameId);

    /**
     * 获取麦位水晶显示
     */
    @POST("api/base/seats/getCrystalShow/{roomId}")
    Observable<DLApiResponse<List<SeatsCrystalModel>>> getSeatsCrystal(@Path("roomId") int roomId, @Body Map<String, Object> body);

    /**
     * 获取礼物墙信息
     */
    @GET("api/base/category/info/{userId}")
    Observable<DLApiResponse<GiftWallModel>> getGiftWallInfo(@Path("userId") String userId);

    /**
     * 已领取
     */
    @GET("api/base/my/receiveRewardRecordList")
    Observable<DLApiResponse<GiftModel>> getReceiveGift(@Query("page") int pages, @Query("size") int sizes);

    /**
     * 已赠送
     */
    @GET("api/base/my/sendRewardRecordList")
    Observable<DLApiResponse<GiftModel>> getSendGift(@Query("page") int pages, @Query("size") int sizes);

    /**
     * 获取签到礼物
     */
    @GET("api/base/activity/check-in")
    Observable<DLApiResponse<SignGiftModel>> getSignData();

    /**
     * 执行签到
     */
    @POST("api/base/activity/check-in")
    Observable<DLApiResponse<Object>> setSignIn();

    /**
     * 获取财富榜单
     */
    @GET("api/base/rich-list/wealth/{type}")
    Observable<DLApiResponse<WealthRankBean>> getWealthRank(@Path("type") int type, @Query("force") boolean force);
    /**
     * 获取星光榜单
     */
    @GET("api/base/rich-list/starlight/{type}")
    Observable<DLApiResponse<StarLightRankBean>> getStarLightRank(@Path("type") int type, @Query("force") boolean force);

    /**
    *获取个人信息仅仅数据
     */
    @GET("api/base/my/count-data")
    Observable<DLApiResponse<MineDataInfo>> getMineDataInfo();
    /**
     * pk连胜排行
     */
    @GET("api/base/battle/ranking/{roomId}/{battleId}")
    Observable<DLApiResponse<List<PKRankingModel>>> getPkRankData(@Path("roomId") int roomId, @Path("battleId") int battleId);
    /**
     * pk结束
     */
    @GET("api/base/battle/end-play/{roomId}/{battleId}")
    Observable<DLApiResponse<PkEndBattleModel>> endPK(@Path("roomId") int roomId, @Path("battleId") int battleId);

    /**
     * pk惩罚
     */
    @PUT("api/base/battle/punishment/{roomId}/{battleId}")
    Observable<DLApiResponse<Object>> punishPK(@Path("roomId") int roomId, @Path("battleId") int battleId);

    /**
     *pk 细节信息
     */
    @GET("api/base/battle/inner-room/{roomId}/{battleId}")
    Observable<DLApiResponse<PkRoomModel>> getRoomPkInfo(@Path("roomId") int roomId, @Path("battleId") int battleId);

    /**
     * 获取最近观看
     */
    @GET("api/base/my/joinRoomList")
    Observable<DLApiResponse<ArrayList<RecommendRoomModel.RoomInfo>>> getRecent();

    /**
     * 获取房间内权限
     */

    @GET("api/base/room-manage/exists/{room_id}/{user_id}")
    Observable<DLApiResponse<BooleanModel>> isManager(@Path("room_id") int roomId, @Path("user_id") String userId);

    /**
     * 获取幸运宝箱列表
     */
    @GET("api/base/activity/pay-chest/list")
    Observable<DLApiResponse<List<LotteryModel>>> getLuckDraw();

    /**
     * 开启幸运宝箱
     */
    @PUT("api/base/activity/pay-chest/lottery")
    @FormUrlEncoded
    Observable<DLApiResponse<LuckyOpenResultBean>> openLucky(@Field("num") int num, @Field("chest_id") int chest_id, @Field("room_id")int id);


    /**
     * 获取粉丝团成员
     */
    @GET("api/base/room/v2/fansGroup/{roomId}")
    Observable<DLApiResponse<FansGroupV2Model>> getFansGroupMember(@Path("roomId") String roomId, @Query("page") int page, @Query("size") int size);
    /**
     * 违规信息上报
     */

    @POST("api/base/illegal-content-report")
    Observable<DLApiResponse<Object>> report(@Body Map<String, String> map);

    /**
     * 获取神秘宝箱数据
     */
    @GET("api/base/activity/mysteryBoxes")
    Observable<DLApiResponse<List<GiftDomain.GiftInfo>>> getMysteryBox();


    /**
     * 开启神秘宝箱
     */
    @POST("api/base/activity/mysteryBoxes")
    Observable<DLApiResponse<JsonElement>> openMysteryBox(@Body Map<String, String> map);

    /**
     * 获取公告
     */
    @GET("api/base/chatGroup/{code}/info")
    Observable<DLApiResponse<GroupNoticeModel>> getGroupNotice(@Path("code") String roomID);

    /**
     * 获取游戏资讯数据
     */
    @GET("/api/content/game/{productcode}")
    Observable<DLApiResponse<Object>> getGameInformation(@Path("productcode") String code, @Query("page") int page, @Query("size") int size);

    /**
     * 获取进房特效
     */
    @GET("api/base/my/enter-room-effect")
    Observable<DLApiResponse<EntryEffectModel>> getEffect(@Query("user_id") String userId);

    /**
     * 检查实名状态
     */
    @GET("api/base/my/realname")
    Observable<DLApiResponse<RealNameModel>> isRealName();

    /**
     * 获取聊天框
     */
    @GET("api/base/my/chat-effect")
    Observable<DLApiResponse<JoinRoomModel.EffectInfo>> getChatBubble(@Query("user_id") int userId);


}
