/*
 * Shows a home section as a horizontal strip of game cards, and a tap on a card enters that card's
 * room and then logs the room entry. Its convert replaces the inherited one without calling super,
 * so this section sets up no exposure tracking and never calls mClickListener. The nested
 * HomeSectionItemAdapter binds the cards, and it takes precedence over the package-level adapter
 * of the same name.
 */
package com.fenreren.cloud.app.home.adapter

import android.content.Context
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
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

class HomeModuleSection12 : HomeModuleSectionList(R.layout.item_home_model_12, R.layout.item_item_home_model_12) {


    override fun convert(
        context: Context?,
        helper: BaseViewHolder,
        item: SectionBean<HomeSectionBean>
    ) {
        val rv_game = helper.getView<RecyclerView>(R.id.rv_game)
        rv_game.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        // The nested adapter is given the section's gameList directly, so the list it shows is the
        // one held by item.t.
        val adapter = HomeSectionItemAdapter(item.t.gameList, R.layout.item_item_home_model_12)
        adapter.bindToRecyclerView(rv_game)
        adapter.setOnItemClickListener { adapter1, view, position ->
            if (FastClickUtil.isFastClick()) return@setOnItemClickListener
            // A card with no recommended_anchor, or no room_id, returns here. In that case it
            // neither enters a room nor logs anything, so the logging below runs only after
            // enterRoom has been called.
            val roomId = adapter.data[position].recommended_anchor?.room_id
            RoomUtil.enterRoom(roomId ?: return@setOnItemClickListener)

            // This item shadows the section item parameter and refers to the tapped HomeGameBean.
            // A missing product_info_id or room_id is logged as 0.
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

    /**
     * Fills one card: the cover image comes from the recommended anchor, and the card also shows
     * the game name, realname and hotValue. The safe calls leave a view untouched when the layout
     * lacks that id.
     */
    class HomeSectionItemAdapter(data: MutableList<HomeGameBean>?, layoutId: Int) :
        BaseAdapter<HomeGameBean>(layoutId, data) {
        override fun convert(helper: BaseViewHolder, item: HomeGameBean) {
            val drawee = helper.getView<SimpleDraweeView>(R.id.iv_cover)
            drawee?.setImageURI(item.recommended_anchor?.cover)
            val tv_game = helper.getView<TextView>(R.id.tv_game)
            tv_game?.text = item.game_name
            val tv_room_name = helper.getView<TextView>(R.id.tv_room_name)
            tv_room_name?.text = item.realname
            val tv_count = helper.getView<TextView>(R.id.tv_count)
            tv_count?.text = item.hotValue.toString()
        }

    }
}
