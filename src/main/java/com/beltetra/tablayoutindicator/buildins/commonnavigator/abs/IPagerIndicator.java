/*
 * Callbacks a navigator gives its indicator: pager events, plus the measured title positions after
 * each layout.
 */
package com.beltetra.tablayoutindicator.buildins.commonnavigator.abs;

import com.beltetra.tablayoutindicator.buildins.commonnavigator.model.PositionData;

import java.util.List;

/** The mark under the selected title. */
public interface IPagerIndicator {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    /**
     * The list is refilled in place on every layout.
     */
    void onPositionDataProvide(List<PositionData> dataList);
}
