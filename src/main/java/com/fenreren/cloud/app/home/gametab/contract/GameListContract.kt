/*
 * Declares the game list screen contract: the presenter loads cached data or requests a page by
 * category id and index, and the view receives sectioned list data and banners.
 */
package com.fenreren.cloud.app.home.gametab.contract

import com.fenreren.cloud.bean.BannerBean
import com.fenreren.cloud.bean.HomeSectionBean
import com.fenreren.cloud.bean.SectionBean
import com.fenreren.cloud.core.viewmodule.ILoadingView

interface GameListContract {
    interface Presenter {
        fun loadCacheList()
        fun initRequest(categoryId: Int, index: Int)
    }

    interface View : ILoadingView {
        fun putData(list: List<SectionBean<HomeSectionBean>>)
        fun showBanner(list: List<BannerBean>)
    }
}
