/*
 * Gives every RecyclerView item the same four fixed offsets, set at construction.
 */
package com.fenreren.cloud.app.home.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    int mLeftSpace;
    int mRightSpace;
    int mTopSpace;
    int mBottomSpace;

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        parent.getChildAdapterPosition(view);

        // The offsets do not depend on position, so the gap between two neighbours is the right
        // space plus the left space (8 and 8 give 16), while each list edge gets only one of them.
        outRect.left = mLeftSpace;
        outRect.right = mRightSpace;
        outRect.bottom = mBottomSpace;
        outRect.top = mTopSpace;
    }

    public SpaceItemDecoration(int leftSpace, int rightSpace, int topSpace, int bottomSpace) {
        mLeftSpace = leftSpace;
        mRightSpace = rightSpace;
        mTopSpace = topSpace;
        mBottomSpace = bottomSpace;
    }
}
