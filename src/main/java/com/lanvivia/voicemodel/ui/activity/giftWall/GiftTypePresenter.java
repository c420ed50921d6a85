/*
 * Fetches the gifts of one category for a type (lit or unlit) and a user through mBaseApi. The
 * list is passed to the view only when the response code is 100 and a view is attached. The type
 * given in the call is returned along with the list, so the view can store it in the cache for
 * that type.
 */
package com.lanvivia.voicemodel.ui.activity.giftWall;

import com.lanvivia.voicemodel.base.RxPresenter;
import com.lanvivia.voicemodel.component.CommonSubscriber;
import com.lanvivia.voicemodel.model.GiftTypeInfo;
import com.lanvivia.voicemodel.net.response.RespResult;

import java.util.List;

public class GiftTypePresenter extends RxPresenter<GiftTypeContact.View> {

    public void getGiftDetail(int cid, int type, String uid) {
        addHttpSubscribe(mBaseApi.getGiftDetail(cid, type, uid), new CommonSubscriber<RespResult<List<GiftTypeInfo>>>() {
            @Override
            public void onNext(RespResult<List<GiftTypeInfo>> listRespResult) {
                if (listRespResult.getCode() == 100 & mView != null) {
                    mView.getGiftDetail(type, listRespResult.getIncludeNull());
                }
            }
        });
    }
}
