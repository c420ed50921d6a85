/*
 * Adds a fixed gap of mSpace pixels below every RecyclerView item. The default ItemDecoration sets
 * all offsets to zero first, so the top, left and right sides get no space.
 */
package com.fenreren.cloud.app.accountassistant.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ItemBottomSpace extends RecyclerView.ItemDecoration {

    private final int mSpace;

    public ItemBottomSpace(int space) {
        this.mSpace = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        outRect.bottom = mSpace;
    }
}
