/*
 * Binds each recommended service row on the detail page, showing its name, its icon and its tags
 * as a flow of inflated text chips.
 */
package com.fenreren.cloud.app.serviceinfo.adapter

import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView

import com.lornelia.dlbaselib.recyclerview.BaseViewHolder
import com.fenreren.cloud.R
import com.fenreren.cloud.bean.ServiceRecommendItemBean
import com.fenreren.cloud.core.base.BaseAdapter
import com.fenreren.cloud.extend.isONotEmpty
import com.fenreren.cloud.util.GlideUtil
import com.fenreren.cloud.wiget.view.FlowLayout

// 详情-推荐内容和声明
class ServiceStatementRecommendAdapter
    : BaseAdapter<ServiceRecommendItemBean>(R.layout.item_service_statement_recommendation) {
    override fun convert(helper: BaseViewHolder, item: ServiceRecommendItemBean) {
        helper.apply {
            setText(R.id.tv_service_name, item.product_name)
            GlideUtil.loadImage(mContext, item.product_icon, getView<ImageView>(R.id.iv_picture))
            if (item.tags.isONotEmpty()) {
                val flowLayout = getView<FlowLayout>(R.id.fl_tag)
                // The factory inflates one item_fl_recommend_tag TextView per tag, using
                // flowLayout for its layout params without attaching it, and shows the tag through
                // toString.
                flowLayout.setData(item.tags) { name ->
                    LayoutInflater.from(mContext)
                        .inflate(
                            R.layout.item_fl_recommend_tag,
                            flowLayout, false
                        ).apply {
                            (this as TextView).text = name.toString()
                        }
                }
            } else {
                // Rows are recycled, so a row without tags must clear the FlowLayout, or the
                // previous item's tags would stay visible.
                getView<FlowLayout>(R.id.fl_tag).removeAllViews()
            }
        }

    }
}
