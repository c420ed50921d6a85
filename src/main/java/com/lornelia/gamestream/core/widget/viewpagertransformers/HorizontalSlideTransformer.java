package com.lornelia.gamestream.core.widget.viewpagertransformers;

import android.view.View;

/**
 * Pages slide side by side; the page leaving fades as it goes.
 */
public class HorizontalSlideTransformer extends BaseTransformer {
    @Override
    protected void onTransform(View view, float position) {
        if (position > -1f && position < 1f) {
            view.setAlpha(1f - Math.abs(position) * 0.5f);
        }
    }
}
