package com.lornelia.gamestream.core.io.im;

import com.lornelia.gamestream.core.bean.INoProguard;

/**
 * A business IM message pushed to the stream screen: its type (push_endtimeslot, push_starttimeslot,
 * push_youthModel, ...) and the message text.
 */
public class IMRes implements INoProguard {
    public String type;
    public Data data;

    public static class Data implements INoProguard {
        private String msg;

        public String getMsg() {
            return msg;
        }
    }
}
