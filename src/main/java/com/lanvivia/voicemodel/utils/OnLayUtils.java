/*
 * Builds analytics event payloads for rooms, gifts, recharge, chat and community screens. Most
 * methods fill a property map through the MapUtils builder, and many also wrap a LayEventModel in
 * LayData and hand it to App.onLay, sometimes with a room, gift or charge model attached. Room
 * context comes from four places: the caller, a VoiceContract.View, the ImKit singleton, or values
 * persisted in SPUtils. The room-detail voice reports read persisted values and then call
 * SPUtils.clearLayRoomDetail, so those values must be stored before the call. All members are
 * static and the class holds no mutable state.
 */
package com.lanvivia.voicemodel.utils;

import android.text.TextUtils;

import com.lanvivia.voicemodel.base.App;
import com.lanvivia.voicemodel.contract.VoiceContract;
import com.lanvivia.voicemodel.model.ChestModel;
import com.lanvivia.voicemodel.model.GiftDomain;
import com.lanvivia.voicemodel.model.LayAudioRoomModel;
import com.lanvivia.voicemodel.model.LayChargeMoneyModel;
import com.lanvivia.voicemodel.model.LayData;
import com.lanvivia.voicemodel.model.LayEventModel;
import com.lanvivia.voicemodel.model.LayGiftModel;
import com.lanvivia.voicemodel.model.PackGiftDomain;
import com.lanvivia.voicemodel.ui.activity.room.activity.VoiceActivity;

import java.util.HashMap;
import java.util.Map;

public class OnLayUtils {

    /**
     * Log tag passed to LogUtil.d1 in the duration and broadcast logs.
     */
    private static final String TAG = "OnLayUtils";

    /**
     * Reports entry into a room from the room list as a build_room event carrying the game and
     * room ids.
     */
    public static void onLayRoomList(String productcode, int gameId, int roomId, String roomName, int tabRoomType, int videoRoomType) {
        // The stored flag defaults to true while the key has never been written, so only the first
        // report carries is_roomlist_new=true.
        boolean isFirstBroadUser = (boolean) SPUtils.get("isFirstBroadUser", true);
        MapUtils.instance()
                .putObj("productcode", productcode)
                .putObj("roomlist_id", roomId + "")
                .putObj("roomlist_mode", String.valueOf(videoRoomType))
                .putObj("roomlist_typeb", String.valueOf(tabRoomType))
                .putObj("room_sub_type", String.valueOf(0))
                .putObj("is_roomlist_new", isFirstBroadUser)
                .build();
        // Flipped only after the map above has captured true, so this call still reports the user
        // as new and later calls report false.
        if (isFirstBroadUser) {
            SPUtils.put("isFirstBroadUser", false);
        }
        LayAudioRoomModel roomModel = new LayAudioRoomModel();
        roomModel.setGameId(gameId);
        roomModel.setRoomId(roomId);
        // tabRoomType becomes the event's third argument as text; for example, 3 gives "3".
        LayEventModel eventModel = new LayEventModel("build_room", "", tabRoomType + "");
        App.onLay(new LayData(roomModel, eventModel));
    }

    /**
     * 社区直播间pageView
     */
    public static void livePageview(String roomTheme) {
        // A null or empty theme adds nothing, because TextUtils.isEmpty treats both cases alike.
        if (!TextUtils.isEmpty(roomTheme)) {
            //$pageview 添加属性community_live=true
            MapUtils.instance().putObj("community_live", true)
                    .putObj("title", roomTheme)
                    .build();
        }
    }

