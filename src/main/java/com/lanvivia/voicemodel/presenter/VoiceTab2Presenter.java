/*
 * Loads the room category tabs and today's recommended room, checking mView for null before each
 * callback.
 */
package com.lanvivia.voicemodel.presenter;

import com.lanvivia.voicemodel.base.RxPresenter;
import com.lanvivia.voicemodel.component.CommonSubscriber;
import com.lanvivia.voicemodel.contract.VoiceTab2Contract;
import com.lanvivia.voicemodel.model.EntertainModel;
import com.lanvivia.voicemodel.model.RoomTab;
import com.lanvivia.voicemodel.net.response.RespResult;
import com.lanvivia.voicemodel.utils.ListUtil;

import java.util.List;

public class VoiceTab2Presenter extends RxPresenter<VoiceTab2Contract.View> {


    public void getVoiceTab() {
        addHttpSubscribe(mBaseApi.getVoiceCategory(), new CommonSubscriber<RespResult<List<RoomTab>>>() {
            @Override
            public void onNext(RespResult<List<RoomTab>> listRespResult) {
                // The tab list is passed on whatever the response code, and may be null.
                if (mView != null)
                    mView.getTab(listRespResult.getIncludeNull());
            }
        });
    }

    public void getToDayRecommend() {
        addHttpSubscribe(mBaseApi.getToDayRecommend(), new CommonSubscriber<RespResult<List<EntertainModel.Room>>>() {
            @Override
            public void onNext(RespResult<List<EntertainModel.Room>> listRespResult) {
                if (mView != null && listRespResult.getCode() == 100) {
                    // Only the first recommended room is passed to the view, and an empty list
                    // sends null instead. A code other than 100 sends nothing at all.
                    if (!ListUtil.isEmpty(listRespResult.getIncludeNull()))
                        mView.setRecommend(listRespResult.getIncludeNull().get(0));
                    else
                        mView.setRecommend(null);
                }
            }
        });

    }

}
