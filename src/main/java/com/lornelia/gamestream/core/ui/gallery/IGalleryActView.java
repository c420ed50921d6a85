/*
 * Contract the gallery presenter uses to reach the toolbar and pager, install the page adapter at
 * a start page, and show toasts.
 */
package com.lornelia.gamestream.core.ui.gallery;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lornelia.base.IBaseView;

public interface IGalleryActView extends IBaseView {
    Toolbar getToolbar();

    void initContainer(PagerAdapter adapter, int currentItem);

    ViewPager getVpGallery();

    void showToast(String msg);
}
