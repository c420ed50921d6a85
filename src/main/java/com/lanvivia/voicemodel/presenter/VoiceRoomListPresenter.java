/*
 * Loads the room list, the current user's info and game info for the voice room screen, passing
 * each non-empty result to the view. initUserInfo calls App.rongInit once user info arrives, so
 * that setup waits on this request. gameIsEmpty is a static helper that builds its own request
 * outside any presenter and reports whether the game payload is missing.
 */
package com.lanvivia.voicemodel.presenter;

import com.lanvivia.voicemodel.base.App;
import com.lanvivia.voicemodel.base.RxPresenter;
import com.lanvivia.voicemodel.component.CommonSubscriber;
import com.lanvivia.voicemodel.contract.VoiceRoomContract;
import com.lanvivia.voicemodel.model.ChatRoomBuildBean;
import com.lanvivia.voicemodel.model.ChatroomInfos;
import com.lanvivia.voicemodel.model.GameBean;
import com.lanvivia.voicemodel.model.InfoBean;
import com.lanvivia.voicemodel.net.HttpRequest;
import com.lanvivia.voicemodel.net.response.DLApiResponse;
import com.lanvivia.voicemodel.net.response.RespResult;
import com.lanvivia.voicemodel.utils.JsonUtil;
import com.lanvivia.voicemodel.utils.LogUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

public class VoiceRoomListPresenter extends RxPresenter<VoiceRoomContract.View> implements VoiceRoomContract.Presenter {

    @Override
    public void reqRoomList(int page,int pagesize) {
        addHttpSubscribe(mBaseApi.getRoomListDL(page,pagesize), new CommonSubscriber<RespResult<ChatroomInfos>>() {
            @Override
            public void onNext(RespResult<ChatroomInfos> chatroomInfosRespResult) {
                // A reply that isEmpty reports as empty is dropped with no view call and no toast.
                if (!chatroomInfosRespResult.isEmpty()) {
                    LogUtil.e("获取房间列表：" + String.valueOf(chatroomInfosRespResult.get()));
                    mView.repRoomList(chatroomInfosRespResult.get());
                }
            }
        });
    }

    /**
     * 初始化用户信息
     */
    @Override
    public void initUserInfo() {
        addHttpSubscribe(mBaseApi.initUserInfo(), new CommonSubscriber<RespResult<InfoBean>>() {
            @Override
            public void onNext(RespResult<InfoBean> userBeanRespResult) {
                // A null reply object triggers a new request by calling this method again, with no
                // limit on how often. A reply whose payload is null is ignored.
                if (userBeanRespResult == null) {
                    LogUtil.e("UserBean == null");
                    initUserInfo();
                } else if (userBeanRespResult.getIncludeNull() != null) {
                    LogUtil.e("UserBean:" + JsonUtil.toJson(userBeanRespResult.get()));
                    mView.repUserInfo(userBeanRespResult.get().info);
                    // rongInit runs after the view has the user info, and only when the payload is
                    // non-null.
                    App.rongInit();
                }
            }
        });
    }

    /**
     * 初始化游戏基本信息
     */
    @Override
    public void initGameInfo(int gameId) {
        addHttpSubscribe(mBaseApi.initGameInfo(gameId), new CommonSubscriber<RespResult<GameBean>>() {
            @Override
            public void onNext(RespResult<GameBean> gameBeanRespResult) {
                if (!gameBeanRespResult.isEmpty()) {
                    mView.repGameInfo(gameBeanRespResult.get());
                }
            }
        });

    }


    public static Observable<Boolean> gameIsEmpty(int gameId) {
        // Uses HttpRequest's base service 0 directly, so it needs no view and is not tracked by
        // any presenter. No scheduler is applied, and the request runs only when the caller
        // subscribes. Emits true when getTemp is null, false otherwise.
        return HttpRequest.instance().getBaseService(0).initGameInfo(gameId).flatMap(new Function<DLApiResponse<GameBean>, ObservableSource<Boolean>>() {
            @Override
            public ObservableSource<Boolean> apply(DLApiResponse<GameBean> gameBeanResponse) throws Exception {
                return Observable.just(gameBeanResponse.getTemp() == null);
            }
        });
    }

    @Override
    public void reqBuildRoomInfo(ChatRoomBuildBean roombean) {

    }
}
