/*
 * Supplies the pages of a fragment ViewPager from a list of tab titles. setData maps each
 * recognised title string to a ConfigListFragment built with its own numeric argument, drops any
 * title it doesn't recognise, and replaces any earlier set. Old fragments are removed from the
 * FragmentManager before the list is rebuilt. getItemPosition makes the pager drop every page on
 * notifyDataSetChanged, so it shows the new fragments instead of reusing cached ones.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.main.ConfigListFragment;

import java.util.ArrayList;
import java.util.List;

public class VirtualKeyboardMainVPAdapter extends FragmentPagerAdapter {

    private final Context mContext;
    private final FragmentManager fm;
    /**
     * Null until the first setData call; getCount treats that as zero pages.
     */
    private  List<Fragment> fragments;

    public VirtualKeyboardMainVPAdapter(Context context, FragmentManager fm) {
        super(fm);
        this.fm = fm;
        this.mContext = context;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null?0:fragments.size();
    }

    public void setData(List<String> titles){

        if(fragments == null) {
            fragments = new ArrayList<>();
        }else{
            //清除原来fragment的数据
            FragmentTransaction ft = fm.beginTransaction();
            for (Fragment f : fragments) {
                if(f != null)
                    ft.remove(f);
            }
            ft.commitAllowingStateLoss();
            // The removal must finish before notifyDataSetChanged below, otherwise
            // FragmentPagerAdapter could find an old fragment under its position tag and show it
            // instead of the new one.
            fm.executePendingTransactions();
        }
        fragments.clear();
        if (titles == null){
            titles = new ArrayList<>();
        }
        for (String t : titles){
            ConfigListFragment fg = null;
            // Titles are compared with localized string resources; a title matching none of the
            // four is skipped, so the page count can be lower than titles.size().
            if(t.equals(mContext.getString(R.string.dl_virtual_keyboard_configlist))) {
                fg = ConfigListFragment.newInstance(6);
            }else if(t.equals(mContext.getString(R.string.dl_virtual_keyboard_collectlist))) {
                fg = ConfigListFragment.newInstance(2);
            }else if(t.equals(mContext.getString(R.string.dl_virtual_keyboard_mine))) {
                fg = ConfigListFragment.newInstance(3);
            }else if(t.equals(mContext.getString(R.string.dl_virtual_keyboard_recent))) {
                fg = ConfigListFragment.newInstance(4);
            }
            if(fg != null)
                fragments.add(fg);
        }
        notifyDataSetChanged();
    }

    public List<Fragment> getFragments(){
        return fragments;
    }

    public ConfigListFragment getMyConfigFragment(){
        // Returns the fragment at index 2, whatever title produced it; with fewer than three pages
        // it returns null.
        if(fragments != null && fragments.size() > 2) {
            return (ConfigListFragment) fragments.get(2);
        }
        return null;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager destroy and recreate every page on notifyDataSetChanged,
        // which setData depends on to replace its pages.
        return POSITION_NONE;
    }
}
