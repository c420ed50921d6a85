/*
 * Declares the events a relay session reports. These cover loss of the server heartbeat, control
 * being retracted, transferred or given up by an audience member, room play-state updates, the
 * handler's initialisation result and a request to destroy every client.
 */
package com.lanvivia.voicemodel.callback.relay;

import com.lanvivia.voicemodel.model.RelaySocketBean;
import com.lanvivia.voicemodel.model.TransferControlBean;

public interface IRelayEventEngine {

    /**
     * 房间服务端心跳断开
     */
    void onServerDisconnect(boolean relaying);

    /**
     * 收回控制权
     */
    void retractControl();

    /**
     * 更新玩法状态
     *
     * @param bean 玩法bean
     */
    void updateRoom(RelaySocketBean.RelaySocketUpdateBean bean, boolean owner);

    /**
     * 控制权转交
     *
     * @param bean 玩法bean
     */
    void receiveTransferControl(TransferControlBean bean);


    /**
     * 主线程通知初始化成功
     */
    void initHandlerFinish(boolean success);


    /**
     * 听众放弃控制权
     */
    void onAudienceForgoControl();

    /**
     * 需要销毁所有p
     */
    void onDestroyClient();

}
