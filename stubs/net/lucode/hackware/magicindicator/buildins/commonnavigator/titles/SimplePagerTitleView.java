// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator, not served): built on com.beltetra.tablayoutindicator.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public class SimplePagerTitleView extends com.beltetra.tablayoutindicator.buildins.commonnavigator.titles.SimplePagerTitleView
        implements IPagerTitleView {
    public SimplePagerTitleView(Context context) {
        super(context);
    }
}