    //语音房上报记录房间上报时长
    public static void onLayRoomDetailUp(long mRoomDetailUpTime, String laypro, int roomid, int type) {
        // One timestamp serves as both the end of the stored duration and end_time, so both values
        // describe the same instant.
        long mCurTime = System.currentTimeMillis();
        // The duration is also kept on VoiceActivity through its static setter, alongside the map
        // entry.
        VoiceActivity.setLayRoomDetailUpTime(TimeUtils.getTimeToTime2(mRoomDetailUpTime, mCurTime));
        MapUtils.instance().putObj("productcode", laypro)
                .putObj("roomlist_id", roomid + "")
                .putObj("roomdetail_up_time",
                        TimeUtils.getTimeToTime2(mRoomDetailUpTime, mCurTime))
                .putObj("start_time", //开播时间
                        TimeUtils.getDateToString(mRoomDetailUpTime))
                .putObj("room_sub_type", String.valueOf(type))
                .putObj("end_time", //关播时间
                        TimeUtils.getDateToString(mCurTime))
                .build();
    }

    /**
     * Variant without a view: it reports roomlist_mode fixed to "1" and no room_sub_type, and
     * otherwise matches the overload that takes a view.
     */
    public static void onLayRoomDetailVoice() {
        //判断是否有数据  
        if (App.LayIsHasDate) {
            // Missing start and end keys fall back to the current time, so with neither stored the
            // duration covers only the gap between these two reads. The casts require the stored
            // values to be longs.
            long mMRoomDetailUpTime = (long) SPUtils.get("LayStartTime"
                    , System.currentTimeMillis());
            long mCurTime = (long) SPUtils.get("LayEndTime"
                    , System.currentTimeMillis());
            int durationTime = TimeUtils.getTimeToTime2(mMRoomDetailUpTime, mCurTime);
            LogUtil.d1(TAG, "语音房上报时长 = %d", durationTime);
            // roomlist_function_text_success and roomdetail_up come from the App-wide counters
            // LayMessageCount and LayUpCount. start_time and end_time read the same SPUtils keys
            // again for formatting.
            Map<String, Object> map = MapUtils.instance()
                    .putObj("productcode", SPUtils.get("LayProductCode", ""))
                    .putObj("roomlist_id", SPUtils.get("LayRoomListId", 0) + "")
                    .putObj("roomlist_function_text_success", App.LayMessageCount)
                    .putObj("duration_time", durationTime)
                    .putObj("start_time",
                            TimeUtils.getDateToString((long) SPUtils.get("LayStartTime"
                                    , System.currentTimeMillis())))
                    .putObj("end_time",
                            TimeUtils.getDateToString((long) SPUtils.get("LayEndTime"
                                    , System.currentTimeMillis())))

                    .putObj("roomdetail_up", App.LayUpCount)
                    .putObj("roomdetail_up_time",
                            SPUtils.get("LayRoomDetailUpTime", 0))
                    .putObj("roomlist_mode", "1")
                    .build();
            // Runs after the map has read the persisted room-detail values.
            SPUtils.clearLayRoomDetail();
            String ase = JsonUtil.toJson(map);
            LogUtil.e("ase==" + ase);
            // Round-trips the map through JSON to build the room model from the same property set.
            LayAudioRoomModel roomModel = JsonUtil.fromJson(ase, LayAudioRoomModel.class);
            // The Integer casts require these keys to be stored as ints; the default 0 is used
            // when a key is absent.
            roomModel.setGameId((Integer) SPUtils.get("LayGameId", 0));
            roomModel.setOwnerId((Integer) SPUtils.get("LayOwnerId", 0));
            LayEventModel eventModel = new LayEventModel("RoomDetail", "", "");
            App.onLay(new LayData(roomModel, eventModel));
        }
    }

