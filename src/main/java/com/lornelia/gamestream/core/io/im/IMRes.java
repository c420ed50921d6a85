package com.lornelia.gamestream.core.io.im;

/** A push message of the session's IM channel: its type (e.g. push_endtimeslot) and text. */
public class IMRes {
    private String type;
    private Data data;

    public String getType() {
        return type;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private String msg;

        public String getMsg() {
            return msg;
        }
    }
}
