package com.lanvivia.voicemodel.widget.dialog.callback;

/**
 * 游戏操作回调
 */
public interface FunActionListener {
    /**
     * 发起PK回调
     */
    void clickFunPkEvent();

    /**
     * 常用操作回调
     */
    void onRoomAdmin();

    /**
     * 游戏排麦
     */
    void clickNamingQueue();

    /**
     * 返回
     */
    void onBack();

    /**
     * 私信
     */
    void onLetter();

    /**
     * 分享房间
     */
    void onShareRoom(boolean isShare);

    /**
     * 小窗口模式
     */
    void onFloat(int float_state);

    /**
     * 解散房间
     */
    void onDismissRoom();

    /**
     * 退出房间
     */
    void onExit();

    //水晶值
    void onCrystalClean();
}
