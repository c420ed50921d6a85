/*
 * Holds one game's save summary plus a local selection flag, defaulting to unchecked.
 */
package com.fenreren.cloud.app.archivemanagement.bean.responsebean

data class Game(
    var checked: Boolean = false,//扩展的;是否选中;默认否
    var GameName: String = "",
    val TotalCount: Int= 0,//存档数量
    val TotalSize: Long= 0,//存档总大小，单位b
    var UploadTime: String?= ""//最后更新时间
)