    //语音房上报时长
    public static void onLayRoomDetailVoice(VoiceContract.View view) {
        //判断是否有数据
        if (App.LayIsHasDate) {
            // Same flow as the view-less overload, with the same long-cast and default-time rules.
            long mMRoomDetailUpTime = (long) SPUtils.get("LayStartTime"
                    , System.currentTimeMillis());
            long mCurTime = (long) SPUtils.get("LayEndTime"
                    , System.currentTimeMillis());
            int durationTime = TimeUtils.getTimeToTime2(mMRoomDetailUpTime, mCurTime);
            LogUtil.d1(TAG, "语音房上报时长 = %d", durationTime);
            // The view is dereferenced without a null check, so callers must pass a live view. It
            // supplies room_sub_type and roomlist_mode in place of the fixed "1".
            Map<String, Object> map = MapUtils.instance()
                    .putObj("productcode", SPUtils.get("LayProductCode", ""))
                    .putObj("roomlist_id", SPUtils.get("LayRoomListId", 0) + "")
                    .putObj("roomlist_function_text_success", App.LayMessageCount)
                    .putObj("duration_time", durationTime)
                    .putObj("start_time",
                            TimeUtils.getDateToString((long) SPUtils.get("LayStartTime"
                                    , System.currentTimeMillis())))
                    .putObj("end_time",
                            TimeUtils.getDateToString((long) SPUtils.get("LayEndTime"
                                    , System.currentTimeMillis())))
                    .putObj("roomdetail_up", App.LayUpCount)
                    .putObj("room_sub_type", String.valueOf(view.getTrackRoomSubType()))
                    .putObj("roomdetail_up_time",
                            SPUtils.get("LayRoomDetailUpTime", 0))
                    .putObj("roomlist_mode", String.valueOf(view.getRoomType()))
                    .build();
            SPUtils.clearLayRoomDetail();
            String ase = JsonUtil.toJson(map);
            LogUtil.e("ase==" + ase);
            LayAudioRoomModel roomModel = JsonUtil.fromJson(ase, LayAudioRoomModel.class);
            roomModel.setGameId((Integer) SPUtils.get("LayGameId", 0));
            roomModel.setOwnerId((Integer) SPUtils.get("LayOwnerId", 0));
            LayEventModel eventModel = new LayEventModel("RoomDetail", "", "");
            App.onLay(new LayData(roomModel, eventModel));
        }
    }

    /**
     * 上报直播间时长，如果判断为直播类型就上报
     *
     * @param productcode 模块名
     * @param roomType    房间类型
     */
    public static void onLayRoomDetailLive(String productcode, int roomId, int durationTime, int roomType) {
        // Only roomType 2 is reported, matching the "2" written into roomlist_mode; any other
        // value returns before anything is recorded or cleared.
        if (roomType != 2) {
            return;
        }
        MapUtils.instance()
                .putObj("productcode", productcode)
                .putObj("roomlist_id", roomId + "")
                .putObj("roomlist_mode", "2")
                .putObj("duration_time", durationTime)
                .build();
        LogUtil.d1(TAG, "上报直播房时长 %d", durationTime);
        // Clears the persisted room-detail values after the live report.
        SPUtils.clearLayRoomDetail();
    }

    /**
     * Reports watch time only for a non-owner in a type 2 room. Owners and other room types are
     * skipped, and a null view does nothing.
     */
    public static void uploadAudienceLiveDetail(VoiceContract.View view) {
        if (view != null) {
            boolean isOwner = view.isOwner();
            int trackRoomType = view.getRoomType();
            if (isOwner || trackRoomType != 2) {
                return;
            }
            // Integer division by 1000 truncates, turning milliseconds into seconds: 1500 gives 1
            // and 800 gives 0.
            long duration = SocialBridge.getInstance().getAudienceLiveDuration() / 1000;
            // Only a zero result is replaced, by 1, so 800 ms is reported as one second instead of
            // zero.
            int durationSeconds = 1;
            if (duration != 0) {
                durationSeconds = (int) duration;
            }
            OnLayUtils.onLayRoomDetailLive(view.getProductCode(), view.getRoomId(),
                    durationSeconds, 2);
        }
    }

    /**
     * @param title 页面唯一标示
     */
    public static void onLayPageView(String title) {
        // The $title key and the $pageview event name carry a leading dollar sign, unlike the
        // other keys here.
        MapUtils.instance()
                .putObj("$title", title)
                .build();
        LayEventModel eventModel = new LayEventModel("$pageview", "", "");
        App.onLay(new LayData(eventModel));
    }

