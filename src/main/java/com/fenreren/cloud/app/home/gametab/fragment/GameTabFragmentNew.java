/*
 * Builds the discovery tab: a search bar that opens search with the current hot word, a ViewPager
 * of per-tag pages, and a MagicIndicator tab strip bound to the pager. mTabList is the single list
 * read by both the pager's fragment factory and the navigator's adapter. showTabList refills it
 * from the presenter and then notifies both. Each page type is chosen by the tag's category_type,
 * and settling on a page posts an ExposeEvent with its index.
 */
package com.fenreren.cloud.app.home.gametab.fragment;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.beltetra.tablayoutindicator.MagicIndicator;
import com.beltetra.tablayoutindicator.ViewPagerHelper;
import com.beltetra.tablayoutindicator.buildins.commonnavigator.CommonNavigator;
import com.beltetra.tablayoutindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.beltetra.tablayoutindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.beltetra.tablayoutindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.fenreren.cloud.R;
import com.fenreren.cloud.app.home.event.ExposeEvent;
import com.fenreren.cloud.app.home.gamelib.GameLibFragment;
import com.fenreren.cloud.app.home.gametab.contract.GameTabContract;
import com.fenreren.cloud.app.home.gametab.presenter.GameTabPresenter;
import com.fenreren.cloud.app.home.indicator.GradientColor;
import com.fenreren.cloud.app.home.indicator.GradientLinearIndicator;
import com.fenreren.cloud.app.home.indicator.ScaleTitleView;
import com.fenreren.cloud.app.search.activity.SearchGameActivity;
import com.fenreren.cloud.bean.GameTypeTagBean;
import com.fenreren.cloud.core.base.BaseFragmentAdapter;
import com.fenreren.cloud.core.base.RootFragment;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 发现页：热搜词搜索栏，按游戏类型标签分页（游戏列表、排行、分类、游戏库）
 */
public class GameTabFragmentNew extends RootFragment<GameTabPresenter> implements GameTabContract.View {
    /*标签类型：分类、排行、游戏库，其余为游戏列表*/
    private static final int TYPE_CATEGORY = 1;
    private static final int TYPE_RANK = 2;
    private static final int TYPE_LIB = 3;

    private MagicIndicator mIndicator;
    private ViewPager mViewPager;
    private TextView mTvSearch;
    /**
     * Final and changed in place, so both adapters always read the same list object.
     */
    private final List<GameTypeTagBean> mTabList = new ArrayList<>();
    private BaseFragmentAdapter mFragmentAdapter;
    private CommonNavigator mNavigator;

    public static GameTabFragmentNew instance() {
        return new GameTabFragmentNew();
    }

    @Override
    public int getLayoutById() {
        return R.layout.fragment_game_tab_new;
    }

    @Override
    protected void initViewAndData() {
        // Looks views up through getView, so this must run after the fragment's view exists.
        View root = getView();
        mIndicator = root.findViewById(R.id.magic_indicator);
        mViewPager = root.findViewById(R.id.view_pager);
        mTvSearch = root.findViewById(R.id.tv_search);
        // Passes whatever the search bar currently shows, which is the hot word once showHotWord
        // has run.
        root.findViewById(R.id.fl_search_bar).setOnClickListener(v ->
                SearchGameActivity.Companion.launch(mContext, mTvSearch.getText().toString(), SearchGameActivity.IT_TRIGGER_NUMBER_GAME));
        // Starts with no titles. Pages come from createTabFragment, by position, once showTabList
        // has supplied tags.
        mFragmentAdapter = new BaseFragmentAdapter(getChildFragmentManager(), new ArrayList<>(), this::createTabFragment);
        mViewPager.setAdapter(mFragmentAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                // Posting only when the pager goes idle sends one event per settled page rather
                // than one per scroll frame.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    EventBus.getDefault().post(new ExposeEvent(mViewPager.getCurrentItem()));
                }
            }
        });
        mNavigator = new CommonNavigator(mContext);
        mNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mTabList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                ScaleTitleView titleView = new ScaleTitleView(context);
                titleView.setText(mTabList.get(index).getCategory_name());
                titleView.setNormalColor(Color.parseColor("#666666"));
                titleView.setSelectedColor(Color.parseColor("#202020"));
                // index is fixed for this title view, so tapping a title jumps straight to its
                // page.
                titleView.setOnClickListener(v -> mViewPager.setCurrentItem(index));
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                GradientLinearIndicator indicator = new GradientLinearIndicator(context);
                indicator.setMode(GradientLinearIndicator.MODE_WRAP_CONTENT);
                indicator.setGradientColors(Collections.singletonList(
                        new GradientColor(Color.parseColor("#3AC524"), Color.parseColor("#69F323"))));
                return indicator;
            }
        });
        mIndicator.setNavigator(mNavigator);
        // Binding forwards the pager's scrolling and selection to the tab strip, so the two stay
        // in step.
        ViewPagerHelper.bind(mIndicator, mViewPager);
        initRequest();
    }

    private Fragment createTabFragment(int position) {
        // Reads the tag at the requested position, so mTabList must already hold it. For example,
        // a tag with category_type 2 becomes a rank page built from its rank_category.
        GameTypeTagBean tab = mTabList.get(position);
        switch (tab.getCategory_type()) {
            case TYPE_CATEGORY:
                return GameCategoryFragmentNew.newInstance(position);
            case TYPE_RANK:
                return GameRankFragment.newInstance(tab.getRank_category(), position);
            case TYPE_LIB:
                // The library page takes no position and no tag data.
                return GameLibFragment.Companion.instance();
            default:
                // Game lists get the tag id and name plus the position, which is the same index
                // later posted in ExposeEvent.
                return GameListFragment.Companion.instance(tab.getId(), position, tab.getCategory_name());
        }
    }

    @Override
    protected void startRequest() {
        mPresenter.initRequest();
    }

    @Override
    public void showTabList(List<GameTypeTagBean> list) {
        // clear and addAll keep the shared list object. An empty response leaves no tabs.
        mTabList.clear();
        mTabList.addAll(list);
        List<String> titles = new ArrayList<>();
        for (GameTypeTagBean bean : list) {
            titles.add(bean.getCategory_name());
        }
        // Titles are copied in tag order, so title i and page i describe the same tag.
        mFragmentAdapter.replaceTitles(titles);
        // The list is refilled before both notify calls, so each adapter's getCount sees the new
        // size.
        mFragmentAdapter.notifyDataSetChanged();
        mNavigator.notifyDataSetChanged();
    }

    @Override
    public void showHotWord(String word) {
        // The word becomes the search bar text, and it is later passed on to search.
        mTvSearch.setText(word);
    }
}
