/*
 * Keeps one root Fragment per tab in a single container and switches tabs by hiding the current
 * fragment and then showing or adding the target, so a tab that has been shown keeps its state.
 * Each fragment is found again by a tag built from its tab index, so fragments the FragmentManager
 * restores after recreation are reused rather than created again. The selected index is written by
 * onSaveInstanceState and read back in the constructor, which shows that tab at once.
 */
package com.fenreren.cloud.components;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

/**
 * 在一个容器中切换若干根 Fragment（每个 tab 一个），切走的 tab 只隐藏不销毁
 */
public class FragNavController {
    /**
     * Bundle key that onSaveInstanceState writes the selected tab under and the constructor reads
     * back.
     */
    private static final String KEY_CURRENT_TAB = "fragnav_current_tab";
    private static final String TAG_PREFIX = "fragnav_tab_";

    private final FragmentManager mFragmentManager;
    private final int mContainerId;
    private final RootFragmentListener mRootFragmentListener;
    private final int mNumberOfTabs;
    /**
     * -1 means no tab is shown yet, which lets the first switchTab pass the equality check and
     * makes getCurrentFrag return null.
     */
    private int mSelectedTab = -1;

    public interface RootFragmentListener {
        Fragment getRootFragment(int index);
    }

    public FragNavController(Bundle savedInstanceState, FragmentManager fragmentManager, int containerId,
                             RootFragmentListener rootFragmentListener, int numberOfTabs, int startingIndex) {
        mFragmentManager = fragmentManager;
        mContainerId = containerId;
        mRootFragmentListener = rootFragmentListener;
        mNumberOfTabs = numberOfTabs;
        // A saved index wins over startingIndex, and a missing key falls back to it; a saved -1
        // from before any tab was shown is rejected by switchTab's range check.
        int index = savedInstanceState == null ? startingIndex : savedInstanceState.getInt(KEY_CURRENT_TAB, startingIndex);
        switchTab(index);
    }

    /** 显示第 index 个 tab，首次显示时由 RootFragmentListener 提供 Fragment */
    public void switchTab(int index) {
        // Out-of-range indices and reselecting the shown tab return before any transaction starts.
        if (index < 0 || index >= mNumberOfTabs || index == mSelectedTab) {
            return;
        }
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        Fragment current = getCurrentFrag();
        if (current != null) {
            ft.hide(current);
        }
        Fragment target = mFragmentManager.findFragmentByTag(TAG_PREFIX + index);
        if (target == null) {
            target = mRootFragmentListener.getRootFragment(index);
            // When the listener returns null nothing is added, but the index is still marked
            // selected below, so getCurrentFrag returns null for that tab.
            if (target != null) {
                ft.add(mContainerId, target, TAG_PREFIX + index);
            }
        } else {
            ft.show(target);
        }
        mSelectedTab = index;
        ft.commitAllowingStateLoss();
        // Runs the commit at once, so findFragmentByTag and getCurrentFrag see the new fragment on
        // the very next call.
        mFragmentManager.executePendingTransactions();
    }

    public Fragment getCurrentFrag() {
        return mSelectedTab < 0 ? null : mFragmentManager.findFragmentByTag(TAG_PREFIX + mSelectedTab);
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putInt(KEY_CURRENT_TAB, mSelectedTab);
    }
}
