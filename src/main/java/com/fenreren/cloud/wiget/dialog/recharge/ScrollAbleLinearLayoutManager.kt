/*
 * Wraps LinearLayoutManager with two switches that can lock horizontal or vertical scrolling while
 * the list still lays out.
 */
package com.fenreren.cloud.wiget.dialog.recharge

import android.content.Context

import androidx.recyclerview.widget.LinearLayoutManager

class ScrollAbleLinearLayoutManager(context: Context) : LinearLayoutManager(context) {
    var canScrollHorizontal = true
    var canScrollVertical = true

    override fun canScrollHorizontally(): Boolean {
        // When the switch is on, the base answer still depends on the manager's orientation.
        return if (canScrollHorizontal) {
            super.canScrollHorizontally()
        } else false
    }

    override fun canScrollVertically(): Boolean {
        return if (canScrollVertical) {
            super.canScrollVertically()
        } else false
    }

}
