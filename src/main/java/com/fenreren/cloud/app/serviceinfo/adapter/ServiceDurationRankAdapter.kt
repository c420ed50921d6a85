/*
 * Binds each duration-ranking row with the user's avatar (or a default placeholder image), real
 * name and hours of game time. It then picks a rank background purely from the row's adapter
 * position. The order of the list therefore decides each rank.
 */
package com.fenreren.cloud.app.serviceinfo.adapter

import com.lornelia.dlbaselib.recyclerview.BaseViewHolder
import com.fenreren.cloud.R
import com.fenreren.cloud.bean.DurationRankBean
import com.fenreren.cloud.core.base.BaseAdapter
import com.fenreren.cloud.util.GlideUtil

class ServiceDurationRankAdapter : BaseAdapter<DurationRankBean>(R.layout.item_service_duration_rank) {

    override fun convert(helper: BaseViewHolder, item: DurationRankBean) {
        GlideUtil.loadImage(mContext, item.avatar, helper.getView(R.id.iv_avatar), R.mipmap.icon_default_02)
        helper.setText(R.id.tv_user_name, item.realname)
        helper.setText(R.id.tv_duration, "游戏时长：" + item.connect_length + "小时")
        setRankIcon(helper)
    }

    /**
     * Only positions 0 to 6 load a background: position 0 gets ic_duration_rank_4, and each later
     * position steps up one, ending at ic_duration_rank_10. Any later position matches no branch
     * and loads nothing.
     */
    fun setRankIcon(helper: BaseViewHolder) {
        when (helper.getAdapterPosition()) {
            0 -> GlideUtil.loadImage(mContext, R.mipmap.ic_duration_rank_4, helper.getView(R.id.iv_rank_back))
            1 -> GlideUtil.loadImage(mContext, R.mipmap.ic_duration_rank_5, helper.getView(R.id.iv_rank_back))
            2 -> GlideUtil.loadImage(mContext, R.mipmap.ic_duration_rank_6, helper.getView(R.id.iv_rank_back))
            3 -> GlideUtil.loadImage(mContext, R.mipmap.ic_duration_rank_7, helper.getView(R.id.iv_rank_back))
            4 -> GlideUtil.loadImage(mContext, R.mipmap.ic_duration_rank_8, helper.getView(R.id.iv_rank_back))
            5 -> GlideUtil.loadImage(mContext, R.mipmap.ic_duration_rank_9, helper.getView(R.id.iv_rank_back))
            6 -> GlideUtil.loadImage(mContext, R.mipmap.ic_duration_rank_10, helper.getView(R.id.iv_rank_back))
        }
    }
}
