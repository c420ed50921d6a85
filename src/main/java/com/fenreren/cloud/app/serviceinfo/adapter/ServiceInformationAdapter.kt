/*
 * Binds an information article row with its cover image, title, publisher, relative release time
 * and comment count. The first two positions also get a tag icon, and every row but the last shows
 * a divider line. Both of these depend on position and list size, not on the item itself.
 */
package com.fenreren.cloud.app.serviceinfo.adapter

import com.lornelia.dlbaselib.recyclerview.BaseViewHolder
import com.lanvivia.voicemodel.utils.TimeUtils
import com.fenreren.cloud.R
import com.fenreren.cloud.bean.Data
import com.fenreren.cloud.core.base.BaseAdapter
import com.fenreren.cloud.util.GlideUtil
import com.fenreren.cloud.util.StringUtil

class ServiceInformationAdapter : BaseAdapter<Data>(R.layout.item_service_information_item) {
    override fun convert(helper: BaseViewHolder, item: Data) {
        GlideUtil.load(mContext, helper.getView(R.id.riv_img), item.img_url)
        helper.setText(R.id.tv_title, item.title)
        helper.setText(
            R.id.tv_publisher,
            if (StringUtil.isBlank(item.author_name))
                "示例GlintDesk" else item.author_name
        )
        helper.setText(R.id.tv_time, TimeUtils.getCommentTime(item.release_time))
        helper.setText(R.id.tv_comment_number, item.commentCount.toString() + "评论")
        helper.setGone(R.id.iv_tag, helper.adapterPosition == 0 || helper.adapterPosition == 1)
        if (helper.adapterPosition == 0) {
            GlideUtil.loadRes(mContext,helper.getView(R.id.iv_tag), R.mipmap.ic_information_up)
        } else if (helper.adapterPosition == 1) {
            GlideUtil.loadRes(mContext,helper.getView(R.id.iv_tag), R.mipmap.ic_information_hot)
        }
        // With three items, positions 0 and 1 pass true and position 2 passes false.
        helper.setGone(R.id.v_line, helper.adapterPosition != data.size - 1)
    }
}
