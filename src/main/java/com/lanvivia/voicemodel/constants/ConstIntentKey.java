package com.lanvivia.voicemodel.constants;

public interface ConstIntentKey {
    String ACTIVITY_TIME = "2021-10-01";
    String PWD_DEFAULT = "pwd_default";
    /**@see {@link com.lanvivia.voicemodel.model.RoomStateBean}**/
    String ROOM_TYPE = "room_type";//3朋友房间 2游戏房间 其他泡泡车
    /**@see {@link com.lanvivia.voicemodel.model.RoomStateBean}**/
    String ROOM_SUB_TYPE = "room_sub_type";//1的时候代表中转房间 2代表连麦房
    /**@see {@link com.lanvivia.voicemodel.model.RoomStateBean}**/
    String RELAY_UPDATE_ROOM = "updateRoom";//更新房间类型
    /**@see {@link com.lanvivia.voicemodel.model.RoomStateBean}**/
    String RELAY_OWNER_CONNECT = "anchorOnline";//房主连接成功
    /**@see {@link com.lanvivia.voicemodel.model.RoomStateBean}**/
    String RELAY_OWNER_DISCONNECT = "anchorOffline";//房主断开连接
    String RELAY_NORMAL = "relay_normal";

    int APPLY_MSG_SEND_SUCCESS = 200;//申请连接消息发送成功
    int APPLY_MSG_SEND_FAIL = -200;//申请连接消息发送失败 服务器异常
    int APPLY_CONFIRM = 2;//申请确认
    int APPLY_REFUSE = 1;//申请拒绝
    int APPLY_REMOTE_ABORT = 3;//申请远端忙
    int APPLY_RELAY_VALID_TIME = 120 * 1000;//两分钟有效，过期则房主拒绝

    int AUDIENCE_RELAY_APPLYING = 11;//申请中
    int AUDIENCE_RELAY_ING = 12;//已经在麦上
    int AUDIENCE_RELAY_DEFAULT = 10;//默认状态可进行下一次连麦申请
    int AUDIENCE_RELAY_MAX = 13;//达到最大连接数

    int OWNER_RELAY_DEFAULT = 1;//房主可接收观众连麦申请
    int OWNER_RELAY_START = 2;//房主连接到了游戏流

    int PREPARE_CONNECT_GAME_STREAM = 100;//房主连接到游戏流，开始准备恢复手机连麦
    int RELAY_QUEUE = 100;   //手机连麦队列消息
    /**@see {@link com.lanvivia.voicemodel.model.RoomStateBean}**/
    int RELAY_CONTROL = 200;
    /**@see {@link com.lanvivia.voicemodel.model.UserSelfBean}**/
    String GIFT_TYPE_ID = "gift_type_id";
    /**@see {@link com.lanvivia.voicemodel.model.UserSelfBean}**/
    String GIFT_UID = "gift_uid";

    String SUPER_MANAGE_TAB = "super_manage_tab";

    int CREATE_FRIEND_ROOM = 4;

    //拒绝连麦后的时间限制
    int REFUSE_INTERNAL = 2 * 60 * 1000;

    /**
     * 单人和双人连麦测试用，会替换接口里的productcode和流id，流id是固定值
     * ConstIntentKey.TEST_RELAY
     */
    boolean TEST_RELAY = false;

    /**
     * productcode
     * ConstIntentKey.TEST_CONNECT_PRODUCT_CODE
     */
    int TEST_CONNECT_PRODUCT_CODE = 0;

    /**
     * 报名专用
     */
    boolean TEST_ACTIVITY_10_1 = false;

    int MAX_RELAY_USER = 4;

    int STREAM_OPERATE_APPLY_FLAG = -1;

    int SUB_TYPE_RELAY = 2;

    //用户权限
    /** @see {@link com.lanvivia.voicemodel.model.CreateRoomBean} **/
    int CONTROL_TYPE_DEFAULT = 0;
    int CONTROL_TYPE_MASTER = 1;
    int CONTROL_TYPE_DEPUTY = 2;
    int CONTROL_TYPE_NO = 3;

    int MIC_COUNT = 7;

}
