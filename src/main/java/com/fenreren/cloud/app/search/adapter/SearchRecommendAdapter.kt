/*
 * Binds SearchBean items the same way as the hot-search list: search_name becomes the title,
 * often_image the picture, and the list position selects a rank badge.
 */
package com.fenreren.cloud.app.search.adapter

import com.lornelia.dlbaselib.recyclerview.BaseViewHolder
import com.fenreren.cloud.R
import com.fenreren.cloud.bean.SearchBean
import com.fenreren.cloud.core.base.BaseAdapter
import com.fenreren.cloud.util.GlideUtil

/**
 * 页面名称：搜索页推荐adapter
 */
class SearchRecommendAdapter : BaseAdapter<SearchBean>(R.layout.item_hot_game) {

    /**
     * There are ten badges, one per top position: index 0 is ic_hot_game_1 and index 9 is
     * ic_hot_game_10.
     */
    private val mHotLevelResource =
        arrayOf(
            R.mipmap.ic_hot_game_1,
            R.mipmap.ic_hot_game_2,
            R.mipmap.ic_hot_game_3,
            R.mipmap.ic_hot_game_4,
            R.mipmap.ic_hot_game_5,
            R.mipmap.ic_hot_game_6,
            R.mipmap.ic_hot_game_7,
            R.mipmap.ic_hot_game_8,
            R.mipmap.ic_hot_game_9,
            R.mipmap.ic_hot_game_10
        )

    override fun convert(helper: BaseViewHolder, item: SearchBean) {
        helper.setText(com.beltetra.matisse.R.id.tv_title, item.search_name)
        if (helper.layoutPosition < 10) {
            helper.setImageResource(R.id.iv_hot_level, mHotLevelResource[helper.layoutPosition])
        } else {
            // Positions 10 and above get 0 instead of a badge, so reused views do not keep the
            // icon of a ranked row.
            helper.setImageResource(R.id.iv_hot_level, 0)
        }
        GlideUtil.loadImage(mContext, item.often_image, helper.getView(R.id.iv_picture))
    }

}
