package com.lanvivia.voicemodel.callback.relay;

public interface IVoiceRoomBridge {
    /**
     * 同步p状态
     *
     * @param relaying 是否正在p流
     */
    void syncRelayState(boolean relaying);

    /**
     * 返回观众p状态
     *
     * @return 0
     */
    int audienceRelayStatus();

    /**
     * 点击控制动作
     *
     * @param fromUid 服务端主体id
     * @param toUid   服务端对象id
     */
    void processControl(int fromUid, int toUid);

    /**
     * 记录p异常时的房间信息
     */
    void syncRelayExceptionInfo();

    void syncRelayOwnerStatus(int status);
}
