// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator, not served): built on com.beltetra.tablayoutindicator.
package net.lucode.hackware.magicindicator;

import androidx.viewpager.widget.ViewPager;

public class ViewPagerHelper {
    public static void bind(MagicIndicator magicIndicator, ViewPager viewPager) {
        com.beltetra.tablayoutindicator.ViewPagerHelper.bind(magicIndicator, viewPager);
    }
}