    //语音房上报 （语音房）tab点击标签
    public static void onLayTabProductCodeClick(String laypro, int gameId, int whichTab) {
        // whichTab is sent both as tab_productcode_positionb and as the event's third argument.
        MapUtils.instance()
                .putObj("tab_productcode_positionb", whichTab + "")
                .putObj("productcode", laypro)
                .build();
        LayAudioRoomModel roomModel = new LayAudioRoomModel();
        roomModel.setGameId(gameId);
        LayEventModel eventModel = new LayEventModel("build_room", "", whichTab + "");
        App.onLay(new LayData(roomModel, eventModel));
    }

    //语音房上报  房间内tab点击标签
    public static void onLayTabRoomDetail(String laypro, int id, int tabPosition, int videoRoomType) {
        // room_sub_type is taken from the ImKit singleton here, while the overload below takes it
        // from the view.
        MapUtils.instance()
                .putObj("productcode", laypro)
                .putObj("roomlist_id", id + "")
                .putObj("room_sub_type", String.valueOf(ImKit.getInstance().getTrackRoomSubType()))
                .putObj("tab_roomdetail_positionb", tabPosition + "")
                .putObj("roomlist_mode", String.valueOf(videoRoomType))
                .build();
        LayEventModel eventModel = new LayEventModel("tab_RoomDetail", "", tabPosition + "");
        App.onLay(new LayData(eventModel));
    }
    //语音房上报  房间内tab点击标签

    public static void onLayTabRoomDetail(VoiceContract.View view, int tabPosition) {
        // A null view returns silently, with no map and no event.
        if (view == null) {
            return;
        }
        MapUtils.instance()
                .putObj("productcode", view.getProductCode())
                .putObj("roomlist_id", view.getRoomId() + "")
                .putObj("tab_roomdetail_positionb", tabPosition + "")
                .putObj("room_sub_type", String.valueOf(view.getTrackRoomSubType()))
                .putObj("roomlist_mode", String.valueOf(view.getRoomType()))
                .build();
        LayEventModel eventModel = new LayEventModel("tab_RoomDetail", "", tabPosition + "");
        App.onLay(new LayData(eventModel));
    }

    public static void uploadEnterGameEvent(int roomId, int type) {
        HashMap<String, Object> hashMap = new HashMap<>(2);
        hashMap.put("roomlist_id", String.valueOf(roomId));
        hashMap.put("roomlist_mode", String.valueOf(type));
    }

    //语音房上报  房间内首页点击
    public static void onLayRoomHomePage(int position) {
        MapUtils.instance()
                .putObj("roomhomepage_position", position + "")
                .build();
        // The position is passed both in the map and as the event's third argument.
        LayEventModel eventModel = new LayEventModel("roomHomePage", "", position + "");
        App.onLay(new LayData(eventModel));
    }

    //送礼上报
    public static void onLayRoomPresents(final GiftDomain.GiftInfo info, String etRoomFullGiftsCustomCountInput, int num) {
        Map<String, Object> publicmap1 = MapUtils.instance()
                .putObj("roompresent_id", info.getName())
                .build();
        // Intimacy and money scale with num: heat 10, crystal 5 and num 3 give presentintimate 30
        // and money 15.
        publicmap1.put("presentintimate", info.getHeat() * num);
        publicmap1.put("money", info.getCrystal() * num);
        // giftEvent adds room mode, room id, fan level and num from ImKit to this same map.
        giftEvent(publicmap1, num);
        LayEventModel eventModel = new LayEventModel("roomPresents", "", "");
        LayData layData = new LayData(eventModel);
        // The gift model's count comes from parsing the custom-count text, separately from the num
        // used for the map totals.
        LayGiftModel giftModel = new LayGiftModel(info.getId()
                , info.getName()
                , info.getHeat()
                , info.getCrystal()
                , ParseUtil.toInt(etRoomFullGiftsCustomCountInput));
        layData.setGift(giftModel);
        App.onLay(layData);
    }

