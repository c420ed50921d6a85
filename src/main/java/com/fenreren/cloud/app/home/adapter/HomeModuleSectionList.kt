/*
 * Binds a home section that holds a horizontal RecyclerView of game cards. It also reports which
 * cards become visible and passes card taps to a listener set from outside. Each convert builds a
 * new item adapter and a new RvExposureManager2 for the section. It keeps only the most recent
 * manager, so updateExposeData can refresh the visible items later. Subclasses supply the section
 * and card layouts, and they may replace convert.
 */
package com.fenreren.cloud.app.home.adapter

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lornelia.base.util.GsonHelper
import com.lornelia.dlbaselib.recyclerview.BaseViewHolder
import com.lanvivia.voicemodel.expose.ExposePresenter
import com.lanvivia.voicemodel.expose.OnItemExposureListener2
import com.lanvivia.voicemodel.expose.RvExposureManager2
import com.fenreren.cloud.R
import com.fenreren.cloud.bean.HomeGameBean
import com.fenreren.cloud.bean.HomeSectionBean
import com.fenreren.cloud.bean.SectionBean
import com.fenreren.cloud.core.base.AdapterItemProvider
import com.fenreren.cloud.util.FastClickUtil

open class HomeModuleSectionList(
    private val layoutId: Int,
    private val itemLayoutId: Int
) : AdapterItemProvider<SectionBean<HomeSectionBean>> {
    /**
     * This is called with the tapped game and the section's module name. It stays null until
     * setGameClickListener is called, and while it is null, taps do nothing.
     */
    var mClickListener: ((HomeGameBean, String) -> Unit)? = null
    /**
     * This is only assigned inside convert. Calling updateExposeData before any section has been
     * bound throws UninitializedPropertyAccessException.
     */
    private lateinit var rvExposureManager: RvExposureManager2

    override fun convert(
        context: Context?,
        helper: BaseViewHolder,
        item: SectionBean<HomeSectionBean>
    ) {
        val rv_game = helper.getView<RecyclerView>(R.id.rv_game)
        rv_game.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        val adapter = HomeSectionItemAdapter(item.t.gameList, itemLayoutId)
        adapter.bindToRecyclerView(rv_game)
        val manager = RvExposureManager2(item.t.module_name, 0)
        // This overwrites the manager of any section bound earlier, so only the section bound last
        // is refreshed later.
        rvExposureManager = manager
        manager.setRecyclerItemExposureListener(rv_game, object :
            OnItemExposureListener2 {
            override fun onItemViewVisible(
                position: Int, rvName: String, homeCall: Boolean, exposeOver: Boolean
            ) {
                // Only sections of type 15 and type 17 report exposure, with 13 and 14 as the
                // first argument. Other types register the listener but report nothing. The
                // visible game is sent as JSON, indexed from gameList by its adapter position.
                if (item.t.type.equals(15)){
                    ExposePresenter.getInstance().reportExposeElement(13, GsonHelper.getGson().toJson(item.t.gameList!![position]),item.t.id.toString(),item.t.module_name)
                }
                else if (item.t.type.equals(17))
                {
                    ExposePresenter.getInstance().reportExposeElement(14, GsonHelper.getGson().toJson(item.t.gameList!![position]),item.t.id.toString(),item.t.module_name)}
            }
        })

        adapter.setOnItemClickListener { adapter1, view, position ->
            if (FastClickUtil.isFastClick()) return@setOnItemClickListener
            // A null module_name is passed on as an empty string.
            mClickListener?.invoke(adapter.data[position] as HomeGameBean,(item.t as HomeSectionBean).module_name?:"")
        }
    }

    /**
     * 重新上报当前可见条目的曝光
     */
    fun updateExposeData() {
        // This only re-reports visibility for the section whose manager was stored last.
        rvExposureManager.nestedUpdateVisible(true, true)
    }

    /**
     * 点击回调
     */
    fun setGameClickListener(listener: (HomeGameBean, source: String) -> Unit) {
        // Setting this has the same effect as assigning mClickListener directly. A later call
        // replaces the earlier listener.
        mClickListener = listener
    }

    override fun getLayoutId(): Int {
        // This returns the section layout given to the constructor. The card layout is passed
        // separately to the item adapter.
        return layoutId
    }
}
