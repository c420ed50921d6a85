/*
 * Binds the related-games strip, where each item shows its game name and an icon loaded through
 * GlideUtil and gets edge margins from its position in the list.
 */
package com.fenreren.cloud.app.serviceinfo.adapter

import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import com.lornelia.dlbaselib.recyclerview.BaseViewHolder
import com.lornelia.dlbaselib.util.DisplayUtil
import com.fenreren.cloud.R
import com.fenreren.cloud.bean.ServiceRecommendedBean
import com.fenreren.cloud.core.base.BaseAdapter
import com.fenreren.cloud.util.GlideUtil

//详情页面-相关游戏
class ServiceRelateAdapter :
    BaseAdapter<ServiceRecommendedBean>(R.layout.item_service_relate) {
    override fun convert(helper: BaseViewHolder, item: ServiceRecommendedBean) {
        helper.setText(R.id.tv_game_name, item.game_name)
        GlideUtil.loadImage(
            mContext,
            item.game_icon,
            helper.getView<ImageView>(R.id.iv_pic),
            R.drawable.shape_white90_r8
        )

        // Same margin scheme as the showcase tiles: 12dp at the outer ends and 8dp between items.
        // With four items, left/right margins are 12/0, 8/0, 8/0 and 8/12. One item alone gets
        // 12/0, since position 0 is checked first.
        val colorFrameLayout: LinearLayout = helper.getView(R.id.ll_relate)
        //设置layout参数
        val layoutParams = colorFrameLayout.layoutParams as RecyclerView.LayoutParams
        if (helper.adapterPosition == 0) {
            layoutParams.leftMargin = DisplayUtil.dip2px(mContext, 12F)
            layoutParams.rightMargin = DisplayUtil.dip2px(mContext, 0F)
        } else if (helper.adapterPosition == (mData.size - 1)) {
            layoutParams.leftMargin = DisplayUtil.dip2px(mContext, 8F)
            layoutParams.rightMargin = DisplayUtil.dip2px(mContext, 12F)
        } else {
            layoutParams.leftMargin = DisplayUtil.dip2px(mContext, 8F)
            layoutParams.rightMargin = DisplayUtil.dip2px(mContext, 0F)
        }
        colorFrameLayout.layoutParams = layoutParams
    }


}