    //送礼礼包
    public static void onLayRoomPackPresents(final PackGiftDomain.GiftInfo info, String etRoomFullGiftsCustomCountInput, int num) {
        // Pack gifts read name, heat and crystal from the nested gift, but the gift model's id
        // comes from the outer info.
        PackGiftDomain.GiftInfo.Gift gift = info.getGift();
        Map<String, Object> publicmap1 = MapUtils.instance()
                .putObj("roompresent_id", gift.getName())
                .build();
        publicmap1.put("presentintimate", gift.getHeat() * num);
        publicmap1.put("money", gift.getCrystal() * num);
        giftEvent(publicmap1, num);
        LayEventModel eventModel = new LayEventModel("roomPresents", "", "");
        LayData layData = new LayData(eventModel);
        LayGiftModel giftModel = new LayGiftModel(info.getId()
                , gift.getName()
                , gift.getHeat()
                , gift.getCrystal()
                , ParseUtil.toInt(etRoomFullGiftsCustomCountInput));
        layData.setGift(giftModel);
        App.onLay(layData);
    }

    /**
     * Adds to the caller's map in place. roomType 1 maps to "1" and every other type maps to "2".
     */
    public static void giftEvent(Map<String, Object> publicmap1, int num) {
        // Requires ImKit to hold room info, because getRoomInfo is dereferenced directly.
        int roomType = ImKit.getInstance().getRoomInfo().getRoomType();
        publicmap1.put("roomlist_mode", roomType == 1 ? "1" : "2");
        publicmap1.put("roomlist_id", String.valueOf(ImKit.getInstance().getRoomId()));
        publicmap1.put("fanslevel", ImKit.getInstance().getGroupLevel());
        publicmap1.put("buy_nums", num);
    }

    //充值上报
    public static void onLayCommunityRecharge(int key, int type, int rechargeMoney, int communityrecharge_source) {
        MapUtils.instance()
                .putObj("communityrecharge_type", type + "")
                .putObj("communityrecharge_money", rechargeMoney)
                .putObj("communityrecharge_source", communityrecharge_source + "")
                .build();
        // Types 1 and 2 get their own labels; every other value, including 3, gets the third
        // label.
        String typeStr = "";
        if (type == 1) {
            typeStr = "wechat";
        } else if (type == 2) {
            typeStr = "alipay";
        } else {
            typeStr = "yundou";
        }
        LayEventModel eventModel = new LayEventModel("communityRecharge", "", "");
        LayData layData = new LayData(eventModel);
        // The currency is "CNY" for every type except 3, so type 4, for example, carries the
        // yundou label with the CNY currency.
        LayChargeMoneyModel chargeModel = new LayChargeMoneyModel(key, typeStr, type != 3 ? "CNY" : "yundou", rechargeMoney);
        layData.setChargeMoney(chargeModel);
        App.onLay(layData);
    }

    //社区（自定义事件埋点）-头部bannerClick
    public static void onLayCommunityBanner(int position, String title, int cycle_resource) {
        // The position and resource id are sent as text, while the title is sent unchanged.
        MapUtils.instance()
                .putObj("community_banner_position", position + "")
                .putObj("community_banner_title", title)
                .putObj("community_banner_resouce", cycle_resource + "")
                .build();
        LayEventModel eventModel = new LayEventModel("community_Banner", "", "");
        App.onLay(new LayData(eventModel));
    }

    public static void onLayRoomBackground(String bgColor) {
        MapUtils.instance()
                .putObj("image_name", bgColor)
                .build();
    }

    public static void onLayCommunityFans(String productcode, String alterString, String ownerId, String shareuid) {
        MapUtils.instance()
                .putObj("productcode", productcode)
                .putObj("uname", alterString)
                .putObj("roomlist_id", ownerId)
                .putObj("shared_uname", shareuid)
                .build();
    }

