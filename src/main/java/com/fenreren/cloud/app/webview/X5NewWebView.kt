/*
 * Coordinates touch handling between this X5 web view and an enclosing scroller. A press makes the
 * scroller stop intercepting, so the page gets the whole gesture. Hitting a horizontal edge hands
 * interception back to the scroller.
 */
package com.fenreren.cloud.app.webview

import android.annotation.SuppressLint
import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.view.ViewParent
import android.widget.AbsListView
import android.widget.GridView
import android.widget.HorizontalScrollView
import android.widget.ScrollView
import androidx.viewpager.widget.ViewPager
import com.tencent.smtt.sdk.WebView

class X5NewWebView : WebView {

    constructor(context: Context) : super(context)

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (event!!.actionMasked == MotionEvent.ACTION_DOWN) {
            // ViewGroup clears the disallow flag at the start of every gesture, so it must be set
            // again on each press.
            findViewParentIfNeeds(this)?.requestDisallowInterceptTouchEvent(true)
        }
        return super.onTouchEvent(event)
    }

    override fun onOverScrolled(scrollX: Int, scrollY: Int, clampedX: Boolean, clampedY: Boolean) {
        if (clampedX) {
            // clampedX means the page cannot scroll further sideways; releasing lets, say, a
            // ViewPager finish the swipe. Vertical clamping is ignored.
            findViewParentIfNeeds(this)?.requestDisallowInterceptTouchEvent(false)
        }
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY)
    }

    // Walks up to the nearest scrolling container (or the topmost parent) so it can stop intercepting touches
    private fun findViewParentIfNeeds(tag: View): ViewParent? {
        var viewParent = tag.parent
        return if (viewParent == null) viewParent else
            if (viewParent is ViewPager || viewParent is AbsListView || viewParent is ScrollView ||
                    viewParent is HorizontalScrollView || viewParent is GridView) viewParent else
                if (viewParent is View) findViewParentIfNeeds(viewParent as View) else viewParent
    }

}
