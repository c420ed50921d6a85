/*
 * Null-safe emptiness check and order-keeping duplicate removal for raw lists.
 */
package com.lanvivia.voicemodel.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * description : list 工具类
 */

public class ListUtil {

    public static boolean isEmpty(List list) {
        return list == null || list.size() <= 0;
    }

    public static ArrayList getList(List list) {
        List result = new ArrayList();
        for (Object item : list) {
            // contains compares with equals, so the first occurrence is kept; the cost grows
            // quadratically with list size.
            if (!result.contains(item)) {
                result.add(item);
            }
        }
        return (ArrayList) result;
    }
}
