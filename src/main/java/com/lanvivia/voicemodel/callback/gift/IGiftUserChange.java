package com.lanvivia.voicemodel.callback.gift;

import com.lanvivia.voicemodel.model.SeatBean;

import java.util.List;

/**
 * 选项改变事件回调
 */
public interface IGiftUserChange {
    /**
     * 用户选中改变
     *
     * @param allUser      所有用户
     * @param selectedUser 选中用户
     */
    void onGiftUserChange(List<SeatBean> allUser, SeatBean selectedUser);
}
