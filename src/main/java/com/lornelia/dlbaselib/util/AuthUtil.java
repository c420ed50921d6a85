package com.lornelia.dlbaselib.util;

import java.util.Map;
import java.util.TreeMap;

public class AuthUtil {
    /**
     * The text a request's "auth" field signs (the callers send its MD5): the parameters sorted by
     * name as name=value joined with '&', without "auth" itself and without null values.
     */
    public static String getAuth(Map<String, ?> params) {
        StringBuilder sb = new StringBuilder();
        if (params == null) {
            return "";
        }
        for (Map.Entry<String, ?> entry : new TreeMap<>(params).entrySet()) {
            if ("auth".equals(entry.getKey()) || entry.getValue() == null) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return sb.toString();
    }
}
