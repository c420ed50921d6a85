/*
 * Declares a chat contract: the Presenter leaves a room by int id, checks a message and submits a
 * VoiceTalkTextBean. The View has one callback, validateIm, which takes no arguments.
 */
package com.lanvivia.voicemodel.contract;

import com.lanvivia.voicemodel.base.BaseView;
import com.lanvivia.voicemodel.component.CommonSubscriber;
import com.lanvivia.voicemodel.model.VoiceTalkTextBean;
import com.lanvivia.voicemodel.net.response.RespResult;

/**
 * 容云聊天室契约类
 */
public interface RongContract {
    interface View extends BaseView {
        void validateIm();
    }

    interface Presenter {
        void leaveRoom(int roomId);

        /**
         * Returns a boolean right away and also takes a CommonSubscriber for RespResult<Object>,
         * so a caller has two outputs to handle.
         */
        boolean validateMessage(String message, CommonSubscriber<RespResult<Object>> subscriber);

        /**
         * 文字留言提交
         *
         * @param bean 文字：
         */
        void reqText(VoiceTalkTextBean bean);
    }
}
