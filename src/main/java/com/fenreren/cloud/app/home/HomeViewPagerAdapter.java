/*
 * Gives the home ViewPager one prebuilt fragment per StripTabItem and keeps static tab positions
 * that other code reads through the get...Index methods. The constructor and swapData build the
 * fragment list. An item with a TabMenuBean picks its fragment from click_type and jump_link, and
 * also writes its own position into the matching static index. An item without one is matched
 * against the current indices, some of which depend on membership. Because these statics are
 * shared and change while the list is built, the order of items affects later choices. swapData
 * removes the pager's old fragments, and POSITION_NONE makes every page rebuild.
 */
package com.fenreren.cloud.app.home;

import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import com.lanvivia.voicemodel.ui.fragment.voice.VoiceNewTabFragment2;
import com.lanvivia.voicemodel.utils.SocialBridge;
import com.fenreren.cloud.R;
import com.fenreren.cloud.app.home.fragment.EmptyFragment;
import com.fenreren.cloud.app.home.fragment.HomeTabFragmentNew;
import com.fenreren.cloud.app.home.fragment.MineTabFragment;
import com.fenreren.cloud.app.home.gametab.fragment.GameTabFragmentNew;
import com.fenreren.cloud.app.mine.New_remote_computer;
import com.fenreren.cloud.app.mine.fragment.NewMineFragment;
import com.fenreren.cloud.app.webview.WebViewFragment;
import com.fenreren.cloud.util.UserInfoCache;

import java.util.ArrayList;
import java.util.List;

public class HomeViewPagerAdapter extends FragmentPagerAdapter {
    private static final String TAG = "HomeViewPagerAdapter";
    public static int TAB_HOME = 0;
    public static int TAB_FIND = 1;
    /**
     * Find position reported to non-members by getFindIndex; menu items never change it.
     */
    public static int VISITOR_FIND = 1;
    public static int TAB_GAME_LIB = 2;
    /**
     * Set once when the class loads, from SocialBridge's live-info flag: room is 3 and mine is 4
     * when it is true, and the two are swapped when it is false. Menu-driven items can overwrite
     * both later.
     */
    public static int TAB_ROOM = SocialBridge.getInstance().isShowLiveInfo() ? 3 : 4;
    public static int TAB_MINE = SocialBridge.getInstance().isShowLiveInfo() ? 4 : 3;
    /**
     * Overwritten by each click_type 2 item, so when there are several web tabs it holds the
     * position of the last one built.
     */
    public static int TAB_WEB = 4;

    private final FragmentManager fragmentManager;
    private final List<Fragment> mFragments = new ArrayList<>();
    private final List<StripTabItem> mItems;
    private int mCurrentFragmentIndex;

    /**
     * Keeps the caller's list itself rather than a copy, so swapData's clear and addAll change
     * that same list. Fragments are built now, in item order, so an index written by an earlier
     * menu item changes which fragment a later position-based item gets.
     */
    public HomeViewPagerAdapter(FragmentManager mFragmentManager, List<StripTabItem> items) {
        super(mFragmentManager);
        this.fragmentManager = mFragmentManager;
        mFragments.clear();
        mItems = items;
        int size = items.size();
        for (int position = 0; position < size; ++position) {
            if (items.get(position).getTabMenuBean() != null) {
                mFragments.add(position, newFragment(position, items.get(position).getTabMenuBean().getClick_type(), items.get(position).getTabMenuBean().getJump_link()));
            } else {
                mFragments.add(position, newFragment(position));
            }
        }
    }

    public void swapData(List<StripTabItem> items) {
        try {
            FragmentTransaction transaction = fragmentManager.beginTransaction();

            mFragments.clear();
            mItems.clear();
            Log.d(TAG, "swapData: " + fragmentManager.getFragments().size());
            mItems.addAll(items);

            for (int position = 0; position < items.size(); ++position) {
                // The same two-way choice as in the constructor, so rebuilding can again rewrite
                // the static indices.
                Fragment fragment = items.get(position).getTabMenuBean() != null
                        ? newFragment(position, items.get(position).getTabMenuBean().getClick_type(), items.get(position).getTabMenuBean().getJump_link())
                        : newFragment(position);
                if (fragment != null && !fragment.isAdded()) {
                    mFragments.add(position, fragment);
                }
                // This tag has the form FragmentPagerAdapter gives its pages, so the old page
                // fragment at this position is found and queued for removal.
                String name = makeFragmentName(R.id.homeact_viewPager, position);
                Fragment findFragment = fragmentManager.findFragmentByTag(name);
                if (findFragment != null) {
                    transaction.remove(findFragment);
                }
            }
            // Allowing state loss lets the removal commit even after state was saved. Executing
            // pending transactions right away means the old fragments are gone before
            // notifyDataSetChanged asks for pages.
            transaction.commitAllowingStateLoss();
            fragmentManager.executePendingTransactions();
            for (Fragment fragment : fragmentManager.getFragments()) {
                Log.d(TAG, "swapData: " + fragment);
            }
            notifyDataSetChanged();
        } catch (Exception e) {
            Log.e(TAG, "swapData failed", e);
        }
    }

