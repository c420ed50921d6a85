/*
 * Holds the data for one home tab: its title, normal and selected icons, a flag for an animated
 * selected icon, an optional Serializable tag and an optional TabMenuBean. HomeViewPagerAdapter
 * takes page titles from getTabName. It uses getTabMenuBean to choose between a menu-driven
 * fragment and one chosen by position.
 */
package com.fenreren.cloud.app.home;

import com.fenreren.cloud.bean.TabMenuBean;

import java.io.Serializable;

public class StripTabItem {
    public StripTabItem() {
    }

    private String tabName;
    /**
     * Typed Object so that any kind of icon source can be stored; nothing here checks its type.
     */
    private Object drawableResId;//资源图片
    private Object selectedDrawableResId;//选中的资源图片
    private boolean selectedGif;

    private Serializable tag;
    /**
     * When null, HomeViewPagerAdapter picks this tab's fragment by position instead of from menu
     * data.
     */
    private TabMenuBean tabMenuBean;

    public StripTabItem(String tabName, Object drawableResId, Object selectedDrawableResId,
                        boolean selectedGif, TabMenuBean tabMenuBean) {
        this.tabName = tabName;
        this.drawableResId = drawableResId;
        this.selectedDrawableResId = selectedDrawableResId;
        this.selectedGif = selectedGif;
        this.tabMenuBean = tabMenuBean;
    }

    /**
     * Leaves tabMenuBean null, so this tab's fragment is chosen by its position.
     */
    public StripTabItem(String tabName, Object drawableResId, Object selectedDrawableResId, boolean selectedGif) {
        this.tabName = tabName;
        this.drawableResId = drawableResId;
        this.selectedDrawableResId = selectedDrawableResId;
        this.selectedGif = selectedGif;
    }

    /**
     * Leaves selectedGif false.
     */
    public StripTabItem(String tabName, Object drawableResId, Object selectedDrawableResId, TabMenuBean tabMenuBean) {
        this.tabName = tabName;
        this.drawableResId = drawableResId;
        this.selectedDrawableResId = selectedDrawableResId;
        this.tabMenuBean = tabMenuBean;
    }

    public String getTabName() {
        return tabName;
    }

    public void setTabName(String tabName) {
        this.tabName = tabName;
    }

    public Object getDrawableResId() {
        return drawableResId;
    }

    public void setDrawableResId(Object drawableResId) {
        this.drawableResId = drawableResId;
    }

    public Serializable getTag() {
        return tag;
    }

    public void setTag(Serializable tag) {
        this.tag = tag;
    }

    public Object getSelectedDrawableResId() {
        return selectedDrawableResId;
    }

    /**
     * Takes an int although the field and getter are Object; the value is boxed, so
     * getSelectedDrawableResId then returns an Integer.
     */
    public void setSelectedDrawableResId(int selectedDrawableResId) {
        this.selectedDrawableResId = selectedDrawableResId;
    }

    public boolean isSelectedGif() {
        return selectedGif;
    }

    public void setSelectedGif(boolean selectedGif) {
        this.selectedGif = selectedGif;
    }

    public TabMenuBean getTabMenuBean() {
        return tabMenuBean;
    }

    public void setTabMenuBean(TabMenuBean tabMenuBean) {
        this.tabMenuBean = tabMenuBean;
    }
}
