/*
 * Adds a bottom gap of the given pixel space under the items at layout positions 0 and 1 of a
 * RecyclerView, and nothing to any other item.
 */
package com.lanvivia.voicemodel.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class PkMarginDecoration extends RecyclerView.ItemDecoration {

    private int space;

    public PkMarginDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        //前两个格子设置底部间距
        if(parent.getChildLayoutPosition(view) < 2) {
            outRect.bottom = space;
        }
    }
}
