/*
 * Callback contract for the gift wall screen: the presenter hands it the wall info and the gift
 * category list.
 */
package com.lanvivia.voicemodel.ui.activity.giftWall;

import com.lanvivia.voicemodel.base.BaseView;
import com.lanvivia.voicemodel.model.GiftWallModel;
import com.lanvivia.voicemodel.model.GiftWallTypeModel;

import java.util.List;

public interface GiftWallContact {
    interface View extends BaseView {
        void getGiftWallInfo(GiftWallModel info);
        void getGiftWallList(List<GiftWallTypeModel> list);
    }

}
