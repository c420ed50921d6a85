package com.beltetra.tablayoutindicator.buildins.commonnavigator.abs;

/** One tab title: told when it is selected, and how far it is entered or left while scrolling. */
public interface IPagerTitleView {
    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);
}
