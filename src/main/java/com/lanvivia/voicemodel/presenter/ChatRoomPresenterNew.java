/*
 * Makes group-chat requests without a bound view: results go either to an OnGroupChatListener or
 * to a subscriber the caller supplies. The caller then owns all result handling for joinGroup and
 * isManager.
 */
package com.lanvivia.voicemodel.presenter;

import com.lanvivia.voicemodel.base.RxPresenter;
import com.lanvivia.voicemodel.component.CommonSubscriber;
import com.lanvivia.voicemodel.model.GameGroupModel;
import com.lanvivia.voicemodel.net.response.RespResult;

import java.util.HashMap;
import java.util.Map;

public class ChatRoomPresenterNew extends RxPresenter {

    /**
     * 根据gameId获取群聊code
     */
    public void getGameGroupCode(String gameId, final OnGroupChatListener onGroupChatListener) {
        addHttpSubscribe(mBaseApi.getGameGroupCode(gameId), new CommonSubscriber<RespResult<GameGroupModel>>() {
            @Override
            public void onNext(RespResult<GameGroupModel> respResult) {
                // Both a non-100 code and onError deliver null, which is the listener's only sign
                // of failure.
                if (respResult.getCode() == 100) {
                    onGroupChatListener.onChatGroup(respResult.get());
                } else {
                    onGroupChatListener.onChatGroup(null);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                onGroupChatListener.onChatGroup(null);
            }
        });

    }

    /**
     * 加入群聊
     *
     * @param code 加群code
     * @param id   gameId
     */
    public void joinGroup(String code, String id, CommonSubscriber<RespResult<Object>> commonSubscriber) {
        Map<String, String> map = new HashMap<>();
        map.put("groupCode", code);
        map.put("gameId", id);
        // The caller's subscriber gets the raw response, so it must check the code itself.
        addHttpSubscribe(mBaseApi.joinGameGroup(map), commonSubscriber);
    }

    /**
     * 判断用户是否是群管理员
     *
     * @param groupCode 群code
     */
    public void isManager(String groupCode, CommonSubscriber<RespResult<Object>> commonSubscriber) {
        Map<String, String> map = new HashMap<>();
        map.put("groupCode", groupCode);
        addHttpSubscribe(mBaseApi.isGroupManager(map), commonSubscriber);
    }

    /**
     * Callback for getGameGroupCode, where null means the lookup failed.
     */
    public interface OnGroupChatListener {
        //groupModel null 代表获取失败
        void onChatGroup(GameGroupModel groupModel);
    }
}
