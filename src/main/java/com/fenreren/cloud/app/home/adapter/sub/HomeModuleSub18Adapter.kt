/*
 * Binds a list of HomeGameBean items into three row layouts picked by item type. Type 1 is a
 * Steam-binding row, type 2 is a hint row with nothing to fill, and type 3 is a game tile with a
 * name, a description and an icon loaded through Fresco. Clicks on the bind row and on the game
 * tile are registered on the holder, so the adapter's owner handles them rather than this class.
 */
package com.fenreren.cloud.app.home.adapter.sub

import android.view.View
import android.view.ViewGroup

import com.lornelia.dlbaselib.recyclerview.BaseMultiItemQuickAdapter
import com.lornelia.dlbaselib.recyclerview.BaseViewHolder
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.view.SimpleDraweeView
import com.fenreren.cloud.R
import com.fenreren.cloud.bean.HomeGameBean

class HomeModuleSub18Adapter(data: MutableList<HomeGameBean?> = ArrayList()
) : BaseMultiItemQuickAdapter<HomeGameBean?, BaseViewHolder?>(data) {

    /**
     * Types 1 to 3 must match the types the beans report. Any other type gets no layout here and
     * ends up in the -404 branch of getItemView.
     */
    init {
        addItemType(1, R.layout.item_item_home_module_18_bind_steam)
        addItemType(2, R.layout.item_item_home_module_18_hint)
        addItemType(3, R.layout.item_item_home_module_18)
    }

    override fun convert(helper: BaseViewHolder?, item: HomeGameBean?) {
        // A null helper matches no branch, so nothing is bound; type 2 needs no binding.
        when (helper?.itemViewType) {
            1 -> {
                helper.addOnClickListener(R.id.item_module_18_bind_steam_ll)
            }
            2 -> {
            }
            3 -> {
                helper.addOnClickListener(R.id.item_module_18_pic_ll)
                helper.setText(R.id.item_module_18_pic_tv_name, item?.product_info_name)
                helper.setText(R.id.item_module_18_pic_tv_des, item?.lib_depict)
                val draweeView: SimpleDraweeView = helper.getView(R.id.item_module_18_pic_iv)
                // A new controller is built on every bind and replaces the previous request on a
                // recycled view; setAutoPlayAnimations(true) lets animated icons play once loaded.
                val controller = Fresco.newDraweeControllerBuilder().setAutoPlayAnimations(true).setUri(item?.product_info_icon).build()
                draweeView.controller = controller
            }
        }
    }

    override fun getItemView(layoutResId: Int, parent: ViewGroup): View {
        return if (-404 == layoutResId) {
            //默认布局,未找到type
            super.getItemView(R.layout.item_home_module_default, parent)
        } else {
            super.getItemView(layoutResId, parent)
        }
    }

}
