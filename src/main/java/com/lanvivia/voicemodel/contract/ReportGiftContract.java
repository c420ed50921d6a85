/*
 * Declares a gift report contract: the Presenter asks for received or sent gifts by an int type
 * and another user's id, and the View gets a GiftModel for each.
 */
package com.lanvivia.voicemodel.contract;

import com.lanvivia.voicemodel.base.BaseView;
import com.lanvivia.voicemodel.model.GiftModel;

public interface ReportGiftContract {
    interface View extends BaseView {
        void getReveiveGiftResult(GiftModel model);

        void getSendGiftResult(GiftModel model);
    }

    interface Presenter {
        void getReceiveGift(int type, int otherId);

        void getSendGift(int type, int otherId);
    }
}
