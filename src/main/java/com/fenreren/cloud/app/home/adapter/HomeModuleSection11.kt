/*
 * Binds the "official recommended" module: a title, an optional tag image, and a horizontal list
 * of recommended entries, each showing an avatar, a name and a reason. Tapping an entry enters its
 * room when `room_id` is set and reports the tap to `OnLayUtils`. When there are at least
 * `MAX_COUNT` entries, a footer is appended that opens `HomeRecommendUserActivity`. A new inner
 * `HomeSectionItemAdapter` and layout manager are created on each bind.
 */
package com.fenreren.cloud.app.home.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lornelia.dlbaselib.recyclerview.BaseViewHolder
import com.lanvivia.voicemodel.ui.activity.HomeRecommendUserActivity
import com.lanvivia.voicemodel.utils.OnLayUtils
import com.lanvivia.voicemodel.utils.RoomUtil
import com.fenreren.cloud.R
import com.fenreren.cloud.bean.HomeGameBean
import com.fenreren.cloud.bean.HomeSectionBean
import com.fenreren.cloud.bean.SectionBean
import com.fenreren.cloud.core.base.BaseAdapter
import com.fenreren.cloud.extend.isOEmpty
import com.fenreren.cloud.extend.isONotEmpty
import com.fenreren.cloud.util.FastClickUtil
import com.fenreren.cloud.util.GlideUtil
import de.hdodenhof.circleimageview.CircleImageView

/**
 * @Description:    官方推荐
 */
class HomeModuleSection11 : HomeModuleSectionList(R.layout.item_home_model_11, R.layout.item_item_home_model_11) {

    //官方房最多显示条数
    private val MAX_COUNT = 6

    /**
     * Every bind replaces the RecyclerView's layout manager and adapter, so no state from a
     * previous item carries over to the new one.
     */
    override fun convert(context: Context?, helper: BaseViewHolder, item: SectionBean<HomeSectionBean>) {
        //横滑RecyclerView
        val rvGames = helper.getView<RecyclerView>(R.id.rv_game)
        rvGames.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        // The adapter gets `gameList` as it is, null included, but the size check below requires
        // it to be non-null.
        val itemAdapter = HomeSectionItemAdapter(item.t.gameList, R.layout.item_item_home_model_11)
        itemAdapter.bindToRecyclerView(rvGames)
        itemAdapter.setOnItemClickListener { adapter, view, position ->
            //防双击
            if (FastClickUtil.isFastClick()) return@setOnItemClickListener
            //进房
            val roomId = itemAdapter.data[position].room_id
            // When an entry has no room id, no room is entered, but the report below still runs.
            roomId?.let { RoomUtil.enterRoom(it) }
            itemAdapter.data[position].apply {
                if (isONotEmpty(this)) {
                    // Missing `product_info_id` and `room_id` are sent as 0, together with the
                    // fixed value 13.
                    OnLayUtils.onLayRoomList(product_code, product_info_id ?: 0, room_id
                        ?: 0, room_name, 13, room_type)
                }
            }
        }
        /** 更多推荐 (官方房最多显示条数) **/
        if (item.t.gameList!!.size >= MAX_COUNT) {
            val footerView = LayoutInflater.from(context).inflate(R.layout.item_home_model_11_footer, rvGames, false)
            itemAdapter.addFooterView(footerView, -1, LinearLayout.HORIZONTAL)
            itemAdapter.footerLayout.setOnClickListener {
                // `context` must be non-null here, or the `!!` throws when the footer is tapped.
                val intent = Intent(context!!, HomeRecommendUserActivity::class.java)
                context.startActivity(intent)
            }
        } else {
            /** 小于条数,清除添加的尾部 **/
            if (itemAdapter.footerLayoutCount >= 1) {
                itemAdapter.removeAllFooterView()
            }
        }
        //Title
        helper.setText(com.beltetra.matisse.R.id.tv_title, item.t.module_name)
            .setGone(com.beltetra.matisse.R.id.tv_title, isONotEmpty(item.t.module_name))
        //产品图标
        helper.getView<ImageView>(R.id.iv_tag)?.run {
            if (isOEmpty(item.t.pic_tag)) {
                visibility = View.GONE
            } else {
                visibility = View.VISIBLE
                // Unlike the header binding in `HomeModuleAdapter`, this loads `pic_tag` on every
                // bind, with no tag cache.
                GlideUtil.loadImage(context, item.t.pic_tag, this)
            }
        }
    }


    /**
     * Inner adapter for one recommended entry; it binds `avatar`, `realname` and `reason`, and
     * skips any of these views the layout lacks.
     */
    class HomeSectionItemAdapter(
        data: MutableList<HomeGameBean>?,
        layoutId: Int
    ): BaseAdapter<HomeGameBean>(layoutId, data) {
        override fun convert(helper: BaseViewHolder, item: HomeGameBean) {
            helper.getView<CircleImageView>(R.id.iv_head)?.apply {
                GlideUtil.loadImage(mContext, item.avatar, this)
            }
            helper.getView<TextView>(R.id.tv_game_name)?.apply {
                text = item.realname
            }
            helper.getView<TextView>(R.id.tv_reason)?.apply {
                text = item.reason
            }
        }
    }

}
