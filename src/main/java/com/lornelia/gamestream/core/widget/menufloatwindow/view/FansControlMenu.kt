/*
 * Shows a single stop-relay button. When tapped, it asks the shared live-chat instance to return
 * to the game relay and then posts a close-menu event on the default event bus.
 */
package com.lornelia.gamestream.core.widget.menufloatwindow.view

import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.RelativeLayout

import com.lornelia.base.util.eventbus.org.greenrobot.EventBus
import com.lornelia.gamestream.core.R
import com.lornelia.gamestream.core.bean.CloseMenuEvent
import com.lornelia.gamestream.core.task.DlLiveChat
import com.lornelia.gamestream.core.widget.settingmenu.OnSettingMenuListener

class FansControlMenu(context: Context) : FrameLayout(context) {

    private var onSettingMenuListener: OnSettingMenuListener? = null

    fun setOnSettingMenuListener(listener: OnSettingMenuListener?) {
        onSettingMenuListener = listener
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.dl_menu_stop_relay, this)
        findViewById<RelativeLayout>(R.id.stop_relay).setOnClickListener {
            DlLiveChat.getInstance().returnGameRelay()
            // Posted after returnGameRelay, so menu subscribers close only once the relay return
            // has been requested.
            EventBus.getDefault().post(CloseMenuEvent(true))
        }
    }
}
