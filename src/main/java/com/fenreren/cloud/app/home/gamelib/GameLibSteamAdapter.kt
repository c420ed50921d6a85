/*
 * Binds Steam games into a two-column grid, setting name, library description and an animated
 * Fresco icon for each row. Margins follow the item position, with even positions getting a wide
 * left edge and odd positions a wide right edge, the reverse of GameLibHotAdapter.
 */
package com.fenreren.cloud.app.home.gamelib

import android.widget.RelativeLayout
import androidx.recyclerview.widget.GridLayoutManager
import com.lornelia.dlbaselib.recyclerview.BaseQuickAdapter
import com.lornelia.dlbaselib.recyclerview.BaseViewHolder
import com.lornelia.dlbaselib.util.DisplayUtil
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.view.SimpleDraweeView
import com.fenreren.cloud.R
import com.fenreren.cloud.bean.SteamGameList

class GameLibSteamAdapter(data: MutableList<SteamGameList> = mutableListOf())
    : BaseQuickAdapter<SteamGameList, BaseViewHolder>(R.layout.item_game_lib_list, data) {

    override fun convert(helper: BaseViewHolder, item: SteamGameList) {
        helper.setText(R.id.item_game_lib_tv_title, item.product_info_name)
        helper.setText(R.id.item_game_lib_tv_desc, item.lib_depict)
        val iv: SimpleDraweeView = helper.getView(R.id.item_game_lib_iv)
        // Building a fresh controller per bind keeps recycled rows from showing an earlier game's
        // icon.
        val controller = Fresco.newDraweeControllerBuilder()
                .setAutoPlayAnimations(true)
                .setUri(item.product_info_icon)
                .build()
        iv.controller = controller
        val layoutView = helper.getView<RelativeLayout>(R.id.ll_item)
        // This needs the RecyclerView to use a GridLayoutManager, or the cast throws.
        val layoutParams: GridLayoutManager.LayoutParams = layoutView.layoutParams as GridLayoutManager.LayoutParams
        // Position 0 gets 12dp left and 4dp right; position 1 gets 4dp left and 12dp right.
        if (helper.layoutPosition % 2 == 0) {
            layoutParams.leftMargin = DisplayUtil.dip2px(mContext, 12f)
            layoutParams.rightMargin = DisplayUtil.dip2px(mContext, 4f)
        } else {
            layoutParams.leftMargin = DisplayUtil.dip2px(mContext, 4f)
            layoutParams.rightMargin = DisplayUtil.dip2px(mContext, 12f)
        }
        layoutView.layoutParams = layoutParams

    }
}
