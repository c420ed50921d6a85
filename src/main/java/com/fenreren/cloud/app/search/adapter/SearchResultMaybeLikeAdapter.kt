/*
 * Reuses the search-result row layout for MaybeLikeProductBean.ProductBean items, with the picture
 * from product_icon, the title from product_name, and tags from a list that is already split.
 */
package com.fenreren.cloud.app.search.adapter

import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.lornelia.dlbaselib.recyclerview.BaseViewHolder
import com.fenreren.cloud.R
import com.fenreren.cloud.bean.MaybeLikeProductBean
import com.fenreren.cloud.core.base.BaseAdapter
import com.fenreren.cloud.extend.isONotEmpty
import com.fenreren.cloud.util.GlideUtil

/**
 * 页面名称：搜索结果adapter
 */
class SearchResultMaybeLikeAdapter : BaseAdapter<MaybeLikeProductBean.ProductBean>(R.layout.item_game_search_result) {

    override fun convert(helper: BaseViewHolder, item: MaybeLikeProductBean.ProductBean) {
        GlideUtil.loadImage(mContext, item.product_icon, helper.getView(R.id.iv_picture))
        helper.setText(com.beltetra.matisse.R.id.tv_title, item.product_name)
        val llTags = helper.getView<LinearLayout>(R.id.ll_tags)
        // Clearing first keeps a recycled row's tags out of the new item.
        llTags.removeAllViews()
        val tags: List<String>? = item.tags
        if (tags.isONotEmpty()) {
            tags!!.forEach {
                val textView =
                    LayoutInflater.from(mContext)
                        .inflate(R.layout.item_game_tag, llTags, false) as TextView
                textView.text = it
                llTags.addView(textView)
            }
        }
    }

}