    private static String makeFragmentName(int viewId, long id) {
        return "android:switcher:" + viewId + ":" + id;
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the fragment prebuilt for this position instead of creating one.
        // FragmentPagerAdapter calls this only when no fragment is already tagged for the
        // position.
        Fragment item = null;
        if (mItems.get(position).getTabMenuBean() != null) {
            item = mFragments.get(position);
        } else {
            item = mFragments.get(position);
        }
        Log.d("aaaaaaa", "====================" + position + "---" + item);
        return item;
    }

    @Override
    public int getItemPosition(Object object) {
        // Marks every existing page as stale, so notifyDataSetChanged after swapData destroys all
        // pages and asks for them again.
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mItems.get(position).getTabName();
    }

    /**
     * Position-based choice for items without a TabMenuBean, tested in the order home, room, find,
     * mine, game lib. Example for a member with live info shown and default indices: 0 is home, 1
     * the game tab, 2 New_remote_computer, 3 voice and 4 MineTabFragment. For a non-member, room
     * and mine are -1 and find is 1, so positions 3 and 4 fall through to EmptyFragment.
     */
    private Fragment newFragment(int position) {
        if (position == getHomeIndex()) {
            return HomeTabFragmentNew.instance();
        } else if (position == getRoomIndex()) {
            return VoiceNewTabFragment2.newInstance();
        } else if (position == getFindIndex()) {
            return GameTabFragmentNew.instance();
        } else if (position == getMineIndex()) {
            return MineTabFragment.newInstance();
        } else if (position == getGameLibIndex()) {
            return new New_remote_computer();
        }
        return EmptyFragment.newInstance();
    }

    // click_type 1 switches to a native tab, 2 opens a web page
    private Fragment newFragment(int position, int click_type, String jump_uri) {
        // Each match also stores position in the matching static index. Example: an item at
        // position 3 with click_type 1 and jump link tab_mine sets TAB_MINE to 3 and gets a
        // NewMineFragment. An unknown link or click type returns EmptyFragment and leaves every
        // index unchanged.
        if (1 == click_type) {
            if (TextUtils.equals("tab_home", jump_uri)) {
                TAB_HOME = position;
                return HomeTabFragmentNew.instance();
            } else if (TextUtils.equals("tab_game", jump_uri)) {
                TAB_FIND = position;
                return GameTabFragmentNew.instance();
            } else if (TextUtils.equals("tab_my_game_lib", jump_uri)) {
                TAB_GAME_LIB = position;
                return new New_remote_computer();
            } else if (TextUtils.equals("tab_voice", jump_uri)) {
                TAB_ROOM = position;
                return VoiceNewTabFragment2.newInstance();
            } else if (TextUtils.equals("tab_mine", jump_uri)) {
                TAB_MINE = position;
                return NewMineFragment.newInstance();
            }
        } else if (2 == click_type) {
            TAB_WEB = position;
            return WebViewFragment.newInstance(jump_uri);
        }
        return EmptyFragment.newInstance();
    }


    //首页、找游戏、游戏库、my
    public Fragment getIndexFragment(int index) {
        // Returns null instead of failing when index is at or past the number of built fragments.
        if (index >= mFragments.size()) return null;
        return mFragments.get(index);
    }

    public static int getRoomIndex() {
        // Non-members get -1, which no tab position equals, so the room tab never matches for
        // them; mine and web below follow the same rule.
        return UserInfoCache.isMember() ? TAB_ROOM : -1;
    }

    public static int getFindIndex() {
        return UserInfoCache.isMember() ? TAB_FIND : VISITOR_FIND;
    }

    public static int getMineIndex() {
        return UserInfoCache.isMember() ? TAB_MINE : -1;
    }

    public static int getWebIndex() {
        return UserInfoCache.isMember() ? TAB_WEB : -1;
    }

    public static int getGameLibIndex() {
        // Home and game library positions, unlike the others, do not depend on membership.
        return TAB_GAME_LIB;
    }

    public static int getHomeIndex() {
        return TAB_HOME;
    }

    public HomeViewPagerAdapter setCurrentFragmentIndex(int index) {
        // Returns the adapter so the call can be chained; the value is only stored for
        // getCurrentFragmentIndex.
        mCurrentFragmentIndex = index;
        return this;
    }

    public int getCurrentFragmentIndex() {
        return mCurrentFragmentIndex;
    }

    public List<StripTabItem> getmItems() {
        return mItems;
    }
}
