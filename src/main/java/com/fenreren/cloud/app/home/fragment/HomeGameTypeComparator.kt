package com.fenreren.cloud.app.home.fragment

import com.fenreren.cloud.bean.HomeGameBean

class HomeGameTypeComparator <T>: Comparator<T>{
    override fun compare(p0: T, p1: T): Int {
        return compareValues((p0 as HomeGameBean).game_type,(p1 as HomeGameBean).game_type)
    }
}
