/*
 * An envelope whose data is a list of message items. Each item has an id, a title and a creation
 * time string. Items have getters only, so parsing is what fills them.
 */
package com.fenreren.cloud.data.io.message;

import com.fenreren.cloud.data.io.ResponseBean;

import java.util.List;

/**
 * 消息中心列表
 */
public class MessageCenterRes extends ResponseBean<List<MessageCenterRes.MessageItem>> {

    public static class MessageItem {
        private String msgid;
        private String msg_title;
        private String ctime;

        public String getMsgid() {
            return msgid;
        }

        public String getMsg_title() {
            return msg_title;
        }

        public String getCtime() {
            return ctime;
        }
    }
}
