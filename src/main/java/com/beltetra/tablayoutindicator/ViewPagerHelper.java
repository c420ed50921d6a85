/*
 * Connects a ViewPager to a MagicIndicator by registering a page-change listener that passes each
 * callback on unchanged.
 */
package com.beltetra.tablayoutindicator;

import androidx.viewpager.widget.ViewPager;

public class ViewPagerHelper {
    /** Passes the pager's scroll events to the indicator. */
    public static void bind(final MagicIndicator magicIndicator, ViewPager viewPager) {
        // This adds a listener rather than replacing one, so each call to bind adds another:
        // binding the same pair twice delivers every event twice.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                magicIndicator.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                magicIndicator.onPageScrollStateChanged(state);
            }
        });
    }
}
