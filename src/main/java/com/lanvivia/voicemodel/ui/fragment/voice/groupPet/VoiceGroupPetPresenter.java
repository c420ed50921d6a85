/*
 * Fetches banners, tags and room pages over the network and hands each result to the GroupPet
 * view. Each request goes through addHttpSubscribe, and a result is dropped when mView is null.
 */
package com.lanvivia.voicemodel.ui.fragment.voice.groupPet;

import com.lanvivia.voicemodel.base.RxPresenter;
import com.lanvivia.voicemodel.component.CommonSubscriber;
import com.lanvivia.voicemodel.contract.VoiceTab2Contract;
import com.lanvivia.voicemodel.model.BannerModel;
import com.lanvivia.voicemodel.model.EntertainModel;
import com.lanvivia.voicemodel.model.TabTagModel;
import com.lanvivia.voicemodel.net.response.RespResult;

import java.util.List;

public class VoiceGroupPetPresenter extends RxPresenter<VoiceTab2Contract.GroupPet> {
    
    public void getBanner(int position) {
        // Banners are forwarded whatever the response code, unlike tags and rooms.
        addHttpSubscribe(mBaseApi.banner(4, position, 0),
                new CommonSubscriber<RespResult<List<BannerModel>>>() {
                    @Override
                    public void onNext(RespResult<List<BannerModel>> response) {
                        if (mView != null)
                            mView.getBanner(response.getIncludeNull());
                    }
                });
    }
    
    public void getTab() {
        addHttpSubscribe(mBaseApi.getPetTab(), new CommonSubscriber<RespResult<List<TabTagModel>>>() {
            @Override
            public void onNext(RespResult<List<TabTagModel>> response) {
                // Tags reach the view only with code 100; otherwise getTab is not called and no
                // room list is requested.
                if (mView != null && response.getCode() == 100) {
                    mView.getTab(response.getIncludeNull());
                }
            }
        });
    }
    
    public void getGroupList(int petId, int page, int limit) {
        // petId, page and limit pass straight through; the view keeps track of paging.
        addHttpSubscribe(mBaseApi.getGroupList(petId, page, limit), new CommonSubscriber<RespResult<EntertainModel>>() {
            @Override
            public void onNext(RespResult<EntertainModel> response) {
                // Only code 100 reaches getRoomList, so with any other code the refresh or
                // load-more indicator is not closed here.
                if (response.getCode() == 100 && mView != null) {
                    mView.getRoomList(response.getIncludeNull());
                }
            }
        });
    }
    
}
