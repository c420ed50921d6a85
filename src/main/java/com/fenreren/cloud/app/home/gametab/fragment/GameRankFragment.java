/*
 * Shows a row of rank-category tabs above a swipeable pager, with one rank list page per category.
 * newInstance puts the category list and an index into the argument Bundle. initViewAndData reads
 * them, builds the tab strip and then the pager, and ViewPagerHelper ties the two together so a
 * tab click or a swipe moves both. When the pager settles on one of its first three pages, an
 * ExposeEvent goes out on the default EventBus. GameRankListFragment handles it by refreshing its
 * exposure tracking.
 */
package com.fenreren.cloud.app.home.gametab.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.fenreren.cloud.R;
import com.fenreren.cloud.app.home.event.ExposeEvent;
import com.fenreren.cloud.bean.RankCategory;
import com.fenreren.cloud.core.base.BaseFragmentAdapter;
import com.fenreren.cloud.core.base.RootFragment;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

import org.greenrobot.eventbus.EventBus;

public class GameRankFragment extends RootFragment {

    /**
     * Bundle key for the category list. The index uses the literal key "index", which
     * GameRankListFragment also reads for its own argument.
     */
    private static final String KEY_LIST_RANK_CATEGORY = "list_rank_category";


    @BindView(R.id.rank_tab)
    MagicIndicator mTabLayout;

    @BindView(R.id.rank_view_pager)
    ViewPager mViewPager;
    /**
     * Replaced as a whole by the argument list in initViewAndData. The tab adapter and the page
     * factory both read it by position, so its size sets both the tab count and the page count.
     */
    private List<RankCategory> mTabList = new ArrayList<>();
    /**
     * This is not a page position. It is passed unchanged to every child list fragment, which
     * compares it with RefreshGameListEvent.getIndex() to decide whether to reload.
     */
    private int mCurrentIndex;

    @Override
    public int getLayoutById() {
        return R.layout.fragment_game_rank;
    }

    @Override
    protected void initViewAndData() {
        // Without arguments nothing is set up, so the tab strip gets no navigator and the pager no
        // adapter.
        if (getArguments() != null) {
            mTabList = getArguments().getParcelableArrayList(KEY_LIST_RANK_CATEGORY);
            mCurrentIndex = getArguments().getInt("index");
            // Both helpers read mTabList, so it must be assigned before either of them runs.
            initTabLayout();
            initViewPager();
        }
    }

    /**
     * Callers must pass an ArrayList of RankCategory, because the cast below throws
     * ClassCastException for any other List implementation.
     */
    public static GameRankFragment newInstance(List<RankCategory> rankCategories, int currentIndex) {
        GameRankFragment fragment = new GameRankFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList(KEY_LIST_RANK_CATEGORY, (ArrayList<? extends Parcelable>) rankCategories);
        bundle.putInt("index", currentIndex);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Tab titles come from getRank_name in list order, so the pager titles line up with the tab
     * strip built in initTabLayout.
     */
    private void initViewPager() {
        List<String> tabTile = new ArrayList<>();
        for (RankCategory bean : mTabList) {
            tabTile.add(bean.getRank_name());
        }
        // getChildFragmentManager keeps the page fragments owned by this fragment. Each page gets
        // its own category id and name but the same mCurrentIndex. For example, with three
        // categories and currentIndex 2, position 1 yields newInstance(id of item 1, name of item
        // 1, 2).
        BaseFragmentAdapter baseFragmentAdapter = new BaseFragmentAdapter(getChildFragmentManager(), tabTile, position ->
                GameRankListFragment.newInstance(mTabList.get(position).getId(), mTabList.get(position).getRank_name(), mCurrentIndex));
        mViewPager.setAdapter(baseFragmentAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Posts only once the pager has come to rest, not during a drag. The page is read
                // from getCurrentItem at that moment.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    // Only pages 0, 1 and 2 map to an event code, so settling on a fourth or later
                    // category posts nothing. For example, settling on page 1 posts
                    // ExposeEvent(51).
                    switch (mViewPager.getCurrentItem()) {
                        case 0:
                            EventBus.getDefault().post(new ExposeEvent(50));
                            break;
                        case 1:
                            EventBus.getDefault().post(new ExposeEvent(51));
                            break;
                        case 2:
                            EventBus.getDefault().post(new ExposeEvent(52));
                            break;
                    }
                }
            }
        });
    }

    /**
     * Builds the tab strip with a CommonNavigator whose adapter inflates one title view per
     * category and supplies no indicator.
     */
    private void initTabLayout() {
        mTabLayout.setBackgroundColor(Color.WHITE);
        CommonNavigator commonNavigator = new CommonNavigator(mContext);
        commonNavigator.setFollowTouch(false);
        commonNavigator.setReselectWhenLayout(false);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                // Guards against a null list from getParcelableArrayList, so the navigator shows
                // zero tabs instead of failing.
                return mTabList == null ? 0 : mTabList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(context);
                commonPagerTitleView.setContentView(R.layout.layout_tab_rank_game);
                // tvTitle is captured by the select and deselect callbacks below, so they restyle
                // this same TextView.
                final TextView tvTitle = commonPagerTitleView.findViewById(R.id.tv);
                tvTitle.setText(mTabList.get(index).getRank_name());
                // Styling switches only on select and deselect: white text on the selected shape,
                // or cl_3781FF text on the unselected shape. The empty enter and leave callbacks
                // add no blending in between.
                commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                    @Override
                    public void onSelected(int index, int totalCount) {
                        tvTitle.setTextColor(getResources().getColor(R.color.white));
                        tvTitle.setBackgroundResource(R.drawable.shape_rank_tab_selected);
                    }

                    @Override
                    public void onDeselected(int index, int totalCount) {
                        tvTitle.setTextColor(getResources().getColor(R.color.cl_3781FF));
                        tvTitle.setBackgroundResource(R.drawable.shape_rank_tab_unselected);
                    }

                    @Override
                    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {

                    }

                    @Override
                    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {

                    }
                });
                // A tab click moves the pager. The resulting page change then reselects this tab
                // through the binding made at the end of this method.
                commonPagerTitleView.setOnClickListener(v -> mViewPager.setCurrentItem(index));
                return commonPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // Returning null leaves the strip without a moving indicator, so the selected
                // state is shown only by each title's background.
                return null;
            }
        });
        mTabLayout.setNavigator(commonNavigator);
        // Forwards the pager's scroll and selection callbacks to the indicator, so a swipe keeps
        // the highlighted tab in step with the page.
        ViewPagerHelper.bind(mTabLayout, mViewPager);
    }
}
