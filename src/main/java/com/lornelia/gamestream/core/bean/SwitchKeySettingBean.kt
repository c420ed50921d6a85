/*
 * Holds the level, optional move layout and per-unit size for a switch-keyboard key; method
 * defaults to the add code and edit mode defaults to off, both reassignable.
 */
package com.lornelia.gamestream.core.bean

import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.util.CustomMoveLayout

data class SwitchKeySettingBean(
    val level: Int,
    val customMoveLayout: CustomMoveLayout?,
    val perWidth: Int,
    val perHeight: Int,
    var method: Int = SWITCH_KEY_BOARD_METHOD_ADD,//默认为添加
    var isSwitchkeyboardEdit: Boolean = false//是否为编辑模式
) {

    companion object {
        const val SWITCH_KEY_BOARD_METHOD_ADD = 1  //添加
        const val SWITCH_KEY_BOARD_METHOD_CLICK = 2  //点击
    }

}
