/*
 * Binds a suggested-product tile with its icon and a name shortened to fit.
 */
package com.fenreren.cloud.app.serviceinfo.adapter

import com.lornelia.dlbaselib.recyclerview.BaseViewHolder
import com.fenreren.cloud.R
import com.fenreren.cloud.bean.MaybeLikeProductBean
import com.fenreren.cloud.core.base.BaseAdapter
import com.fenreren.cloud.util.GlideUtil

class ServiceInfoMaybeLikeAdapter : BaseAdapter<MaybeLikeProductBean.ProductBean>(R.layout.item_service_info_maybe_like) {

    override fun convert(helper: BaseViewHolder, item: MaybeLikeProductBean.ProductBean) {
        GlideUtil.loadImage(mContext, item.product_icon, helper.getView(R.id.iv_picture))
        // Names longer than five characters keep their first five plus "...", so a seven-character
        // name shows five characters and then "...". A name of exactly five characters is left
        // whole.
        val productName = if (item.product_name.length > 5) {
            "${item.product_name.substring(0, 5)}..."
        } else {
            item.product_name
        }
        helper.setText(R.id.tv_product_name, productName)
    }
}
