/*
 * Sends the live room's relay, game-connect and owner-info requests. setRelayState and abortRelay
 * report to the view on both the success and the error path. uploadConnectIp and getConnectIp move
 * game connection data between the server and SocialBridge without touching the view.
 */
package com.lanvivia.voicemodel.ui.activity.room.presenter;

import com.lanvivia.voicemodel.base.RxPresenter;
import com.lanvivia.voicemodel.component.CommonSubscriber;
import com.lanvivia.voicemodel.contract.VoiceContract;
import com.lanvivia.voicemodel.model.GameConnectInfo;
import com.lanvivia.voicemodel.model.SeatBean;
import com.lanvivia.voicemodel.model.UserInfoModel;
import com.lanvivia.voicemodel.net.response.RespResult;
import com.lanvivia.voicemodel.utils.SocialBridge;

import java.util.LinkedHashMap;

public class VoiceLiveRoomPresenter extends RxPresenter<VoiceContract.VoiceLive> implements VoiceContract.VoiceLiveRoomPresenter {
    @Override
    public void onAgoraInitFinish() {

    }

    @Override
    public void getObsUrl(String roomId) {

    }

    @Override
    public void setRelayState(final boolean open) {
        // The flag goes to the server as 1 for open and 0 for closed.
        int state;
        if (open) {
            state = 1;
        } else {
            state = 0;
        }
        addHttpSubscribe(mBaseApi.setRelayState(state), new CommonSubscriber<RespResult<Object>>() {
            @Override
            public void onNext(RespResult<Object> respResult) {
                if (mView != null) {
                    // Any reply reaching onNext counts as success whatever its code; only an error
                    // reports false, and both paths echo the requested open value.
                    mView.onRelayStateResult(true, open);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (mView != null) {
                    mView.onRelayStateResult(false, open);
                }
            }
        });
    }

    @Override
    public void abortRelay(int roomId, String userId, int index) {
        // The third argument "1" is the operation passed to ownerOperateRelayApply; the index is
        // not sent and only travels back to the view with the result.
        addHttpSubscribe(mBaseApi.ownerOperateRelayApply(roomId, userId, "1"),
                new CommonSubscriber<RespResult<LinkedHashMap<String, SeatBean>>>() {
                    @Override
                    public void onNext(RespResult<LinkedHashMap<String, SeatBean>> respResult) {
                        if (mView != null) {
                            // Success here means code 200; any other code, like an error, reports
                            // false with the same index and user id.
                            mView.ownerAbortRelay(respResult.getCode() == 200, index, userId);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (mView != null) {
                            mView.ownerAbortRelay(false, index, userId);
                        }
                    }
                });
    }


    @Deprecated
    @Override
    public void operateRelayApply(boolean agree, int roomId, String userId, int index) {

    }


    @Override
    public void uploadConnectIp(int roomId) {
        // Uploads whatever connect info SocialBridge holds at call time; the reply is ignored.
        addHttpSubscribe(mBaseApi.uploadGameConnectInfo(roomId, SocialBridge.getInstance().getConnectInfo()), new CommonSubscriber<RespResult<Object>>() {
            @Override
            public void onNext(RespResult<Object> respResult) {

            }
        });
    }

    @Override
    public void getConnectIp(int roomId) {
        addHttpSubscribe(mBaseApi.getGameConnectInfo(roomId), new CommonSubscriber<RespResult<GameConnectInfo>>() {
            @Override
            public void onNext(RespResult<GameConnectInfo> respResult) {
                GameConnectInfo info = respResult.getIncludeNull();

                // A null payload leaves SocialBridge untouched; otherwise the server's ip is
                // handed over with false as the second argument.
                if (info != null) {
                    SocialBridge.getInstance().setServerExtra(info.getIp(), false);
                }
            }
        });
    }


    @Override
    public void getOwnerInfo(String uid) {
        addHttpSubscribe(mBaseApi.getUserInfo(uid), new CommonSubscriber<RespResult<UserInfoModel>>() {
            @Override
            public void onNext(RespResult<UserInfoModel> respResult) {
                mView.onOwnerInfoResult(respResult.getIncludeNull());
            }
        });
    }


}
