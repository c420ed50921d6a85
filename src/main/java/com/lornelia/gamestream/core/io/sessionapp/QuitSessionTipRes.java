package com.lornelia.gamestream.core.io.sessionapp;

import com.lornelia.gamestream.core.bean.INoProguard;
import com.lornelia.gamestream.core.io.ResponseBean;

/** What to tell the user before quitting: type 1 trial ends, 2 the message sent. */
public class QuitSessionTipRes extends ResponseBean<QuitSessionTipRes.QuitSessionTipResponse> {

    public static class QuitSessionTipResponse implements INoProguard {
        private int type;

        public int getType() {
            return type;
        }
    }
}
