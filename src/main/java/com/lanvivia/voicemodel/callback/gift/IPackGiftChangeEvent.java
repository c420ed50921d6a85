/*
 * Two notifications about one backpack gift item: the previous item has sold out, or the item is
 * removed.
 */
package com.lanvivia.voicemodel.callback.gift;

import com.lanvivia.voicemodel.model.PackGiftDomain;

public interface IPackGiftChangeEvent {

    /**
     * 上一个礼物已经卖光
     *
     * @param giftDomain 背包数据对象
     */
    void previousSellOut(PackGiftDomain.GiftInfo giftDomain);

    /**
     * 移除背包礼物
     */
    void removePack(PackGiftDomain.GiftInfo giftDomain);
}
