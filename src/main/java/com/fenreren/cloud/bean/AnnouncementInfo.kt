/*
 * Mutable holder for a popup's text and image plus two buttons, each button with its own type and
 * subject string; every string starts null and isShare starts false.
 */
package com.fenreren.cloud.bean

/**
 * 公告弹窗的内容与按钮动作
 */
class AnnouncementInfo {
    var title: String? = null
    var content: String? = null
    var imageUrl: String? = null
    var isShare: Boolean = false
    var actionOkStr: String? = null
    var actionCancelStr: String? = null
    var clickActionOkType: String? = null
    var clickActionOkSubject: String? = null
    var clickActionCancelType: String? = null
    var clickActionCancelSubject: String? = null
}
