/*
 * Switch page for frame scaling that keeps the choice in one of two preference stores, chosen by
 * GameStreamActivity.IS_LOCAL. setFrom loads the saved value, which defaults to on, and sets the
 * switch. A user toggle saves the value back under the same key, updates the matching ConstantData
 * flag and tells the setting-menu listener.
 */
package com.lornelia.gamestream.core.widget.menufloatwindow.view

import android.content.Context

import com.lornelia.base.db.SPController
import com.lornelia.base.db.SPControllerLocal
import com.lornelia.gamestream.core.R
import com.lornelia.gamestream.core.ui.gamestream.GameStreamActivity
import com.lornelia.gamestream.core.utils.TrackUtil
import com.lornelia.gamestream.core.widget.menufloatwindow.OnViewLogicJumpListener
import com.lornelia.gamestream.core.widget.settingmenu.OnSettingMenuListener
import com.evvovia.gamestream.core.constant.ConstantData

class FrameScaleView(context: Context, onViewLogicJumpListener: OnViewLogicJumpListener) : BaseMenuSwitchView(context, onViewLogicJumpListener) {

    lateinit var onSettingMenuListener: OnSettingMenuListener
    /**
     * Source tag passed to tracking; it stays empty until setFrom runs.
     */
    var mFrom: String = ""

    init {
        initView(
                R.drawable.ic_screen,
                context.getString(R.string.dl_menu_frame_scale),
                context.getString(R.string.dl_menu_frame_scale_tip)
        )
        setOnCheckedListener(object : BaseMenuSwitchView.OnCheckedListener {
            override fun checkedChange(isChecked: Boolean) {
                // Without an assigned setting-menu listener, a toggle is neither saved nor
                // applied, though it is still tracked below.
                if (this@FrameScaleView::onSettingMenuListener.isInitialized) {
                    if (GameStreamActivity.IS_LOCAL) {
                        SPControllerLocal.getInstance().setBooleanValue("key_frame_scale", isChecked)
                        ConstantData.IS_ENABLE_FRAME_SCALE = isChecked
                    } else {
                        SPController.getInstance().setBooleanValue("key_frame_scale", isChecked)
                        // The local branch sets the imported ConstantData; this branch sets the
                        // class of the same name in the core constant package.
                        com.lornelia.gamestream.core.constant.ConstantData.IS_ENABLE_FRAME_SCALE = isChecked
                    }
                    onSettingMenuListener.onFrameScale(isChecked)
                }
                TrackUtil.trackControlPannel(mFrom, if (isChecked) this@FrameScaleView.getResources().getString(R.string.dl_menu_statistics_open) else
                    this@FrameScaleView.getResources().getString(R.string.dl_menu_statistics_close), "127")
            }
        })

    }

    fun setFrom(from: String) {
        mFrom = from
        val isScaleRes: Boolean = if (GameStreamActivity.IS_LOCAL) {
            SPControllerLocal.getInstance().getBooleanValue("key_frame_scale", true)
        } else {
            SPController.getInstance().getBooleanValue("key_frame_scale", true)
        }
        // setChecked here recolors the labels but does not call checkedChange, because the switch
        // is not pressed.
        setChecked(isScaleRes)
    }

}
