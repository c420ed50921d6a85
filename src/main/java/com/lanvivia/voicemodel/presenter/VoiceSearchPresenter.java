/*
 * Drives the search screen: keyword search, a recommended-user list and recent rooms. Each call
 * treats code 100 as success and passes the payload, possibly null, to the view. Any other code
 * shows the server's message as a toast.
 */
package com.lanvivia.voicemodel.presenter;

import com.lanvivia.voicemodel.base.RxPresenter;
import com.lanvivia.voicemodel.component.CommonSubscriber;
import com.lanvivia.voicemodel.contract.VoiceSearchContract;
import com.lanvivia.voicemodel.model.HomeRecommendUserModel;
import com.lanvivia.voicemodel.model.RecommendRoomModel;
import com.lanvivia.voicemodel.model.SearchModel;
import com.lanvivia.voicemodel.net.response.RespResult;
import com.lanvivia.voicemodel.utils.ToastUtil;

import java.util.ArrayList;

public class VoiceSearchPresenter extends RxPresenter<VoiceSearchContract.View> implements VoiceSearchContract.Presenter {
    @Override
    public void search(String content, int index, int size) {
        // stopProgress is called only on failure. On success the view gets searchResult and no
        // separate stop call.
        addHttpSubscribe(mBaseApi.search(content, index, size), new CommonSubscriber<RespResult<SearchModel>>() {
            @Override
            public void onNext(RespResult<SearchModel> searchModelRespResult) {
                if (searchModelRespResult.getCode() == 100) {
                    mView.searchResult(searchModelRespResult.getIncludeNull());
                } else {
                    ToastUtil.show(searchModelRespResult.getMessage());
                    mView.stopProgress();
                }
            }
        });
    }

    @Override
    public void getRecommend() {
        // Always asks for page 1 with 20 entries, so repeated calls return the same first page and
        // never page further.
        addHttpSubscribe(mBaseApi.getHomeRecommendUser(1,20), new CommonSubscriber<RespResult<HomeRecommendUserModel>>() {
            @Override
            public void onNext(RespResult<HomeRecommendUserModel> recommendRoomModelRespResult) {
                if (recommendRoomModelRespResult.getCode() == 100) {
                    mView.setRecommend(recommendRoomModelRespResult.getIncludeNull());
                }else {
                    ToastUtil.show(recommendRoomModelRespResult.getMessage());
                }
            }
        });
    }

    @Override
    public void getRecent() {
        // Recent entries come back as a list of RoomInfo objects from RecommendRoomModel.
        addHttpSubscribe(mBaseApi.getRecent(), new CommonSubscriber<RespResult<ArrayList<RecommendRoomModel.RoomInfo>>>() {
            @Override
            public void onNext(RespResult<ArrayList<RecommendRoomModel.RoomInfo>>model) {
                if (model.getCode() == 100) {
                    mView.setRecent(model.getIncludeNull());
                }else {
                    ToastUtil.show(model.getMessage());
                }
            }
        });
    }

}
