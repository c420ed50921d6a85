package com.lanvivia.voicemodel.constants;

public interface TalkType {
    int TALK_DATA_LEFT = 1;  //左边
    int TALK_DATA_RIGHT = 2; //右边
    int TALK_DATA_NOTICE = 3; //中间--系统类（礼物通知/进场弹幕/关注）
    int TALK_DATA_NORMAL = 4; //中间--普通消息
    int TALK_DATA_SHARED = 5; //中间--分享（游戏、直播间等） 区分礼物、跑道
}
