/*
 * Binds a game-info row with its title and description text, plus a right-hand arrow image that
 * shows only when the item carries a url.
 */
package com.fenreren.cloud.app.serviceinfo.adapter

import android.view.View
import android.widget.ImageView
import com.lornelia.dlbaselib.recyclerview.BaseViewHolder
import com.fenreren.cloud.R
import com.fenreren.cloud.bean.GameInfo
import com.fenreren.cloud.core.base.BaseAdapter
import com.fenreren.cloud.util.StringUtil

class ServiceGameInfoAdapter : BaseAdapter<GameInfo>(R.layout.item_service_game_info_item) {

    override fun convert(helper: BaseViewHolder, item: GameInfo) {
        helper.setText(R.id.tv_title, if (StringUtil.isEmpty(item.title)) "" else item.title)
        helper.setText(R.id.tv_des, if (!StringUtil.isEmpty(item.desc)) item.desc else "")
        // Uses GONE rather than INVISIBLE when url is empty, so the row keeps no space for the
        // arrow.
        helper.getView<ImageView>(R.id.iv_right).setVisibility(if (StringUtil.isEmpty(item.url)) View.GONE else View.VISIBLE)
    }

}
