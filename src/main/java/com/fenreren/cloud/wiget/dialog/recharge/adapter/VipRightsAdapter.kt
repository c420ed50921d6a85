/*
 * Shows a fixed list of nine rights icons. The init block sets their mipmap resource IDs as the
 * adapter's data, and convert passes each ID to GlideUtil.loadImage for the row's image view.
 */
package com.fenreren.cloud.wiget.dialog.recharge.adapter

import android.widget.ImageView
import com.lornelia.dlbaselib.recyclerview.BaseQuickAdapter
import com.lornelia.dlbaselib.recyclerview.BaseViewHolder
import com.fenreren.cloud.R
import com.fenreren.cloud.util.GlideUtil

class VipRightsAdapter: BaseQuickAdapter<Int, BaseViewHolder>(R.layout.item_vip_rights){
    init {
        val list= listOf(
            R.mipmap.vip_rights_1,R.mipmap.vip_rights_2,R.mipmap.vip_rights_3,
            R.mipmap.vip_rights_4,R.mipmap.vip_rights_5,R.mipmap.vip_rights_6,
            R.mipmap.vip_rights_7,R.mipmap.vip_rights_8,R.mipmap.vip_rights_9,
        )
        setNewData(list)
    }

    override fun convert(helper: BaseViewHolder?, item: Int?) {
        // Rows with a null holder are skipped.
        helper?.let {
            val iconView = it.getView<ImageView>(R.id.img_icon)
            GlideUtil.loadImage(mContext,item,iconView)
        }
    }
}