    /**
     * The crystal amount uses the same communityrecharge_money key as the recharge report.
     */
    public static void onLayCommunityExchange(int payType, int crystal) {
        MapUtils.instance()
                .putObj("communityrecharge_type", payType + "")
                .putObj("communityrecharge_money", crystal)
                .build();
    }

    /**
     * 认证标签上传
     */
    public static void onLayCertification(int position) {
        MapUtils.instance()
                .putObj("certification_action", position + "")
                .build();
    }

    /**
     * 控制面板
     */
    public static void onLayControlPanelEvent(int position) {
        MapUtils.instance()
                .putObj("control_panel_event_position", position + "")
                .build();
    }

    /**
     * 主播推荐
     */
    public static void onLayAnchorRecommend(int position) {
        MapUtils.instance()
                .putObj("anchor_recommend_position", position + "")
                .build();
    }

    /**
     * 灰名单
     */
    public static void onLayGreytestPopup(int position) {
        MapUtils.instance()
                .putObj("greytest_popup_position", position + "")
                .build();
    }

    /**
     * 弹幕文言
     */
    public static void uploadBulletScreen(String title, String productcode) {
        Map<String, Object> hashMap = new HashMap<>(4);
        addRoomCommonPara(productcode, hashMap);
        hashMap.put("alter_string", title);
    }

    public static void uploadChestOpen(String productcode, int id, ChestModel openChestModel) {
        Map<String, Object> hashMap = new HashMap<>(6);
        // The common room keys are added before the reward check, so they are present even when
        // the method returns early.
        addRoomCommonPara(productcode, hashMap);
        ChestModel.ChestReward chestReward = openChestModel.getReward();
        // Without a reward, no coupon_name is added.
        if (chestReward == null) {
            return;
        }
        String rewardName;
        // A switch on a null type string throws NullPointerException. Unknown types give an empty
        // reward name.
        switch (chestReward.getType()) {
            case "gifts":
                rewardName = chestReward.getGiftName();
                break;
            case "points":
                rewardName = "积分";
                break;
            case "yundou":
                rewardName = "云豆";
                break;
            default:
                rewardName = "";
        }
        String name;
        // Ids outside 1 to 5 share the case 0 name, because default falls into that case.
        switch (id) {
            case 0:
            default:
                name = "黑铁宝箱";
                break;
            case 1:
                name = "黄铜宝箱";
                break;
            case 2:
                name = "黄金宝箱";
                break;
            case 3:
                name = "铂金宝箱";
                break;
            case 4:
                name = "钻石宝箱";
                break;
            case 5:
                name = "至尊宝箱";
                break;
        }
        // For example, chest model id 12, a reward of num 5 with type points, and id 2 give
        // "12-5积分-黄金宝箱".
        hashMap.put("coupon_name", openChestModel.getId() + "-" + chestReward.getNum() + rewardName + "-" + name);
    }

    public static void uploadLuckDraw(String productcode, String name, int num) {
        Map<String, Object> hashMap = new HashMap<>(6);
        addRoomCommonPara(productcode, hashMap);
        // Names not listed keep base 7. A switch on a null name throws NullPointerException.
        int base = 7;
        switch (name) {
            case "白银宝箱":
                base = 9;
                break;
            case "荣耀黄金":
                base = 11;
                break;
            case "荣耀紫金":
                base = 13;
                break;
        }
        // The int addition happens before "" is appended: "荣耀黄金" with num 10 gives 11+1=12, then
        // "12". A num of 1 or less adds nothing, giving "11".
        hashMap.put("con_chest", base + (num > 1 ? 1 : 0) + "");
    }

    /**
     * Fills productcode, room id and room mode from ImKit into the caller's map.
     */
    public static void addRoomCommonPara(String productcode, Map<String, Object> map) {
        map.put("productcode", productcode);
        map.put("roomlist_id", String.valueOf(ImKit.getInstance().getRoomId()));
        // roomType 2 maps to "2" and all others map to "1". giftEvent splits the other way:
        // roomType 3 gives "1" here but "2" there.
        map.put("roomlist_mode", String.valueOf(
                ImKit.getInstance().getRoomInfo().getRoomType() != 2 ? 1 : 2));
    }

