package com.lornelia.gamestream.core.config;

import com.evvovia.base.util.cache.GsCache;
import com.evvovia.gamestream.core.bean.QualityDelayTime;

import java.util.List;

/**
 * What the stream module keeps for the app: the time spent in each quality gear of a product's last session,
 * read for the service score and cleared once the score is sent.
 */
public class SupportForApp {
    private static final SupportForApp INSTANCE = new SupportForApp();

    public static SupportForApp getInstance() {
        return INSTANCE;
    }

    public List<QualityDelayTime> getQualityDelayTime(String productCode) {
        return GsCache.getQualityDelayTimes(productCode);
    }

    public void removeQualityDelayTime(String productCode) {
        GsCache.putQualityDelayTimes(productCode, null);
    }
}
