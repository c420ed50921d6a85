/*
 * Binds one reply row on the comment detail screen: avatar, name, text, relative time and like
 * count, with a liked or plain 12dp icon. Taps are not sent to an activity. They go to the
 * DlBaseOnclickListener given through setViewClickListener, along with a code that tells the
 * handler which control fired.
 */
package com.fenreren.cloud.app.serviceinfo.adapter

import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.lornelia.dlbaselib.recyclerview.BaseViewHolder
import com.lornelia.dlbaselib.util.ScreenUtil
import com.lanvivia.voicemodel.utils.TimeUtils
import com.fenreren.cloud.R
import com.fenreren.cloud.app.serviceinfo.DlBaseOnclickListener
import com.fenreren.cloud.bean.Children
import com.fenreren.cloud.core.base.BaseAdapter
import com.fenreren.cloud.util.GlideUtil
import com.fenreren.cloud.util.SPUtils

class ServiceCommentDetailAdapter : BaseAdapter<Children>(R.layout.item_comment_detail) {
    /**
     * This is null until setViewClickListener is called, and the safe calls below drop any tap
     * made before then.
     */
    var mListener: DlBaseOnclickListener? = null
    override fun convert(helper: BaseViewHolder, item: Children) {
        GlideUtil.loadImage(mContext,item.avatar,helper.getView(R.id.iv_avatar) as ImageView,R.mipmap.icon_default_02)
        helper.setText(R.id.tv_user_name,item.realname)
        helper.setText(R.id.tv_content,item.content)
        helper.setGone(R.id.view_bottom,helper.adapterPosition != mData.size -1)
        helper.setText(R.id.tv_reply_time,TimeUtils.getCommentTime(item.created_at))
        helper.setText(R.id.tv_comment_like,item.like_num.toString())

        val drawableLike =
            ContextCompat.getDrawable(mContext, R.mipmap.ic_comment_like_red)
        drawableLike!!.setBounds(
            0,
            0,
            ScreenUtil.dp2px(mContext, 12f),
            ScreenUtil.dp2px(mContext, 12f)
        )

        val drawableLikeNormal =
            ContextCompat.getDrawable(mContext, R.mipmap.ic_comment_detail_like)
        drawableLikeNormal!!.setBounds(
            0,
            0,
            ScreenUtil.dp2px(mContext, 12f),
            ScreenUtil.dp2px(mContext, 12f)
        )
        (helper.getView(R.id.tv_comment_like) as TextView).setCompoundDrawables( if (item.is_like) drawableLike else drawableLikeNormal,null,null,null)
        (helper.getView(R.id.tv_comment_like) as TextView).setOnClickListener{
           // Code 101 means the like control. The position is read when the tap happens, so it
           // follows the holder's current place in the list.
           mListener?.onViewClick(it, helper.adapterPosition, 101)
        }
        // Hidden first on every bind, then shown only when the reply's username matches the stored
        // "User_Name_Key" value; a tap there reports code 102.
        helper.setGone(R.id.tv_comment_delete,false)
        if (item.username == SPUtils.get(mContext,"User_Name_Key","")){
            helper.setGone(R.id.tv_comment_delete,true)
            (helper.getView(R.id.tv_comment_delete) as TextView).setOnClickListener{
                mListener?.onViewClick(it, helper.adapterPosition, 102)
            }
        }
    }

    fun setViewClickListener(listener: DlBaseOnclickListener) {
        mListener = listener
    }
}
