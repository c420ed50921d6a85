/*
 * Shows a floating menu panel that inflates a layout of eight items and registers itself as the
 * click listener for each. Each tap goes to one of three receivers. The leave item calls
 * iButtonClick. The game keyboard item calls the optional settings listener. The other six items
 * call onViewLogicJumpListener.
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

/**
 * 组合菜单
 */
class MasterControlMenu(context: Context, private val onViewLogicJumpListener: OnViewLogicJumpListener, private val iButtonClick: IButtonClick) : FrameLayout(context),
    View.OnClickListener {

    /**
     * Stays null until setOnSettingMenuListener is called, and while it is null, game keyboard
     * taps are dropped by the safe call in onClick.
     */
    private var onSettingMenuListener: OnSettingMenuListener? = null

    init {
        // Inflating with this as the root attaches the items as children, so this must run before
        // initView or its findViewById lookups would find nothing.
        LayoutInflater.from(context).inflate(R.layout.dl_menu_master_control, this)
        initView()
    }

    private fun initView() {
        //中继房间 离开
        findViewById<SimpleItemView>(R.id.relay_leave).setOnClickListener(this)
        //游戏键盘
        findViewById<SimpleItemView>(R.id.game_keyboard).setOnClickListener(this)
        //鼠标速度
        findViewById<SimpleItemView>(R.id.mouse_speed).setOnClickListener(this)
        //触点模式
        findViewById<SimpleItemView>(R.id.point_mode).setOnClickListener(this)
        //按键震动
        findViewById<SimpleItemView>(R.id.press_vibration).setOnClickListener(this)
        //实时监控
        findViewById<SimpleItemView>(R.id.realtime_monitor).setOnClickListener(this)
        //智能键盘
        findViewById<SimpleItemView>(R.id.smart_keyboard).setOnClickListener(this)
        //全屏显示
        findViewById<SimpleItemView>(R.id.fullscreen_display).setOnClickListener(this)
    }

    /**
     * Can be called at any time after construction, and passing null stops game keyboard taps from
     * being forwarded.
     */
    fun setOnSettingMenuListener(onSettingMenuListener: OnSettingMenuListener?) {
        this.onSettingMenuListener = onSettingMenuListener
    }

    /**
     * Finds the tapped item by comparing v, in branch order, against a fresh findViewById result
     * for each id. A click from any view that matches none of the eight ids does nothing.
     */
    override fun onClick(v: View?) {
        // A null view is ignored, so the when below only sees real views.
        v ?: return
        when (v) {
            //中继房间 离开
            findViewById<SimpleItemView>(R.id.relay_leave) -> iButtonClick.leaveClick()
            //游戏键盘
            findViewById<SimpleItemView>(R.id.game_keyboard) -> onSettingMenuListener?.onClickedGameKeyboard()
            //鼠标速度
            findViewById<SimpleItemView>(R.id.mouse_speed) -> {
                onViewLogicJumpListener.mouseSpeedClick()
            }
            //触点模式
            findViewById<SimpleItemView>(R.id.point_mode) -> {
                onViewLogicJumpListener.pointModeClick()
            }
            //按键震动
            findViewById<SimpleItemView>(R.id.press_vibration) -> {
                onViewLogicJumpListener.pressVibrationClick()
            }
            //实时监控
            findViewById<SimpleItemView>(R.id.realtime_monitor) -> {
                onViewLogicJumpListener.realTimeMonitorClick()
            }
            //智能键盘
            findViewById<SimpleItemView>(R.id.smart_keyboard) -> {
                onViewLogicJumpListener.smartKeyboardClick()
            }
            //全屏显示
            findViewById<SimpleItemView>(R.id.fullscreen_display) -> {
                onViewLogicJumpListener.fullScreenDisplayClick()
            }
        }
    }
}
