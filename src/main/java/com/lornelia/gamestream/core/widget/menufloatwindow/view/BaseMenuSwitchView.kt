/*
 * Builds a menu sub-page with a return button, an item header, a tip text and an on/off switch
 * whose two labels are recolored to follow the switch state. The init block inflates the layout,
 * wires the return button to the jump listener and installs the switch listener. Subclasses then
 * call initView, setChecked and setOnCheckedListener. Changes made from code and by the user both
 * recolor the labels, but only user presses reach the external listener.
 */
package com.lornelia.gamestream.core.widget.menufloatwindow.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.lornelia.gamestream.core.R
import com.lornelia.gamestream.core.widget.menufloatwindow.OnViewLogicJumpListener
import com.lornelia.gamestream.core.widget.menufloatwindow.SimpleItemView

/**
 * 带Switch的子页面基类
 */
open class BaseMenuSwitchView(context: Context, onViewLogicJumpListener: OnViewLogicJumpListener) : LinearLayout(context) {

    /**
     * Only one external listener is held: setting another replaces it, and while it is null a user
     * toggle only recolors the labels.
     */
    private var externalCheckedListener: OnCheckedListener? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.dl_menu_view_base_switch, this, true)
        findViewById<View>(R.id.btn_return).setOnClickListener { onViewLogicJumpListener.returnClick() }
        setupSwitchListener()
    }

    private fun setupSwitchListener() {
        val mSwitch = findViewById<Switch>(R.id.dl_switch)
        val tv_switch_off = findViewById<TextView>(R.id.tv_switch_off)
        val tv_switch_on = findViewById<TextView>(R.id.tv_switch_on)
        val appContext = context
        // If the layout lacks any of the three views, no listener is installed and the labels keep
        // their layout colors.
        if (mSwitch == null || tv_switch_off == null || tv_switch_on == null) return

        val whiteColor = ContextCompat.getColor(appContext, R.color.dl_white)
        val blackColor = ContextCompat.getColor(appContext, R.color.dl_black)
        val updateColorRunnable = {
            if (mSwitch.isChecked) {
                tv_switch_on.setTextColor(whiteColor)
                tv_switch_off.setTextColor(blackColor)
            } else {
                tv_switch_off.setTextColor(whiteColor)
                tv_switch_on.setTextColor(blackColor)
            }
        }

        mSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
            updateColorRunnable()
            // isPressed tells a touch apart from a setChecked call, so restoring a saved value
            // does not echo back as a user change.
            if (buttonView.isPressed) {
                // 用户触发的点击，对外回调dl_switch的状态
                externalCheckedListener?.checkedChange(isChecked)
            }
        }

        // Syncs the labels with the initial state; when unchecked, the off label turns white and
        // the on label black.
        updateColorRunnable()
    }

    fun initView(iconRes: Int, iconName: String, tips: String) {
        findViewById<SimpleItemView>(R.id.simple_item_view).setIconInfo(iconRes, iconName)
        (findViewById<View>(R.id.tv_tips) as TextView).text = tips
    }

    fun setChecked(checked: Boolean) {
        (findViewById<View>(R.id.dl_switch) as Switch).isChecked = checked
    }

    /**
     * 给外部设置监听
     */
    fun setOnCheckedListener(listener: OnCheckedListener) {
        externalCheckedListener = listener
    }

    /**
     * 内部监听 - Switch事件对外回调
     */
    interface OnCheckedListener {

        fun checkedChange(isChecked: Boolean)
    }
}
