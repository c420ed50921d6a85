/*
 * Requests one page of rooms for a hot-game id through mBaseApi.getHotGameRoom, subscribed via
 * addHttpSubscribe, and forwards the unwrapped result to the view.
 */
package com.lanvivia.voicemodel.ui.activity.hotgame;

import com.lanvivia.voicemodel.base.RxPresenter;
import com.lanvivia.voicemodel.component.CommonSubscriber;
import com.lanvivia.voicemodel.model.EntertainModel;
import com.lanvivia.voicemodel.net.response.RespResult;

public class HotGamePresenter extends RxPresenter<HotGameContact.View> {

    public void getHotGameList(int id, int page, int limit) {
        addHttpSubscribe(mBaseApi.getHotGameRoom(id, page, limit), new CommonSubscriber<RespResult<EntertainModel>>() {
            @Override
            public void onNext(RespResult<EntertainModel> entertainModelRespResult) {
                // Responses that arrive after the view is detached are dropped.
                if (mView!=null){
                    mView.getHotGameList(entertainModelRespResult.getIncludeNull());
                }
            }
        });
    }
}
