/*
 * When a keyboard is picked in the switch-keyboards dialog, this records the choice in keyConfig
 * and saves it under "dl_key_board_switch" through Tool.setObject. It then opens the picked
 * keyboard with VKeyboardHelper through the presenter's games view.
 */
package com.lornelia.gamestream.core.ui.gameview

import com.lornelia.gamestream.core.utils.Tool
import com.lornelia.gamestream.core.utils.helper.VKeyboardHelper
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyConfig
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.SwitchKeyboard
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.widget.SwitchKeyboardsDlg

class GameViewSwitchKeyboardListener(private val keyConfig: KeyConfig, private val presenter: GameViewP) : SwitchKeyboardsDlg.OnKeyBoardItemClickListener {
    override fun switchKeyboardItemClick(keyBoardId: Int, switchKeyboards: List<SwitchKeyboard>) {
        keyConfig.setOpenFrom("7")
        // An empty incoming list is replaced with a new ArrayList rather than stored as it is.
        keyConfig.setSwitchKeyboards(if (switchKeyboards.isEmpty()) ArrayList() else switchKeyboards)
        Tool.setObject(presenter.mActivity, "dl_key_board_switch", keyConfig)
        VKeyboardHelper.getInstance().startAppointKeyboard(7, keyBoardId.toString() + "", "7", presenter.mIGamesView, false)
    }
}
