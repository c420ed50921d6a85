/*
 * Read-only envelope in which the inner Data keeps the message body as a Gson JsonElement, so the
 * body stays unparsed until a caller converts it.
 */
package com.fenreren.cloud.bean;

import com.google.gson.JsonElement;

/**
 * 业务长连接的外层：cmd 为指令，data.data 为消息体（JSON 对象），ext.msgId 用于回执
 */
public class WssBean {
    private String cmd;
    private Data data;
    private Ext ext;

    public String getCmd() {
        return cmd;
    }

    public Data getData() {
        return data;
    }

    public Ext getExt() {
        return ext;
    }

    public static class Data {
        private JsonElement data;

        public JsonElement getData() {
            return data;
        }
    }

    /**
     * Holds only msgId; ext itself stays null until set, so check it before reading msgId.
     */
    public static class Ext {
        private String msgId;

        public String getMsgId() {
            return msgId;
        }
    }
}
