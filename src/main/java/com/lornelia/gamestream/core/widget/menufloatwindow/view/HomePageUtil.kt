/*
 * Fills in the icon resource of each home page item from its numeric id, changing the items of the
 * given list in place.
 */
package com.lornelia.gamestream.core.widget.menufloatwindow.view

import com.lornelia.gamestream.core.R
import com.lornelia.gamestream.core.widget.menufloatwindow.bean.HomePageItem

object HomePageUtil {
    fun saveBitmap(homePageItems: List<HomePageItem>?) {
        // Null or empty input returns at once, leaving nothing to change.
        if (homePageItems == null || homePageItems.isEmpty()) return
        for (i in homePageItems.indices) {
            // Ids with no branch keep whatever resId they already had. For example, an item with
            // id 33 gets the screen icon, while an item with id 32 is left alone.
            when (homePageItems[i].id) {
                11 -> homePageItems[i].resId = R.drawable.ic_window_switch //切换窗口
                12 -> homePageItems[i].resId = R.drawable.ic_task_manager //任务管理器
                13 -> homePageItems[i].resId = R.drawable.ic_copy //复制
                14 -> homePageItems[i].resId = R.drawable.ic_paste //粘贴
                15 -> homePageItems[i].resId = R.drawable.ic_selectall //全选
                16 -> homePageItems[i].resId = R.mipmap.dl_menu_shortcutkey_close
                22 -> homePageItems[i].resId = R.mipmap.dl_menu_operation_textkeyboard //文字输入
                23 -> homePageItems[i].resId = R.drawable.ic_mouse_mode //鼠标模式
                24 -> homePageItems[i].resId = R.drawable.ic_right_lift
                25 -> homePageItems[i].resId = R.drawable.ic_mouse_speed //鼠标速度
                26 -> homePageItems[i].resId = R.drawable.ic_vibration //按键震动
                31 -> homePageItems[i].resId = R.drawable.glt_briate //亮度调节
                // Id 33 uses the same screen icon as the frame scale switch page.
                33 -> homePageItems[i].resId = R.drawable.ic_screen //画面缩放
                44 -> homePageItems[i].resId = R.drawable.glt_monitor //实时监控
            }
        }
    }
}
