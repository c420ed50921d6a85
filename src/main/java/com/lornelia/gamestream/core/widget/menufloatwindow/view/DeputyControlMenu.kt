/*
 * Shows a menu page of four items and forwards each tap. The leave item goes to the button-click
 * handler, and the other three go to the jump listener. The init block inflates the layout and
 * registers this class as the click listener of all four items, so taps on them arrive in onClick.
 */
package com.lornelia.gamestream.core.widget.menufloatwindow.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import com.lornelia.gamestream.core.R
import com.lornelia.gamestream.core.widget.menufloatwindow.IButtonClick
import com.lornelia.gamestream.core.widget.menufloatwindow.OnViewLogicJumpListener
import com.lornelia.gamestream.core.widget.menufloatwindow.SimpleItemView
import com.lornelia.gamestream.core.widget.settingmenu.OnSettingMenuListener

class DeputyControlMenu(context: Context, onViewLogicJumpListener: OnViewLogicJumpListener,
                        iButtonClick: IButtonClick) : FrameLayout(context), View.OnClickListener {

    private var onSettingMenuListener: OnSettingMenuListener? = null
    private val onViewLogicJumpListener: OnViewLogicJumpListener = onViewLogicJumpListener
    private val iButtonClick = iButtonClick

    fun setOnSettingMenuListener(listener: OnSettingMenuListener?) {
        onSettingMenuListener = listener
    }

    /**
     * Runs after the property initializers above, so both listeners are set before any click can
     * arrive.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.dl_menu_deputy_control, this)
        initView()
    }


    private fun initView() {
        findViewById<SimpleItemView>(R.id.relay_leave).setOnClickListener(this)
        findViewById<SimpleItemView>(R.id.press_vibration).setOnClickListener(this)
        findViewById<SimpleItemView>(R.id.realtime_monitor).setOnClickListener(this)
        findViewById<SimpleItemView>(R.id.fullscreen_display).setOnClickListener(this)
    }

    /**
     * Matches the clicked view by equality against each item, looked up again by id each time. A
     * null view or any other view does nothing.
     */
    override fun onClick(v: View?) {
        if (v == null) return
        if (v == findViewById<SimpleItemView>(R.id.relay_leave)) {
            iButtonClick.leaveClick()
        } else if (v == findViewById<SimpleItemView>(R.id.press_vibration)) {
            onViewLogicJumpListener.pressVibrationClick()
        } else if (v == findViewById<SimpleItemView>(R.id.realtime_monitor)) {
            onViewLogicJumpListener.realTimeMonitorClick()
        } else if (v == findViewById<SimpleItemView>(R.id.fullscreen_display)) {
            onViewLogicJumpListener.fullScreenDisplayClick()
        }
    }
}
