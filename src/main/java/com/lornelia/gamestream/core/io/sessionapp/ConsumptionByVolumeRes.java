package com.lornelia.gamestream.core.io.sessionapp;

import com.lornelia.gamestream.core.io.ResponseBean;

/** Reply to switching the session to pay-by-use. */
public class ConsumptionByVolumeRes extends ResponseBean<Object> {
}
