/*
 * Declares the game tab contract: the presenter loads cached or fresh data, and the view shows the
 * category tabs and a hot word.
 */
package com.fenreren.cloud.app.home.gametab.contract

import com.fenreren.cloud.bean.GameTypeTagBean
import com.fenreren.cloud.core.viewmodule.ILoadingView

interface GameTabContract {
    interface Presenter {
        fun initRequest()

        fun loadCacheList()
    }

    interface View : ILoadingView {
        fun showTabList(list: List<GameTypeTagBean>)
        fun showHotWord(word: String)
    }
}
