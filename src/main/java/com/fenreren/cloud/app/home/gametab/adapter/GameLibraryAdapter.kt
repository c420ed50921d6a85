/*
 * Section adapter for the game library list, using one layout for items and another for section
 * headers. Only header binding is customised. It sets the title text from the header and passes
 * the result of isONotEmpty on that header to setGone.
 */
package com.fenreren.cloud.app.home.gametab.adapter

import com.lornelia.dlbaselib.recyclerview.BaseViewHolder
import com.fenreren.cloud.R
import com.fenreren.cloud.bean.HomeSectionBean
import com.fenreren.cloud.bean.SectionBean
import com.fenreren.cloud.core.base.BaseSectionAdapter
import com.fenreren.cloud.extend.isONotEmpty

class GameLibraryAdapter :
    BaseSectionAdapter<SectionBean<HomeSectionBean>>(R.layout.item_home_model_2, R.layout.head_home_module, null) {

    override fun convertHead(helper: BaseViewHolder, item: SectionBean<HomeSectionBean>) {
        helper.setText(com.beltetra.matisse.R.id.tv_title, item.header)
            .setGone(com.beltetra.matisse.R.id.tv_title, item.header.isONotEmpty())

    }
}
