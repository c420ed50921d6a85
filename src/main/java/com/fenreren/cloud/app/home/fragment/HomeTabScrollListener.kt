/*
 * Drives the home tab header from RecyclerView scroll events by writing into shared state on
 * HomeTabFragmentNew. Each scroll delta adds to fragment.heightToTop, which is divided by
 * maxScrollHeight into a 0..1 scale for the search bar background, and the ends of that range swap
 * icons and status bar font colour. Scroll state changes hide the suspend view while dragging and
 * close it after a delay otherwise. When scrolling stops, the adapter's playing item is shown only
 * if it is fully on screen.
 */
package com.fenreren.cloud.app.home.fragment

import android.util.Log
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lornelia.dlbaselib.immersionbar.ImmersionBar
import com.fenreren.cloud.R

/**
 * RecyclerView 滚动效果
 *
 */
class HomeTabScrollListener(private val fragment: HomeTabFragmentNew, private val maxScrollHeight: Float) : RecyclerView.OnScrollListener() {


    /**
     * The cast needs the RecyclerView to use a LinearLayoutManager, or this throws.
     */
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        val layoutManager = recyclerView.layoutManager as LinearLayoutManager
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            fragment.toggleSuspendView(false)
        } else {
            // This runs for both settling and idle states, so a fling ends with two close
            // requests.
            fragment.delayCloseSuspendView(1000)
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                // The play index is read fresh from the adapter on every stop, not kept from the
                // last scroll.
                fragment.playIndex = fragment.mHomeAdapter.playGame
                val firstCompletelyVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition()
                val lastCompletelyVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition()
                // The >= 0 test also excludes the -1 that the find methods return when no item is
                // fully visible, where the range would be -1..-1.
                if (fragment.playIndex >= 0 && fragment.playIndex in firstCompletelyVisibleItemPosition..lastCompletelyVisibleItemPosition) {
                    Log.e("ase=======", "完成显示")
                    fragment.obsShow = true
                    fragment.mHomeAdapter.showPlayGame()
                } else {
                    fragment.obsShow = false
                    fragment.mHomeAdapter.hidePlayGame()
                }
            }
        }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        // heightToTop is a running sum of deltas, so it is only right if every scroll goes through
        // this listener from offset 0.
        fragment.heightToTop += dy

        // With maxScrollHeight 200 and heightToTop 100, scale is 0.5 and neither icon branch runs.
        fragment.scale = fragment.heightToTop / maxScrollHeight
        Log.d("onScrolled", "================heightToTop:" + fragment.heightToTop)
        Log.d("onScrolled", "================scale:" + fragment.scale)
        // Past the full height, scale is capped at 1 and the dark icons and dark status bar font
        // are applied.
        if (fragment.scale > 1) {
            fragment.scale = 1f
            fragment.mIvMessage.setImageResource(R.mipmap.ic_gametab_message)
            fragment.mIvSearch.setImageResource(R.mipmap.ic_gametab_search)
            ImmersionBar.with(fragment.mFragment).fitsSystemWindows(false).statusBarDarkFont(true) //沉浸式状态栏
                    .statusBarColor(R.color.transparent).init()
            fragment.mStatusBarDark = true
        } else if (fragment.scale == 0f) {
            fragment.mIvMessage.setImageResource(R.mipmap.ic_hometab_message)
            fragment.mIvSearch.setImageResource(R.mipmap.ic_hometab_search_nor)

            ImmersionBar.with(fragment.mFragment).fitsSystemWindows(false).statusBarDarkFont(false) //沉浸式状态栏
                    .statusBarColor(R.color.transparent).init()
            fragment.mStatusBarDark = false
        } else if (fragment.scale < 0) {
            fragment.scale = 0f
        }
        // This runs after clamping, so the background always gets a value in 0..1.
        fragment.setSearchBarBackground(fragment.scale)
    }
}
