/*
 * Treats a null list, or one with no elements, as empty.
 */
package com.fenreren.cloud.util;

import java.util.List;

public class ListUtil {
    public static boolean isEmpty(List list){
        return list == null || list.size() <= 0;
    }
}
