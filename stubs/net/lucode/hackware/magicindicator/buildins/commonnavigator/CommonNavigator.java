// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator, not served): built on com.beltetra.tablayoutindicator.
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;

public class CommonNavigator extends com.beltetra.tablayoutindicator.buildins.commonnavigator.CommonNavigator {
    public CommonNavigator(Context context) {
        super(context);
    }
}
