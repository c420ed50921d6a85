/*
 * Appends the default home page entries of the floating menu to a caller's list, building one
 * HomePageItem per entry from three parallel arrays of icon, label and id. Only the text keyboard
 * entry is defined. In local mode an entry whose id is GAME_RECOVERY would be skipped.
 */
package com.lornelia.gamestream.core.widget.menufloatwindow.bean;

import android.content.Context;
import android.widget.LinearLayout;

import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.ui.gamestream.GameStreamActivity;

import java.util.List;

public class DefaultCHPItems extends LinearLayout {
    private final Integer[] iconResId = new Integer[1];

    public DefaultCHPItems(Context context) {
        super(context);
    }

    /**
     * Appends to and returns the same list that was passed in, so that list must be non-null. Each
     * call adds the entries again, so two calls add the keyboard entry twice.
     */
    public List<HomePageItem> getInstance(List<HomePageItem> list) {
        iconResId[0] = R.drawable.ic_text_keyboard;
        String[] names = {getContext().getString(R.string.dl_menu_text_keyboard)};
        int[] Id = {ItemsID.TEXT_KEYBOARD};
        // The loop length comes from iconResId, so names and Id must hold at least as many
        // entries. TEXT_KEYBOARD (22) is not GAME_RECOVERY (41), so the entry is added in both
        // modes.
        for (int i = 0; i < iconResId.length; i++) {
            if (GameStreamActivity.IS_LOCAL) {
                if (Id[i] != ItemsID.GAME_RECOVERY) {
                    HomePageItem homePageItem = new HomePageItem();
                    homePageItem.setResId(iconResId[i]);
                    homePageItem.setString(names[i]);
                    homePageItem.setId(Id[i]);
                    list.add(homePageItem);
                }
            } else {
                HomePageItem homePageItem = new HomePageItem();
                homePageItem.setResId(iconResId[i]);
                homePageItem.setString(names[i]);
                homePageItem.setId(Id[i]);
                list.add(homePageItem);
            }
        }
        return list;
    }
}
