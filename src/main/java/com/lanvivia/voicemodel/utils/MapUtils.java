/*
 * Builder that collects string-keyed entries into a HashMap through chained putObj calls, then
 * returns that same map from build.
 */
package com.lanvivia.voicemodel.utils;

import java.util.HashMap;
import java.util.Map;

public class MapUtils<T> {
    Map<String, T> map = new HashMap<>();

    public static MapUtils instance() {
        return new MapUtils();
    }

    public MapUtils putObj(String key, T value) {
        map.put(key, value);
        return this;
    }

    public Map<String, T> build() {
        return map;
    }
}
