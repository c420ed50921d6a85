/*
 * Binds one top-level comment row on the service info page. It shows the same fields as the full
 * comment list, but with white reply names and different like icons. Like and delete taps are cast
 * to NewServiceInfoActivity, so the adapter must be hosted there. Both the "view all" line and a
 * tap anywhere on the row open CommentDetailActivity with this comment and mProductCode, which is
 * passed as it stands at tap time and is null if never set.
 */
package com.fenreren.cloud.app.serviceinfo.adapter

import android.app.Activity
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.lornelia.dlbaselib.recyclerview.BaseViewHolder
import com.lornelia.dlbaselib.util.ScreenUtil
import com.lanvivia.voicemodel.utils.TimeUtils
import com.fenreren.cloud.R
import com.fenreren.cloud.app.serviceinfo.commentdetail.CommentDetailActivity
import com.fenreren.cloud.app.serviceinfo.serviceinfonew.NewServiceInfoActivity
import com.fenreren.cloud.bean.CommentsListBean
import com.fenreren.cloud.core.base.BaseAdapter
import com.fenreren.cloud.util.GlideUtil
import com.fenreren.cloud.util.SPUtils

class ServiceCommentsAdapter : BaseAdapter<CommentsListBean>(R.layout.item_comment) {
    //商品编码productCode
    var mProductCode: String? = null

