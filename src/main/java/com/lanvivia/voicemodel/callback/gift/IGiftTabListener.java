package com.lanvivia.voicemodel.callback.gift;

public interface IGiftTabListener {
    /**
     * 切换礼物类型
     *
     * @param position position
     */
    void select(int position);
}
