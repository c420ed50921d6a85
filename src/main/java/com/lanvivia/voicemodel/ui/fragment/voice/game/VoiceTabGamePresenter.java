/*
 * Fetches the data for a game tab screen: each public method sends one request through mBaseApi,
 * hands the resulting observable and a CommonSubscriber to addHttpSubscribe, and in onNext
 * forwards the payload from getIncludeNull to the GameView callback of the same name. The methods
 * share no state and can be called in any order; each result reaches the view only if mView is
 * still non-null when the response arrives.
 */
package com.lanvivia.voicemodel.ui.fragment.voice.game;

import com.lanvivia.voicemodel.base.RxPresenter;
import com.lanvivia.voicemodel.component.CommonSubscriber;
import com.lanvivia.voicemodel.contract.VoiceTab2Contract;
import com.lanvivia.voicemodel.model.BannerModel;
import com.lanvivia.voicemodel.model.EntertainModel;
import com.lanvivia.voicemodel.model.HotGameModel;
import com.lanvivia.voicemodel.model.TabTagModel;
import com.lanvivia.voicemodel.net.response.RespResult;

import java.util.List;

public class VoiceTabGamePresenter extends RxPresenter<VoiceTab2Contract.GameView> {
    public void getTabGame() {
        addHttpSubscribe(mBaseApi.getTabGame(), new CommonSubscriber<RespResult<List<TabTagModel>>>() {
            @Override
            public void onNext(RespResult<List<TabTagModel>> listRespResult) {
                // A response can arrive after the view has gone; the null check drops the result
                // instead of calling a missing view.
                if (mView != null) {
                    mView.getTabGame(listRespResult.getIncludeNull());
                }
            }
        });
    }

    public void getBanner(int locationId) {
        // Only the location varies per call; the first and third banner arguments are fixed at 4
        // and 0.
        addHttpSubscribe(mBaseApi.banner(4, locationId, 0), new CommonSubscriber<RespResult<List<BannerModel>>>() {
            @Override
            public void onNext(RespResult<List<BannerModel>> listRespResult) {
                if (mView != null) {
                    mView.getBanner(listRespResult.getIncludeNull());
                }
            }
        });
    }

    public void getHotGameList(int page, int pageSize, int roomType) {
        addHttpSubscribe(mBaseApi.getHotGameRoom(page, pageSize, roomType), new CommonSubscriber<RespResult<EntertainModel>>() {
            @Override
            public void onNext(RespResult<EntertainModel> entertainModel) {
                if (mView != null) {
                    mView.getHotGameList(entertainModel.getIncludeNull());
                }
            }
        });
    }


    public void getHotGame(int page, int pageSize) {
        addHttpSubscribe(mBaseApi.getHotGame(page, pageSize), new CommonSubscriber<RespResult<HotGameModel>>() {
            @Override
            public void onNext(RespResult<HotGameModel> hotGameModelRespResult) {
                if (mView != null) {
                    mView.getHotGame(hotGameModelRespResult.getIncludeNull());
                }
            }
        });
    }
}
