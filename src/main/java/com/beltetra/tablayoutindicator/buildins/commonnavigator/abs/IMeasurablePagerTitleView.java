package com.beltetra.tablayoutindicator.buildins.commonnavigator.abs;

/** A title that tells where its content (text) lies inside it. */
public interface IMeasurablePagerTitleView extends IPagerTitleView {
    int getContentLeft();

    int getContentTop();

    int getContentRight();

    int getContentBottom();
}
