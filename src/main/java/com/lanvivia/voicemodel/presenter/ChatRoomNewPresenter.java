/*
 * Runs the chat-room list screen's requests and turns each response into a callback on the bound
 * view. Each method builds a request from mBaseApi, pairs it with an anonymous CommonSubscriber
 * and passes both to addHttpSubscribe from RxPresenter. Only response code 100 takes the success
 * path where a code is checked. Where onError is overridden, the view still gets a neutral result
 * such as an empty list, null or false, so its loading state can end. Methods without an override
 * send the view nothing on failure.
 */
package com.lanvivia.voicemodel.presenter;

import com.lanvivia.voicemodel.base.RxPresenter;
import com.lanvivia.voicemodel.component.CommonSubscriber;
import com.lanvivia.voicemodel.contract.ChatRoomNewContact;
import com.lanvivia.voicemodel.model.GameBean;
import com.lanvivia.voicemodel.model.GameGroupModel;
import com.lanvivia.voicemodel.model.HomeAttentionModel;
import com.lanvivia.voicemodel.model.ServiceChatRoomModel;
import com.lanvivia.voicemodel.net.response.RespResult;
import com.lanvivia.voicemodel.utils.ListUtil;
import com.lanvivia.voicemodel.utils.ToastUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ChatRoomNewPresenter extends RxPresenter<ChatRoomNewContact.View> implements ChatRoomNewContact.Presenter {

    @Override
    public void getOnlineRoom(int id, int page) {
        // The page size is fixed at 20, and the caller passes only the game id and page number.
        addHttpSubscribe(mBaseApi.getRoomListByGameId(id, page, 20), new CommonSubscriber<RespResult<ServiceChatRoomModel>>() {
            @Override
            public void onNext(RespResult<ServiceChatRoomModel> result) {
                ServiceChatRoomModel respData = result.getIncludeNull();
                // A null payload and an empty list both become an empty list, so the view never
                // gets null from this method.
                if (respData == null || ListUtil.isEmpty(respData.getData())) {
                    mView.onLineRoomResult(Collections.emptyList());
                } else {
                    mView.onLineRoomResult(respData.getData());

                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mView.onLineRoomResult(Collections.emptyList());
            }
        });
    }

    @Override
    public void getRecommend() {
        addHttpSubscribe(mBaseApi.homepageAttentionListNew(), new CommonSubscriber<RespResult<HomeAttentionModel>>() {
            @Override
            public void onNext(RespResult<HomeAttentionModel> result) {
                // No code check is made here, so the view may get null when the payload is absent,
                // just as it does from onError.
                mView.onRecommendResult(result.getIncludeNull());
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mView.onRecommendResult(null);
            }
        });
    }

    @Override
    public void attention(String target_user_identifier, int notifyPos) {
        addHttpSubscribe(mBaseApi.attention(target_user_identifier), new CommonSubscriber<RespResult<Object>>() {
            @Override
            public void onNext(RespResult<Object> respResult) {
                // The result is true only for code 100, and notifyPos is passed back unchanged so
                // the view knows which item sent the request.
                mView.onAttentionResult(respResult.getCode() == 100, notifyPos);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mView.onAttentionResult(false, notifyPos);
            }
        });
    }

    @Override
    public void getGameInfo(int gameId) {
        // No onError override here, so a failed request sends onGameResult nothing.
        addHttpSubscribe(mBaseApi.initGameInfo(gameId), new CommonSubscriber<RespResult<GameBean>>() {
            @Override
            public void onNext(RespResult<GameBean> result) {
                mView.onGameResult(result.getIncludeNull());
            }
        });
    }

    /**
     * 根据gameId获取群聊code
     *
     * @param gameId 游戏id
     */
    public void getGameGroupCode(String gameId) {
        addHttpSubscribe(mBaseApi.getGameGroupCode(gameId), new CommonSubscriber<RespResult<GameGroupModel>>() {
            @Override
            public void onNext(RespResult<GameGroupModel> respResult) {
                // The null check on mView covers a response that arrives after the view has gone,
                // and on a non-100 code nothing is reported.
                if (respResult.getCode() == 100 && mView != null) {
                    mView.getGameGroupCode(respResult.getIncludeNull());
                }
            }
        });
    }

    /**
     * 加入群聊
     *
     * @param code 加群code
     * @param id   gameId
     */
    public void joinGroup(String code, String id) {
        // The request body uses the keys groupCode and gameId, which are read from the code and id
        // arguments.
        Map<String, String> map = new HashMap<String, String>();
        map.put("groupCode", code);
        map.put("gameId", id);
        addHttpSubscribe(mBaseApi.joinGameGroup(map), new CommonSubscriber<RespResult<Object>>() {
            @Override
            public void onNext(RespResult<Object> res) {
                // stopProgress runs before the code check and again in onError, so the progress
                // indicator ends on every outcome.
                mView.stopProgress();
                if (res.getCode() == 100) {
                    mView.joinGroupSuccess();
                } else {
                    ToastUtil.show(res.getMessage());
                }

            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mView.stopProgress();
            }
        });
    }

    /**
     * 判断用户是否是群管理员
     *
     * @param groupCode 群code
     */
    public void isManager(String groupCode) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("groupCode", groupCode);
        addHttpSubscribe(mBaseApi.isGroupManager(map), new CommonSubscriber<RespResult<Object>>() {
            @Override
            public void onNext(RespResult<Object> res) {
                // Only a 100 code with a view still bound reaches isManager, and other responses
                // are dropped without notice.
                if (mView != null && res.getCode() == 100) {
                    mView.isManager(res.getIncludeNull());
                }
            }
        });
    }
}
