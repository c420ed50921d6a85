/*
 * Contract between GiftTypePresenter and GiftTypeActivity: the view receives each fetched list
 * with the type it was requested for.
 */
package com.lanvivia.voicemodel.ui.activity.giftWall;

import com.lanvivia.voicemodel.base.BaseView;
import com.lanvivia.voicemodel.model.GiftTypeInfo;

import java.util.List;

public interface GiftTypeContact {

    interface View extends BaseView{

        void getGiftDetail(int type, List<GiftTypeInfo> data);
    }
}
