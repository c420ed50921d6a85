/*
 * Adds a fixed left gap before every item but the first in a RecyclerView, converting the dp value
 * to pixels once.
 */
package com.lornelia.gamestream.core.widget.menufloatwindow;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A gap of the given dp between the items of a horizontal list.
 */
public class HorizontalItemDecoration extends RecyclerView.ItemDecoration {
    private final int mSpace;

    public HorizontalItemDecoration(int spaceDp, Context context) {
        // Rounds to the nearest pixel; 3 dp at density 1.5 is 4.5, plus 0.5 gives 5.
        mSpace = (int) (spaceDp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        if (parent.getChildAdapterPosition(view) > 0) {
            outRect.left = mSpace;
        }
    }
}
