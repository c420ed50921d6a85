/*
 * Adds 100 pixels of bottom space below only the last item in the list. Every other item keeps the
 * zero offsets set by the super call.
 */
package com.fenreren.cloud.app.messagenew.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class MessageRvItemDecoration extends RecyclerView.ItemDecoration{
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        int position = parent.getChildLayoutPosition(view);
        // For example, with 5 items, position 4 gets bottom = 100. The value is in raw pixels, not
        // dp.
        if (position == state.getItemCount() - 1) {
            outRect.bottom = 100;
        }
    }
}
