/*
 * Holds a list of entries, each with a selected idc number, title and resid.
 */
package com.fenreren.cloud.data.io.connection

data class SpeedSetRes(
    val list: List<ListResponse>?
){
    inner class ListResponse{
        val select_idc: Int? = 0
        val title:String = ""
        var resid:Int = 0
            private set
    }

}
