/*
 * Gives two-column grid items a top gap of space and splits the gap between the columns, with a
 * fixed 12dp at the outer edges.
 */
package com.lanvivia.voicemodel.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvivia.voicemodel.utils.ScreenUtil;

/**
 * 两列列表的间距设置
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private int space;

    public SpaceItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
            @NonNull RecyclerView.State state) {
        //偶数位置的格子靠左，奇数位置的格子靠右
        outRect.top = space;
        if (parent.getChildLayoutPosition(view) % 2 == 0) {
            outRect.left = ScreenUtil.dp2px(12);
            // Each column gets half the gap, so with space 20 the columns sit 20px apart; an odd
            // value such as 15 gives 7 on each side.
            outRect.right = space / 2;
        } else {
            outRect.left = space / 2;
            outRect.right = ScreenUtil.dp2px(12);
        }
    }
}
