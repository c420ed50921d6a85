// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator, not served): built on com.beltetra.tablayoutindicator.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerTitleView extends com.beltetra.tablayoutindicator.buildins.commonnavigator.abs.IPagerTitleView {
}
