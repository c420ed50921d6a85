/*
 * Issues the room API calls through the inherited addHttpSubscribe and mBaseApi and delivers room
 * info and theme results to the attached view. Room updates instead go to a subscriber supplied by
 * the caller.
 */
package com.lanvivia.voicemodel.ui.activity.roomManger;

import com.lanvivia.voicemodel.base.RxPresenter;
import com.lanvivia.voicemodel.component.CommonSubscriber;
import com.lanvivia.voicemodel.model.JoinModel;
import com.lanvivia.voicemodel.model.RoomModel;
import com.lanvivia.voicemodel.model.RoomThemeModel;
import com.lanvivia.voicemodel.net.response.RespResult;

public class UpdateRoomPresenter extends RxPresenter<UpdateRoomContact.View> implements UpdateRoomContact.Presenter {
    public void getRoomInfo(int roomId){
        addHttpSubscribe(mBaseApi.getRoomInfo(roomId),new CommonSubscriber<RespResult<RoomModel>>(){
            @Override
            public void onNext(RespResult<RoomModel> roomModelRespResult) {
                // The view may be detached by the time the response arrives, so delivery is
                // skipped when mView is null.
                if (mView != null) {
                    mView.getRoomInfo(roomModelRespResult.getIncludeNull());
                }
            }
        });
    }

    @Override
    public void getRoomTheme(int themeId){
        addHttpSubscribe(mBaseApi.getRoomTheme(themeId),new CommonSubscriber<RespResult<RoomThemeModel>>(){
            @Override
            public void onNext(RespResult<RoomThemeModel> roomModelRespResult) {
                // Any exception raised during delivery, including one from a null mView, is caught
                // and discarded, so the screen is left unchanged.
                try{
                    mView.setRoomTheme(roomModelRespResult.getIncludeNull());
                }catch (Exception e){
                }
            }
        });
    }


    /**
     * The caller's subscriber receives the response directly, so success and error handling for
     * updates stays with the caller.
     */
    public void updateRoomInfo(JoinModel model,CommonSubscriber commonSubscriber){
        addHttpSubscribe(mBaseApi.updateRoomInfo(model),commonSubscriber);
    }
}