    override fun convert(helper: BaseViewHolder, item: CommentsListBean) {
        GlideUtil.loadImage(mContext, item.avatar, helper.getView(R.id.iv_avatar) as ImageView, R.mipmap.icon_default_02)
        helper.setText(R.id.tv_user_name, item.realname)
        helper.setText(R.id.tv_content, item.content)
        // Minutes in used_length become hours and minutes, so 61 shows 1小时1分钟.
        helper.setText(R.id.tv_use_time,
            "游戏时长：" + item.used_length / 60 + "小时" + item.used_length % 60 + "分钟"
        )
        // Only the final row passes false here, so it differs in bottom separator state from all
        // rows above it.
        helper.setGone(R.id.view_bottom, helper.adapterPosition != mData.size - 1)
        helper.setText(R.id.tv_reply_time, TimeUtils.getCommentTime(item.created_at))
        helper.setText(R.id.tv_comment_like, item.like_num.toString())
        if (item.children.isNotEmpty()) {
            helper.setGone(R.id.ll_reply, true)
        } else {
            helper.setGone(R.id.ll_reply, false)
        }
        // Both extra lines are hidden before the loop and shown again only by the second reply and
        // by a third or later one; otherwise a recycled row could keep them.
        helper.setGone(R.id.tv_reply_second, false)
        helper.setGone(R.id.tv_check_all, false)
        val likedDrawable =
            ContextCompat.getDrawable(mContext, R.mipmap.ic_comment_liked)
        // Bounds must be set because setCompoundDrawables uses them as given, so both like icons
        // get a 12dp square.
        likedDrawable!!.setBounds(
            0,
            0,
            ScreenUtil.dp2px(mContext, 12f),
            ScreenUtil.dp2px(mContext, 12f)
        )

        val likeDrawable =
            ContextCompat.getDrawable(mContext, R.mipmap.ic_comment_like)
        likeDrawable!!.setBounds(
            0,
            0,
            ScreenUtil.dp2px(mContext, 12f),
            ScreenUtil.dp2px(mContext, 12f)
        )
        (helper.getView(R.id.tv_comment_like) as TextView).setCompoundDrawables( if (item.is_like) likedDrawable else likeDrawable,null,null,null)

        // first two replies are shown inline, a third or later one switches on the "view all" entry
        for (i in item.children.indices) {
            // The colored span ends right after the full-width colon. For the name "Bo" it covers
            // indices 0 to 3 and paints "Bo：" white.
            val spannableString =
                SpannableString(item.children[i].realname + "：" + item.children[i].content)
            val colorSpan = ForegroundColorSpan(Color.parseColor("#ffffff"))
            spannableString.setSpan(
                colorSpan,
                0,
                (item.children[i].realname + "：").length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            // With three replies, the third does not show its own text; it only shows 查看全部3条评论,
            // and any further reply rewrites that line with the same total.
            if (i == 0) {
                helper.setText(R.id.tv_reply_first, spannableString)
            } else if (1 == i) {
                helper.setGone(R.id.tv_reply_second, true)
                helper.setText(R.id.tv_reply_second, spannableString)
            } else {
                helper.setGone(R.id.tv_check_all, true)
                helper.setText(
                    R.id.tv_check_all,
                    "查看全部" + item.children.size + "条评论"
                )
            }
        }
        (helper.getView(R.id.tv_check_all) as TextView).setOnClickListener {
            // This listener is set on every bind, even when the line is hidden, and opens the
            // detail screen with the whole comment and the product code.
            CommentDetailActivity.lunchActivity(
                mContext as Activity?,
                item,
                mProductCode
            )
        }
        (helper.getView(R.id.tv_comment_like) as TextView).setOnClickListener{
            (mContext as NewServiceInfoActivity).giveOrCancelLiked(item.id)
        }
        // A match with the stored "User_Name_Key" name shows 删除 and routes the tap to deletion in
        // NewServiceInfoActivity. The compound icon here stays the like icons only; there is no
        // delete icon.
        if (item.username == SPUtils.get(mContext, "User_Name_Key", "")) {
            helper.setText(R.id.tv_comment_reply, "删除")
            (helper.getView(R.id.tv_comment_reply) as TextView).setOnClickListener {
                (mContext as NewServiceInfoActivity).deleteComment(item.id)
            }
        } else {
            // Other users' rows show the reply count and drop the listener, so a recycled view
            // keeps no delete listener from an earlier bind.
            helper.setText(R.id.tv_comment_reply, item.children.size.toString())
            (helper.getView(R.id.tv_comment_reply) as TextView).setOnClickListener(null)
            (helper.getView(R.id.tv_comment_reply) as TextView).isClickable = false
        }
        (helper.getView(R.id.rl_comment) as RelativeLayout).setOnClickListener {
            // Tapping the row body opens the same detail screen as the "view all" line.
            CommentDetailActivity.lunchActivity(
                mContext as Activity?,
                item,
                mProductCode
            )
        }

        // With star_level 4, stars one to four are chosen and the fifth is gray; the chosen or
        // gray id also serves as the placeholder.
        GlideUtil.loadImage(
            mContext,
            if (item.star_level >= 1) R.mipmap.ic_comments_star_choose else R.mipmap.ic_comments_star_gray,
            helper.getView(R.id.iv_star_1) as ImageView,
            if (item.star_level >= 1) R.mipmap.ic_comments_star_choose else R.mipmap.ic_comments_star_gray
        )
        GlideUtil.loadImage(
            mContext,
            if (item.star_level >= 2) R.mipmap.ic_comments_star_choose else R.mipmap.ic_comments_star_gray,
            helper.getView(R.id.iv_star_2) as ImageView,
            if (item.star_level >= 2) R.mipmap.ic_comments_star_choose else R.mipmap.ic_comments_star_gray
        )
        GlideUtil.loadImage(
            mContext,
            if (item.star_level >= 3) R.mipmap.ic_comments_star_choose else R.mipmap.ic_comments_star_gray,
            helper.getView(R.id.iv_star_3) as ImageView,
            if (item.star_level >= 3) R.mipmap.ic_comments_star_choose else R.mipmap.ic_comments_star_gray
        )
        GlideUtil.loadImage(
            mContext,
            if (item.star_level >= 4) R.mipmap.ic_comments_star_choose else R.mipmap.ic_comments_star_gray,
            helper.getView(R.id.iv_star_4) as ImageView,
            if (item.star_level >= 4) R.mipmap.ic_comments_star_choose else R.mipmap.ic_comments_star_gray
        )
        // The last star needs exactly 5, so any value above 5 still shows it gray.
        GlideUtil.loadImage(
            mContext,
            if (item.star_level == 5) R.mipmap.ic_comments_star_choose else R.mipmap.ic_comments_star_gray,
            helper.getView(R.id.iv_star_5) as ImageView,
            if (item.star_level == 5) R.mipmap.ic_comments_star_choose else R.mipmap.ic_comments_star_gray
        )
    }


}
