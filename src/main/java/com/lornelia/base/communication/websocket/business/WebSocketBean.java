package com.lornelia.base.communication.websocket.business;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;
import com.lornelia.gamestream.core.bean.INoProguard;

/**
 * A business websocket frame: its command, the id to acknowledge, and the payload under data.package.
 */
public class WebSocketBean implements INoProguard {

    private String cmd;
    private Ext ext;
    private Data data;

    public String getCmd() {
        return cmd;
    }

    public Ext getExt() {
        return ext;
    }

    public Data getData() {
        return data;
    }

    public static class Ext implements INoProguard {
        private String msgId;

        public String getMsgId() {
            return msgId;
        }
    }

    public static class Data implements INoProguard {
        @SerializedName("package")
        private JsonElement packageX;

        /**
         * @return the payload: a JSON text given as a string as that string, an object as its JSON
         */
        public Object getPackageX() {
            if (packageX == null || packageX.isJsonNull()) {
                return null;
            }
            return packageX.isJsonPrimitive() ? packageX.getAsString() : packageX;
        }
    }
}
