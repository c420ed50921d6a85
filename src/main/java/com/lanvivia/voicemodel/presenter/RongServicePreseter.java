/*
 * Sends chat-room requests: content validation, leaving a room and disbanding one. validateMessage
 * hands the caller's own subscriber to addHttpSubscribe, so its result goes to the caller and not
 * to this presenter's view. leaveRoom subscribes by hand and only logs the outcome.
 */
package com.lanvivia.voicemodel.presenter;

import com.lanvivia.voicemodel.base.RxPresenter;
import com.lanvivia.voicemodel.component.CommonSubscriber;
import com.lanvivia.voicemodel.contract.RongContract;
import com.lanvivia.voicemodel.model.LiquidationModel;
import com.lanvivia.voicemodel.model.VoiceTalkTextBean;
import com.lanvivia.voicemodel.net.response.DLApiResponse;
import com.lanvivia.voicemodel.net.response.RespResult;
import com.lanvivia.voicemodel.utils.ImKit;
import com.lanvivia.voicemodel.utils.LogUtil;
import com.lanvivia.voicemodel.utils.RxUtil;

import io.reactivex.functions.Consumer;

public class RongServicePreseter extends RxPresenter<RongContract.View> implements RongContract.Presenter {


    @Override
    public boolean validateMessage(String message, CommonSubscriber<RespResult<Object>> rongImBaseResponseCommonSubscriber) {
        isEmpty();
        addHttpSubscribe(mBaseApi.validateContent(message, String.valueOf(ImKit.getInstance().getRoomId())),
                rongImBaseResponseCommonSubscriber);
        return false;
    }

    /**
     * 离开直播间
     */
    @Override
    public void leaveRoom(int rooid) {
        isEmpty();
        // Tracked with addDisposable and explicit success and error consumers rather than a
        // CommonSubscriber. Both outcomes are only logged, with the response code or the error
        // message.
        addDisposable(mBaseApi.leaveRoom(rooid)
                .compose(RxUtil.rxSchedulerHelper())
                .subscribe(new Consumer<DLApiResponse<LiquidationModel>>() {
                    @Override
                    public void accept(DLApiResponse<LiquidationModel> liquidModelResponse) throws Exception {
                        LogUtil.d("ligen", "leave Room" + liquidModelResponse.getCode());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtil.d("ligen", "leave Room error" + throwable.getMessage());
                    }
                }));
    }

    /**
     * 解散房间
     */
    public void disbandRoom(int roomId) {
        // The room id is sent as a string, and the reply is ignored.
        addHttpSubscribe(mBaseApi.disbandRoom(roomId + ""), new CommonSubscriber<RespResult<Object>>() {
            @Override
            public void onNext(RespResult<Object> objectRespResult) {

            }
        });
    }

    @Override
    public void reqText(VoiceTalkTextBean text) {

    }
}
