/*
 * Requests naming-seat and PK data for a voice chat room and hands each result to the attached
 * view. Each method makes one API call through the base presenter's subscription helpers. The PK
 * calls wrap the call in RxUtil.getHttpObservable and use addCommonSubscribe instead of
 * addHttpSubscribe. Ending a PK chains into getRoomPkInfo, so the view gets new PK state after a
 * successful end.
 */
package com.lanvivia.voicemodel.ui.activity.room.presenter;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.RxPresenter;
import com.lanvivia.voicemodel.component.CommonSubscriber;
import com.lanvivia.voicemodel.contract.VoiceContract;
import com.lanvivia.voicemodel.model.NamingInfo;
import com.lanvivia.voicemodel.model.NamingQueueInfo;
import com.lanvivia.voicemodel.model.PKRankingModel;
import com.lanvivia.voicemodel.model.PkEndBattleModel;
import com.lanvivia.voicemodel.model.PkRoomModel;
import com.lanvivia.voicemodel.net.response.RespResult;
import com.lanvivia.voicemodel.utils.ImKit;
import com.lanvivia.voicemodel.utils.RxUtil;
import com.lanvivia.voicemodel.utils.ToastUtil;
import com.lanvivia.voicemodel.utils.Utils;

import java.util.List;

public class VoiceChatRoomPresenter extends RxPresenter<VoiceContract.VoiceChat> implements VoiceContract.VoiceChatRoomPresenter {


    @Override
    public void getUserSendCrystal(int roomId) {
        addHttpSubscribe(mBaseApi.getRoomCrystal(roomId), new CommonSubscriber<RespResult<NamingInfo>>() {
            @Override
            public void onNext(RespResult<NamingInfo> respResult) {
                mView.namingSeatResult(respResult.getIncludeNull());
            }
        });
    }

    @Override
    public void applyNamingSeat(int roomId) {
        addHttpSubscribe(mBaseApi.applyNamingSeat(roomId), new CommonSubscriber<RespResult<Object>>() {
            @Override
            public void onNext(RespResult<Object> respResult) {
                // Only code 100 counts as accepted: the user gets a toast and an apply event is
                // sent through ImKit; any other code is dropped without feedback.
                if (respResult.getCode() == 100) {
                    ToastUtil.show(Utils.getString(R.string.voice_text_naming_apply_success));
                    ImKit.getInstance().sendNamingApplyEvent();
                }
            }
        });
    }

    @Override
    public void getApplyNameSeatQueue(int roomId) {
        addHttpSubscribe(mBaseApi.getApplyNamingSeatQueue(roomId), new CommonSubscriber<RespResult<List<NamingQueueInfo>>>() {
            @Override
            public void onNext(RespResult<List<NamingQueueInfo>> respResult) {
                mView.showNamingQueueDialog(respResult.getIncludeNull());
            }
        });
    }

    @Override
    public void getPkContributeRankInfo(int roomId, int id) {
        addCommonSubscribe(RxUtil.getHttpObservable(mBaseApi.getPkRankData(roomId, id)), new CommonSubscriber<RespResult<List<PKRankingModel>>>() {
            @Override
            public void onNext(RespResult<List<PKRankingModel>> respResult) {
                // mView may be null by the time the reply arrives, so it is checked before use.
                if (mView != null) {
                    mView.contributeRankDta(respResult.getIncludeNull());
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // On failure the shared progress indicator is turned off explicitly, so a spinner
                // shown for the rank request does not stay up.
                Utils.notifyProgressState(false);
            }
        });
    }

    @Override
    public void getPkEnd(int roomId, int id) {
        addCommonSubscribe(RxUtil.getHttpObservable(mBaseApi.endPK(roomId, id)), new CommonSubscriber<RespResult<PkEndBattleModel>>() {
            @Override
            public void onNext(RespResult<PkEndBattleModel> badResponse) {


                // Only code 100 triggers a refresh with the same room and PK id: getPkEnd(12, 3)
                // leads to getRoomPkInfo(12, 3), whose result then reaches the view.
                if (badResponse.getCode() == 100) {
                    getRoomPkInfo(roomId, id);
                }
            }
        });
    }

    @Override
    public void punishPK(int roomId, int id) {
        addCommonSubscribe(RxUtil.getHttpObservable(mBaseApi.punishPK(roomId, id)), new CommonSubscriber<RespResult<Object>>() {
            // The reply is ignored; only the request itself matters here.
            @Override
            public void onNext(RespResult<Object> respResult) {

            }
        });
    }

    @Override
    public void getRoomPkInfo(int roomId, int id) {
        addCommonSubscribe(RxUtil.getHttpObservable(mBaseApi.getRoomPkInfo(roomId, id)), new CommonSubscriber<RespResult<PkRoomModel>>() {
            @Override
            public void onNext(RespResult<PkRoomModel> respResult) {
                if (mView != null) {
                    mView.getRoomPkInfo(respResult.getIncludeNull());
                }
            }
        });
    }
}
