package com.lornelia.gamestream.core.widget.virtualkeyboardview.event

/**
 * 上传信息
 */
class UpLoadKeyboardEvent(
    var keyboardType: Int = 0,
    var uname: String = "",
    var authorname: String = "",
    var cateName: String = "",
    var cateId: String = "",
    var screenWidth: Int = 0,
    var screenHeight: Int = 0,
    var keyboardName: String = "",
    var keyConfigs: String = "",
    var lineConfigs: String = "",
    var saveType: String = "0",
    var keyboardId: Int = 0,
    var operateType: String = "edit"
)
