package com.lornelia.gamestream.core.io.sessionapp;

import com.lornelia.gamestream.core.bean.INoProguard;
import com.lornelia.gamestream.core.io.ResponseBean;

/** Reply to quitting the session: the order it closed. */
public class QuitSessionAppRes extends ResponseBean<QuitSessionAppRes.QuitSessionAppResponse> {

    public static class QuitSessionAppResponse implements INoProguard {
        private String paycode;

        public String getPaycode() {
            return paycode;
        }
    }
}
