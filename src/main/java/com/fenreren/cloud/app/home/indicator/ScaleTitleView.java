/*
 * Pager title that scales between 0.8 and full size as the navigator reports how far it is
 * entering or leaving selection.
 */
package com.fenreren.cloud.app.home.indicator;

import android.content.Context;

import com.beltetra.tablayoutindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * 选中时放大的标题
 */
public class ScaleTitleView extends SimplePagerTitleView {
    private static final float MIN_SCALE = 0.8f;

    public ScaleTitleView(Context context) {
        super(context);
        // Starts shrunk so unselected titles are small before any scroll callback.
        setScaleX(MIN_SCALE);
        setScaleY(MIN_SCALE);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        super.onEnter(index, totalCount, enterPercent, leftToRight);
        // Halfway in, 0.8 + 0.2 * 0.5 gives 0.9; fully in gives 1.
        float scale = MIN_SCALE + (1f - MIN_SCALE) * enterPercent;
        setScaleX(scale);
        setScaleY(scale);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        super.onLeave(index, totalCount, leavePercent, leftToRight);
        // Mirror of onEnter: leavePercent 0.5 gives 0.9, fully left gives 0.8.
        float scale = 1f + (MIN_SCALE - 1f) * leavePercent;
        setScaleX(scale);
        setScaleY(scale);
    }
}
