package com.lornelia.base.db;

/**
 * Settings of the local (remote PC) stream: the stream settings store with its own instance.
 */
public class SPControllerLocal extends com.evvovia.base.io.data.SPController {
    private static final SPControllerLocal INSTANCE = new SPControllerLocal();

    public static SPControllerLocal getInstance() {
        return INSTANCE;
    }
}
