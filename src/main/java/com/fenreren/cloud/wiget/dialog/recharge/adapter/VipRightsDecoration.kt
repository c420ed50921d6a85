/*
 * Sets spacing for a grid laid out in columns of spanCount items, where position / spanCount is
 * the column and position % spanCount is the row.
 */
package com.fenreren.cloud.wiget.dialog.recharge.adapter

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * 会员权益网格（横向两行）的间距：除第一列外左侧留 space dp，第二行上方留 space dp
 */
class VipRightsDecoration(private val space: Float) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        val spanCount = (parent.layoutManager as? GridLayoutManager)?.spanCount ?: 1
        // space is in dp and is converted with the screen density, so space 4 at density 3 gives
        // 12 px.
        val px = (space * view.resources.displayMetrics.density).toInt()
        // With spanCount 2, position 3 is column 1 and row 1, so it gets both a left and a top
        // offset.
        outRect.left = if (position / spanCount == 0) 0 else px
        outRect.top = if (position % spanCount == 0) 0 else px
    }
}
