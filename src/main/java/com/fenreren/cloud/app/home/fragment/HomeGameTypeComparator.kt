/*
 * Orders elements by ascending game_type, casting each to HomeGameBean, so non-HomeGameBean
 * elements throw.
 */
package com.fenreren.cloud.app.home.fragment

import com.fenreren.cloud.bean.HomeGameBean

class HomeGameTypeComparator <T>: Comparator<T>{
    override fun compare(first: T, second: T): Int {
        return compareValues((first as HomeGameBean).game_type,(second as HomeGameBean).game_type)
    }
}
