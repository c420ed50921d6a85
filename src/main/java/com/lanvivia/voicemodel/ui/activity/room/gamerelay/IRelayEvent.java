package com.lanvivia.voicemodel.ui.activity.room.gamerelay;

public interface IRelayEvent {
    /**
     * 初始化游戏接力
     */
    void init(boolean isInit);

    /**
     * 接收连麦申请
     *
     * @param userId 连麦用户的id
     */
    void receiveApply(String userId);

    /**
     * 操作 连麦申请
     */
    void operateApply(boolean agree);

}
