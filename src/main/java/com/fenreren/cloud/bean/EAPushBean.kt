/*
 * Holds a push's target page key and a raw params string, both empty by default. ParamsBean groups
 * four text fields, and the constants name the known pageUrl values.
 */
package com.fenreren.cloud.bean

data class EAPushBean(
        val pageUrl: String = "",
        val params: String = ""
) {
    data class ParamsBean(
            val productCode: String = "",
            val roomId: String = "",
            val url: String = "",
            val title: String = ""
    )

    companion object{
        const val PAGE_URL_VOICE = "voice"
        const val PAGE_URL_TAB_VOICE = "tab_voice"
        const val PAGE_URL_WEB = "web"
        const val PAGE_URL_SERVICEINFO= "serviceInfo"
    }
}
