/*
 * The panel gets its pack gifts and free-until time here and sends its actions back: recharge,
 * send an envelope, send one gift, or send a pack gift with a chosen count, along with the tapped
 * view.
 */
package com.lanvivia.voicemodel.callback;

import android.view.View;
import com.lanvivia.voicemodel.model.GiftDomain;
import com.lanvivia.voicemodel.model.PackGiftDomain;
import java.util.List;

/**
 * 横屏礼物面板的操作
 */
public interface ILandGiftCallBack {

    List<PackGiftDomain.GiftInfo> getPackGiftsForLandView();

    long getFreeUntilTime();

    void recharge();

    void sendEnvelope();

    void sendSingleGift(View view, GiftDomain.GiftInfo giftInfo);

    void sendSinglePack(View view, PackGiftDomain.GiftInfo giftInfo, int selectCount);
}
