/*
 * Shows the nameplate web page in the WebView shared through WebUtils. setUserVisibleHint records
 * visibility and loads the page or releases the WebView. If the hint arrives before
 * initViewAndData has found the container, the null-safe addView skips attaching, and
 * initViewAndData repeats the load once cookies are set up.
 */
package com.fenreren.cloud.app.wear.fragment

import android.view.ViewGroup
import android.widget.FrameLayout
import com.lanvivia.voicemodel.base.App
import com.lanvivia.voicemodel.constants.ConstFlag
import com.lanvivia.voicemodel.utils.WebUtils
import com.fenreren.cloud.R
import com.fenreren.cloud.core.base.RootFragment
import com.fenreren.cloud.core.base.RxPresenter
import com.fenreren.cloud.core.viewmodule.ILoadingView

class NameplateFragment : RootFragment<RxPresenter<ILoadingView>>() {

    private var webFrameLayout: FrameLayout? = null
    private var isVisibleHint = false


    override fun getLayoutById(): Int {
        return R.layout.fragment_effects
    }


    override fun initViewAndData() {
        App.getAppBridge().initCookie()
        webFrameLayout = mView.findViewById(R.id.web_frame_layout)
        if (isVisibleHint) {
            loading(isVisibleHint)
        }

    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        isVisibleHint = isVisibleToUser
        loading(isVisibleToUser);
    }


    /**
     * Becoming visible fetches the WebView, makes its background transparent, loads
     * ConstFlag.NAMEPLATE and adds it full-size to the container. Becoming hidden calls release.
     */
    private fun loading(isVisibleToUser: Boolean) {
        if (isVisibleToUser) {
            val webView = WebUtils.INST().obt()
            webView.setBackgroundColor(0)
            WebUtils.INST().load(ConstFlag.NAMEPLATE)
            val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            webFrameLayout?.addView(webView, params)
        } else {
            WebUtils.INST().release()
        }

    }
}
