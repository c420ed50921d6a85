/*
 * RecyclerView that can cap its height: a maxHeight XML attribute is read once at construction,
 * and onMeasure passes that cap down as an AT_MOST limit so the list grows with its content up to
 * the cap.
 */
package com.fenreren.cloud.app.accountassistant.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import com.fenreren.cloud.R;

public class MaxHeightRecyclerView extends RecyclerView {

    /**
     * Zero means no cap; it stays zero when the single-argument constructor is used, because that
     * one skips reading attributes.
     */
    private int mMaxHeight;

    public MaxHeightRecyclerView(Context context) {
        super(context);
    }

    public MaxHeightRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context, attrs);
    }

    public MaxHeightRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context, attrs);
    }

    private void initialize(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightRecyclerView);
        // getLayoutDimension also accepts match_parent or wrap_content, which give negative values
        // and therefore leave the cap off.
        mMaxHeight = a.getLayoutDimension(R.styleable.MaxHeightRecyclerView_maxHeight,mMaxHeight);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // Replaces the parent's height spec whenever a cap is set, even an EXACTLY one; for
        // example, a 300 px cap under an 800 px parent measures at most 300 px.
        int heightSpecNew = mMaxHeight > 0 ? MeasureSpec.makeMeasureSpec(mMaxHeight, MeasureSpec.AT_MOST) : heightSpec;
        super.onMeasure(widthSpec, heightSpecNew);
    }
}
