/*
 * Adds spacing around list items, alternating by adapter position: items at even positions get a
 * right inset, items at odd positions get a left inset, and every item gets the same top and
 * bottom inset.
 */
package com.fenreren.cloud.app.testserver.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class TestServerSpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int leftSpace, rightSace, topSpace, bottomSpce;

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int position = parent.getChildAdapterPosition(view);
        // Position 0 gets only rightSace on its side and position 1 gets only leftSpace, so each
        // pair of neighbours is separated by both insets.
        if (position % 2 == 0) {
            outRect.right = rightSace;
        } else {
            outRect.left = leftSpace;
        }

        outRect.top = topSpace;
        outRect.bottom = bottomSpce;
    }

    public TestServerSpaceItemDecoration(int leftSpace, int rightSace, int topSpace, int bottomSpce) {
        this.leftSpace = leftSpace;
        this.rightSace = rightSace;
        this.topSpace = topSpace;
        this.bottomSpce = bottomSpce;
    }
}
