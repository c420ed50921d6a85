/*
 * All three fields are nullable strings, so a numeric version check must parse version first.
 */
package com.fenreren.cloud.bean

/**
 * 服务端的最新版本：版本号（versionCode）、更新说明、安装包地址
 */
class UpdateInfo {
    var version: String? = null
    var msg: String? = null
    var url: String? = null
}
