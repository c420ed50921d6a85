package com.lornelia.gamestream.core.io.sessionapp;

import com.lornelia.gamestream.core.io.ResponseBean;

/** Reply to switching the session to the discount period; status tells which case applies. */
public class DiscountPeriodRes extends ResponseBean<Object> {
    private int status;

    public int getStatus() {
        return status;
    }
}
