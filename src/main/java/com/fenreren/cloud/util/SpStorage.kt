/*
 * Keeps search history as a JSON string list in shared preferences, newest first.
 */
package com.fenreren.cloud.util

import com.lornelia.dlbaselib.util.GsonUtil

object SpStorage {

    fun addHistorySearch(keyword: String) {
        val list: ArrayList<String> = getHistorySearchList()
        // Inserting at the front and then applying distinct keeps the first occurrence. Adding "a"
        // to ["b","a"] stores ["a","b"].
        list.add(0, keyword)
        SPUtils.put("history_search", GsonUtil.ToJsonString(list.distinct()))
    }

    fun getHistorySearchList(): ArrayList<String> {
        val historyStr = SPUtils.get("history_search", "") as String
        return ArrayList(GsonUtil.jsonToStringList(historyStr) ?: emptyList())
    }

    fun resetHistorySearchList(list: List<String>?) {
        SPUtils.put("history_search", GsonUtil.ToJsonString(list ?: ArrayList<String>()))
    }
}
