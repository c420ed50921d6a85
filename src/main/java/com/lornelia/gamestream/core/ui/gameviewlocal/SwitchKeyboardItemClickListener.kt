/*
 * Handles a pick in the switch-keyboards dialog. It marks the given KeyConfig with open source "7"
 * and the chosen switch list, saves it under the key dl_key_board_switch, and then asks
 * VKeyboardHelper to start the picked keyboard on the game view.
 */
package com.lornelia.gamestream.core.ui.gameviewlocal

import com.lornelia.gamestream.core.utils.Tool
import com.lornelia.gamestream.core.utils.helper.VKeyboardHelper
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyConfig
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.SwitchKeyboard
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.widget.SwitchKeyboardsDlg

class SwitchKeyboardItemClickListener(private val keyConfig: KeyConfig, private val gameView: GameViewPLocal) : SwitchKeyboardsDlg.OnKeyBoardItemClickListener {
    override fun switchKeyboardItemClick(keyBoardId: Int, switchKeyboards: List<SwitchKeyboard>) {
        keyConfig.openFrom = "7"
        // An empty incoming list is replaced with a new ArrayList, and any other list is stored as
        // given.
        keyConfig.switchKeyboards = if (switchKeyboards.isEmpty()) ArrayList<SwitchKeyboard>() else switchKeyboards
        Tool.setObject(gameView.mActivity, "dl_key_board_switch", keyConfig)
        // The keyboard id is turned into a string before the start call, which happens after the
        // config is saved.
        VKeyboardHelper.getInstance().startAppointKeyboard(7,""+keyBoardId,"7",gameView.mIGamesView,false);
    }
}
