/*
 * Pack gift actions: send one given gift, send, or send more.
 */
package com.lanvivia.voicemodel.callback;

import com.lanvivia.voicemodel.model.PackGiftDomain;

public interface IPackGift {

    void packSend(PackGiftDomain.GiftInfo giftInfo);

    void send();

    void sendMore();
}
