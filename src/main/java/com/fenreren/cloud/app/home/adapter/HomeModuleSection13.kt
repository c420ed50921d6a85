/*
 * Shows a home section as a two-column grid of room cards, and a tap on a card enters that card's
 * room and logs it with the same arguments as HomeModuleSection12. Like that class, it replaces
 * the inherited convert without calling super, so it sets up no exposure tracking and never calls
 * mClickListener. The nested adapter picks what each card shows from room_type. Cards with
 * room_type 2 show the game name and a started frame animation on the room flag. All other cards
 * show the chat_friend string.
 */
package com.fenreren.cloud.app.home.adapter

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lornelia.dlbaselib.recyclerview.BaseViewHolder
import com.lanvivia.voicemodel.utils.OnLayUtils
import com.lanvivia.voicemodel.utils.RoomUtil
import com.facebook.drawee.view.SimpleDraweeView
import com.fenreren.cloud.R
import com.fenreren.cloud.bean.HomeGameBean
import com.fenreren.cloud.bean.HomeSectionBean
import com.fenreren.cloud.bean.SectionBean
import com.fenreren.cloud.core.base.BaseAdapter
import com.fenreren.cloud.extend.isONotEmpty
import com.fenreren.cloud.util.FastClickUtil

class HomeModuleSection13 : HomeModuleSectionList(R.layout.item_home_model_13, R.layout.item_item_home_model_13) {


    override fun convert(
        context: Context?,
        helper: BaseViewHolder,
        item: SectionBean<HomeSectionBean>
    ) {
        val rv_game = helper.getView<RecyclerView>(R.id.rv_game)
        // GridLayoutManager with a span count of 2 lays the cards out vertically, two per row.
        rv_game.layoutManager = GridLayoutManager(context, 2)
        val adapter = HomeSectionItemAdapter(item.t.gameList, R.layout.item_item_home_model_13)
        adapter.bindToRecyclerView(rv_game)
        adapter.setOnItemClickListener { adapter1, view, position ->
            if (FastClickUtil.isFastClick()) return@setOnItemClickListener
            // A missing room_id returns before enterRoom, so nothing is logged for that card
            // either.
            val roomId = adapter.data[position].recommended_anchor?.room_id
            RoomUtil.enterRoom(roomId ?: return@setOnItemClickListener)
            val item = adapter.data[position]
            if (isONotEmpty(item)) {
                with(item) {
                    OnLayUtils.onLayRoomList(
                        product_code,
                        product_info_id ?: 0,
                        room_id ?: 0,
                        room_name,
                        13,
                        room_type
                    )
                }

            }
        }

    }

    class HomeSectionItemAdapter(data: MutableList<HomeGameBean>?, layoutId: Int) :
        BaseAdapter<HomeGameBean>(layoutId, data) {
        override fun convert(helper: BaseViewHolder, item: HomeGameBean) {
            val drawee = helper.getView<SimpleDraweeView>(R.id.iv_cover)
            drawee?.setImageURI(item.recommended_anchor?.cover)
            val tv_user_name = helper.getView<TextView>(R.id.tv_user_name)
            tv_user_name?.text = item.realname
            val tv_count = helper.getView<TextView>(R.id.tv_count)
            tv_count?.text = item.hotValue.toString()
            val tv_room_info = helper.getView<TextView>(R.id.tv_room_info)
            tv_room_info?.text = item.room_name
            val tv_room_desc = helper.getView<TextView>(R.id.tv_room_desc)
            // Both branches need tv_room_desc. If the card layout has no such view, the flag
            // animation is skipped as well, but ll_type below is still toggled.
            if (tv_room_desc != null) {
                if (item.room_type == 2) {
                    tv_room_desc?.text = item.game_name
                    //动画
                    val imageRvFlag = helper.getView<ImageView>(R.id.iv_room_flag)
                    if (imageRvFlag != null) {
                        // The animation drawable is set as the background on every bind, and then
                        // it is read back. It is started only if the resource really inflates to
                        // an AnimationDrawable.
                        imageRvFlag.setBackgroundResource(R.drawable.animation_video_room)
                        val animationDrawable = imageRvFlag.background
                        if (animationDrawable is AnimationDrawable) {
                            animationDrawable.start()
                        }
                    }
                } else {
                    // mContext comes from BaseAdapter and is used here to resolve the string
                    // resource.
                    tv_room_desc?.text = mContext.getString(R.string.chat_friend)
                }
            }
            // The visibility of ll_type follows the same room_type == 2 test that picks the text
            // above.
            helper.setGone(R.id.ll_type, item.room_type == 2)
        }

    }
}
