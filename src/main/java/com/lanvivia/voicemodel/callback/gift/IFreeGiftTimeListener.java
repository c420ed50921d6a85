/*
 * Single-method callback that supplies a free-gift time as a long.
 */
package com.lanvivia.voicemodel.callback.gift;

public interface IFreeGiftTimeListener {
    /**
     * 获取免费礼物时间
     *
     * @return 礼物时间
     */
    long getGiftFreeTime();
}
