/*
 * Binds each game card in a home section by handing it to HomeModuleAdapter.commonConvert, so the
 * card's content is set there. HomeModuleSectionList uses this adapter.
 */
package com.fenreren.cloud.app.home.adapter

import com.lornelia.dlbaselib.recyclerview.BaseViewHolder
import com.fenreren.cloud.bean.HomeGameBean
import com.fenreren.cloud.core.base.BaseAdapter

class HomeSectionItemAdapter(data: List<HomeGameBean>?, layoutId: Int) : BaseAdapter<HomeGameBean>(layoutId, data) {
    override fun convert(helper: BaseViewHolder, item: HomeGameBean) {
        HomeModuleAdapter.commonConvert(mContext, helper, item)
    }
}
