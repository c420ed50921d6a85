package com.lanvivia.voicemodel.contract;

/**
 * 房间服务之间传递的数据键
 */
public class ZegoDataCenter {

    /** 融云聊天室对应的房间 id */
    public static final String EXTRA_RONG_ROOM_ID = "extra_rong_room_id";
}