    /**
     * 聊天室跳转点击
     */
    public static void onLayChatCodeClick(String productcode, int gameId, int type, boolean ismember,
                                          String roomlistMode,
                                          String triggerNumber, String page_title) {
        // The type is sent as chat_roomdetail_position and as the build_room event's third
        // argument, the same pattern as the room list and tab reports.
        MapUtils.instance()
                .putObj("chat_roomdetail_position", type + "")
                .putObj("productcode", productcode)
                .putObj("ismember", ismember)
                .putObj("roomlist_mode", roomlistMode)
                .putObj("trigger_number", triggerNumber)
                .putObj("title", page_title)
                .build();

        LayAudioRoomModel roomModel = new LayAudioRoomModel();
        roomModel.setGameId(gameId);
        LayEventModel eventModel = new LayEventModel("build_room", "", type + "");
        App.onLay(new LayData(roomModel, eventModel));
    }

    /**
     * 聊天室进出房间
     */
    public static void onLayChatCodeClick(float pageDurationTime
            , String startTime, String endTime, String productcode, boolean ismember, String page_title) {
        // pageDurationTime is put as a float, while the other duration_time values in this class
        // are ints.
        MapUtils.instance()
                .putObj("duration_time", pageDurationTime)
                .putObj("start_time", startTime)
                .putObj("end_time", endTime)
                .putObj("ismember", ismember)
                .putObj("productcode", productcode)
                .putObj("title", page_title)
                .build();
    }

    /**
     * 房间点击约麦标签
     */
    public static void onLayGangUpClick(String productcode, int type) {
        MapUtils.instance()
                .putObj("tab_roomdetail_positionb", type + "")
                .putObj("productcode", productcode)
                .build();

    }

    public static void OnLaySignClcik(String productcode, int roomid, int type) {
        MapUtils.instance()
                .putObj("tab_productcode_positionb", type + "")
                .putObj("roomlist_id", roomid + "")
                .putObj("productcode", productcode)
                .build();
    }

    public static void uploadRechargeActivityEvent(int rate) {
        // rate is put as a number, whereas the chat and card reports send trigger_number as text.
        MapUtils.instance()
                .putObj("trigger_number",
                        rate)
                .build();
    }

    /**
     * 房间列表
     */
    public static void onLayRoomList(int type) {
        // The product code is sent as an empty string and ismember as false, regardless of the
        // caller.
        MapUtils.instance()
                .putObj("roomlist_mode", type + "")
                .putObj("productcode", "")
                .putObj("ismember", false)
                .build();
    }

    /**
     * 私聊页面
     */
    public static void onLayChatPrivate(int triggernumber) {
        MapUtils.instance()
                .putObj("trigger_number", triggernumber + "")
                .build();
    }

    /**
     * 个人名片页面
     */
    public static void onLayPersonalCard(int triggernumber, String alterString) {
        MapUtils.instance()
                .putObj("trigger_number", triggernumber + "")
                .putObj("alter_string", alterString)
                .build();
    }

    /**
     * 直播数据统计
     */
    public static void onLayCensusLiveData(String alterString) {
        MapUtils.instance()
                .putObj("alter_string", alterString)
                .build();
    }


    /**
     * 广播页面
     */
    public static void uploadBroadcast(String userId,String roompresentId1,String activitytype){
        // The map is sized for these three entries and is only written to the debug log through
        // LogUtil.d1.
        Map<String, Object> hashMap = new HashMap<>(4);
        hashMap.put("userid",userId);
        hashMap.put("roompresent_id",roompresentId1);
        hashMap.put("activitytype",activitytype);
        LogUtil.d1(TAG,"uploadBroadcast "+hashMap.toString());
    }
}
