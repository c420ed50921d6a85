package com.lornelia.base.io.data;

import java.util.HashMap;

/**
 * Receives what the business websocket reports (connection state codes and message data).
 */
public interface BackgroundDataObserver {
    void preRefresh(int refreshCode);

    void refresh(int refreshCode, HashMap<String, Object> params);
}
