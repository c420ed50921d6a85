/*
 * Receives the server's verdict on a chat text and, when it is accepted (code 100), sends it in
 * the mode ChatManager holds in msgType: 1 as a normal group message, 2 as an @ message with the
 * edit box's mentioned users, 3 as a reply built from the stored reply fields. For @ and reply
 * sends whose target msgId is in the recalled list, it shows a toast naming the target and sends
 * nothing. Every accepted path ends in ChatManager.cancel(), while a rejected text only shows a
 * toast and keeps the input as typed.
 */
package com.lanvivia.voicemodel.utils;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.component.CommonSubscriber;
import com.lanvivia.voicemodel.net.response.DLApiResponse;
import com.lanvivia.voicemodel.widget.atEt.Person;

import java.util.Map;

class ChatSendSubscriber extends CommonSubscriber<DLApiResponse<Object>> {
    final ChatManager chatManager;

    final String content;

    ChatSendSubscriber(ChatManager chatManager, String content) {
        super();
        this.chatManager = chatManager;
        this.content = content;
    }

    @Override
    public void onNext(DLApiResponse<Object> response) {
        if (response.getCode() == 100) {
            String tmp = content;
            // Read before branching, although only the @ branch uses it.
            Map<String, Person> persons = chatManager.mEditView.getUserList();
            if (chatManager.msgType == 1) {
                ImGroupManager.INSTANCE().sendNormalGroupIm(content, chatManager);
            } else if (chatManager.msgType == 2) {
                if (chatManager.msgTimeList.contains(chatManager.msgId)) {
                    ToastUtil.show(Utils.getString(R.string.voice_chat_room_msg_has_recall, chatManager.replyName));
                    chatManager.cancel();
                    return;
                } else {
                    ImGroupManager.INSTANCE().sendMsgAT(persons, content, tmp, chatManager);
                }
            } else if (chatManager.msgType == 3) {
                if (chatManager.msgTimeList.contains(chatManager.msgId)) {
                    ToastUtil.show(Utils.getString(R.string.voice_chat_room_msg_has_recall, chatManager.replyName));
                    chatManager.cancel();
                    return;
                } else {
                    ImGroupManager.INSTANCE().sendReply(chatManager.typeReply, chatManager.contextReply, chatManager.replyName, chatManager.replyUid, chatManager.replyTime, content, chatManager.isTxtReply, chatManager);
                }
            }
            // Also runs for any msgType other than 1 to 3, so the input is reset even when nothing
            // was sent.
            chatManager.cancel();
        } else {
            ToastUtil.show(R.string.voice_chat_room_invalid_content);
        }
    }
}
