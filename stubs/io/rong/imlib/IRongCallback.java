// Stand-in for RongCloud IMLib (not served): send and chat-room history callbacks.
package io.rong.imlib;

import io.rong.imlib.model.Message;
import java.util.List;

public interface IRongCallback {
    interface ISendMessageCallback {
        void onAttached(Message message);
        void onSuccess(Message message);
        void onError(Message message, RongIMClient.ErrorCode errorCode);
    }

    interface IChatRoomHistoryMessageCallback {
        void onSuccess(List<Message> messages, long syncTime);
        void onError(RongIMClient.ErrorCode code);
    }
}
