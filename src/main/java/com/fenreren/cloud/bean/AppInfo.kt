/*
 * Mutable holder for one app entry; every field, id included, is a nullable string that starts
 * null.
 */
package com.fenreren.cloud.bean

/**
 * 可下载的应用：下载任务以 id 区分
 */
class AppInfo {
    var id: String? = null
    var package_name: String? = null
    var url: String? = null
    var title: String? = null
    var desc: String? = null
    var pngpath: String? = null
    var click_type: String? = null
}
