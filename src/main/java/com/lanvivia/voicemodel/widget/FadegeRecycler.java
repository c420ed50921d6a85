/*
 * RecyclerView whose fading edge is drawn at full strength at the top and never at the bottom; the
 * fade only shows when vertical fading edges are enabled on the view, for example through layout
 * attributes.
 */
package com.lanvivia.voicemodel.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class FadegeRecycler extends RecyclerView {
    public FadegeRecycler(@NonNull Context context) {
        super(context);

    }

    public FadegeRecycler(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FadegeRecycler(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected float getBottomFadingEdgeStrength() {
        return 0f;
    }

    @Override
    protected float getTopFadingEdgeStrength() {
        return 1f;
    }
}
