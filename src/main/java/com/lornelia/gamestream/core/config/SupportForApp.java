package com.lornelia.gamestream.core.config;

import com.evvovia.base.util.cache.GsCache;
import com.evvovia.gamestream.core.bean.QualityDelayTime;

import java.util.List;

/**
 * What the stream module hands to the app: the time the last session of a product spent with
 * high latency in each quality gear (collected by the stream's QualityHelper), for the score dialog.
 */
public class SupportForApp {
    private static final SupportForApp INSTANCE = new SupportForApp();

    public static SupportForApp getInstance() {
        return INSTANCE;
    }

    public List<QualityDelayTime> getQualityDelayTime(String productCode) {
        return GsCache.getQualityDelayTimes(productCode);
    }

    /** Forgets them once the user has scored the session. */
    public void removeQualityDelayTime(String productCode) {
        GsCache.removeQualityDelayTimes(productCode);
    }
}
