/*
 * A static, process-wide map from product code to a QualityDelayTime list; both accessors
 * synchronise on the class.
 */
package com.evvovia.base.util.cache;

import com.evvovia.gamestream.core.bean.QualityDelayTime;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * In-memory cache of the time spent in each quality gear, per product.
 */
public class GsCache {
    /**
     * Stores the caller's list itself, so later changes to it show here. An unknown code returns
     * null.
     */
    private static final Map<String, List<QualityDelayTime>> sQualityDelayTimes = new HashMap<>();

    public static synchronized List<QualityDelayTime> getQualityDelayTimes(String productCode) {
        return sQualityDelayTimes.get(productCode);
    }

    public static synchronized void putQualityDelayTimes(String productCode, List<QualityDelayTime> times) {
        sQualityDelayTimes.put(productCode, times);
    }
}
