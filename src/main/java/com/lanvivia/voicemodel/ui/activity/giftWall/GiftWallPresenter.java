/*
 * Loads the gift wall for a user through two separate requests, one for the header and level data
 * and one for the gift category list, and passes each result to the view. A result is delivered
 * only when its code is 100 and a view is still attached; any other reply is dropped without a
 * callback.
 */
package com.lanvivia.voicemodel.ui.activity.giftWall;

import com.lanvivia.voicemodel.base.RxPresenter;
import com.lanvivia.voicemodel.component.CommonSubscriber;
import com.lanvivia.voicemodel.model.GiftWallModel;
import com.lanvivia.voicemodel.model.GiftWallTypeModel;
import com.lanvivia.voicemodel.net.response.RespResult;

import java.util.List;

public class GiftWallPresenter extends RxPresenter<GiftWallContact.View> {

    /**
     * Requests the wall info; the reply goes to getGiftWallInfo.
     */
    public void getGiftLv(String uid) {
        addHttpSubscribe(mBaseApi.getGiftWallInfo(uid), new CommonSubscriber<RespResult<GiftWallModel>>() {
            @Override
            public void onNext(RespResult<GiftWallModel> result) {
                if (result.getCode() == 100 && mView != null) {
                    mView.getGiftWallInfo(result.getIncludeNull());
                }
            }
        });
    }

    /**
     * Requests the category list; its reply goes to getGiftWallList and does not wait for the info
     * request.
     */
    public void getGiftList(String uid) {
        addHttpSubscribe(mBaseApi.getGiftWallList(uid), new CommonSubscriber<RespResult<List<GiftWallTypeModel>>>() {
            @Override
            public void onNext(RespResult<List<GiftWallTypeModel>> result) {
                if (result.getCode() == 100 && mView != null) {
                    mView.getGiftWallList(result.getIncludeNull());
                }
            }
        });
    }
}
