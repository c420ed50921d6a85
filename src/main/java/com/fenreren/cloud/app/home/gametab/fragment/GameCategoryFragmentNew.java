/*
 * Shows a paged game category screen: categories in the left list (mBaseRecycler) and games of the
 * selected category in rvGame, inside a NestedScrollView whose SmartRefreshLayout only loads more.
 * initRequest asks for categories, setGameCategory picks the first and requests its games, and
 * setCategoryGame replaces the list or appends to it depending on isLoadMore. The load-more
 * listener, category clicks, refreshEvent and setCategoryGame all share mPage and isLoadMore, and
 * mCurrentCate labels each exposure report fired by RvExposureManager2.
 */
package com.fenreren.cloud.app.home.gametab.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lornelia.base.util.GsonHelper;
import com.lanvivia.voicemodel.expose.ExposePresenter;
import com.lanvivia.voicemodel.expose.OnItemExposureListener2;
import com.lanvivia.voicemodel.expose.RvExposureManager2;
import com.lanvivia.voicemodel.utils.ScreenUtil;
import com.fenreren.cloud.R;
import com.fenreren.cloud.app.home.event.ExposeEvent;
import com.fenreren.cloud.app.home.gametab.adapter.CategoryGameAdapter;
import com.fenreren.cloud.app.home.gametab.adapter.GameCategoryAdapter;
import com.fenreren.cloud.app.home.gametab.contract.GameCategoryContractNew;
import com.fenreren.cloud.app.home.gametab.presenter.GameCategoryPresenterNew;
import com.fenreren.cloud.bean.CategoryGameBean;
import com.fenreren.cloud.bean.GameCategoryBeanNew;
import com.fenreren.cloud.core.base.RootFragment;
import com.fenreren.cloud.event.RefreshGameListEvent;
import com.fenreren.cloud.util.FastClickUtil;
import com.fenreren.cloud.util.SPUtils;
import com.scwang.smart.refresh.footer.BallPulseFooter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GameCategoryFragmentNew extends RootFragment<GameCategoryPresenterNew> implements GameCategoryContractNew.View {
    @BindView(R.id.rv_game)
    RecyclerView rvGame;
    @BindView(R.id.srl_game)
    SmartRefreshLayout srlGame;
    Unbinder unbinder;
    @BindView(R.id.nsv_game)
    NestedScrollView nsvGame;
    private GameCategoryAdapter mGameCategoryAdapter;
    private CategoryGameAdapter mCategoryGameAdapter;
    /**
     * Tab position from the "index" argument, 1 when absent; it is only matched against
     * RefreshGameListEvent indexes.
     */
    private int mTabIndex = 1;
    /**
     * Id of the selected category, sent to the presenter together with mPage.
     */
    private int mCurrentIndex;
    private RvExposureManager2 rvExposureManager;
    private String mCurrentCate;
    /**
     * True from a load-more request until its setCategoryGame runs; it decides append versus
     * replace.
     */
    private boolean isLoadMore = false;
    /**
     * Page of the last category-games request, starting at 1.
     */
    private int mPage = 1;


    @Override
    protected void initViewAndData() {
        if (getArguments() != null) {
            mTabIndex = getArguments().getInt("index", 1);
        }
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initRecyclerView() {
        mBaseRecycler.setLayoutManager(new LinearLayoutManager(mContext));
        mBaseRecycler.setNestedScrollingEnabled(false);
        mGameCategoryAdapter = new GameCategoryAdapter();
        mGameCategoryAdapter.bindToRecyclerView(mBaseRecycler);

        rvGame.setLayoutManager(new LinearLayoutManager(mContext));
        rvGame.setNestedScrollingEnabled(false);
        mCategoryGameAdapter = new CategoryGameAdapter();
        // Change animations run with zero duration, so rows updated in place are redrawn without
        // animating.
        rvGame.getItemAnimator().setChangeDuration(0);
        mCategoryGameAdapter.bindToRecyclerView(rvGame);

        // Pull-down refresh is off and only pull-up loading is active, with a ball-pulse footer
        // shown while a page loads.
        srlGame.setEnableRefresh(false);
        srlGame.setEnableLoadMore(true);
        srlGame.setRefreshFooter(new BallPulseFooter(mContext));
        rvGame.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        srlGame.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is advanced before the request, so setCategoryGame compares total_page
                // with the page just fetched.
                isLoadMore = true;
                mPage++;
                Log.d("mrj", "onLoadMore: "+mPage);
                mPresenter.getCategoryGame(mCurrentIndex, mPage);
            }
        });
        mGameCategoryAdapter.setOnItemClick(new GameCategoryAdapter.OnItemClick() {
            @Override
            public void onClick(int position) {
                // A category click restarts at page 1 in replace mode, and reads the clicked
                // entry's id and tag before the request so that the response and later exposure
                // reports refer to it.
                isLoadMore = false;
                mPage = 1;
                mCurrentIndex = mGameCategoryAdapter.getData().get(position).getId();
                mCurrentCate = mGameCategoryAdapter.getData().get(position).getTag_name();
                mPresenter.getCategoryGame(mCurrentIndex, mPage);
                rvExposureManager.updateVisible(true);
            }
        });
        mCategoryGameAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            CategoryGameBean.ListBean item = mCategoryGameAdapter.getItem(position);
            if (item != null) {
                // 防止快速点击
                if (FastClickUtil.isFastClick()) {
                    return;
                }
                switch (view.getId()) {
                }

            }
        });
        int tabHeight = SPUtils.get("GAME_TAB_HEIGHT", 0);
        rvExposureManager = new RvExposureManager2("游戏分类",tabHeight);
        rvExposureManager.setRecyclerItemExposureListener(rvGame,new OnItemExposureListener2() {
            @Override
            public void onItemViewVisible(int position, String eventCode, boolean landScrollFlag, boolean reExposure) {
                // position indexes the game adapter's data; that ListBean is turned into JSON with
                // Gson and reported with the current category tag.
                ExposePresenter.getInstance().reportExposeElement(12, GsonHelper.getGson().toJson(mCategoryGameAdapter.getData().get(position)), "游戏库-分类", mCurrentCate);

            }
        });

    }


    @Override
    public void onResume() {
        super.onResume();
        // onDestroyView's unbind nulls rvGame, so the visibility refresh is skipped once the view
        // is gone.
        if(rvGame != null){
            rvExposureManager.updateVisible(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void GameExposeEvent(ExposeEvent event){
        if(rvGame != null){
            rvExposureManager.updateVisible(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshEvent(RefreshGameListEvent event){
        // Only the matching tab reloads page 1 of the current category; isLoadMore is already
        // false after the last response, so the result replaces the list.
        if(mTabIndex == event.getIndex()){
            mPage = 1;
            mPresenter.getCategoryGame(mCurrentIndex, mPage);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void initRequest() {
        // Only categories are requested here; the first category's games follow from
        // setGameCategory.
        mPresenter.getGameCategory();
    }


    @Override
    public void setGameCategory(List<GameCategoryBeanNew> list) {
        // With a null or empty list nothing is requested and the screen stays unchanged. Otherwise
        // the first category's id and tag are stored before its games are requested with the
        // current mPage.
        if (list != null && list.size() > 0) {
            mCurrentIndex = list.get(0).getId();
            mCurrentCate = list.get(0).getTag_name();
            mPresenter.getCategoryGame(mCurrentIndex, mPage);
            mGameCategoryAdapter.setNewData(list);
            // This fragment's GameExposeEvent also receives the event, so exposure is re-checked
            // once the categories are set.
            EventBus.getDefault().post(new ExposeEvent(55));
        }
    }

    @Override
    public void setCategoryGame(CategoryGameBean bean) {
        // The load-more indicator is stopped first, whether this response appends or replaces.
        srlGame.finishLoadMore();
        if (isLoadMore) {
            mCategoryGameAdapter.addData(bean.getList());

        } else {
            mCategoryGameAdapter.setNewData(bean.getList());
            // The scroll to the top is posted so that it runs after the new rows are laid out.
            // Because unbind nulls nsvGame, the runnable checks it first.
            nsvGame.post(new Runnable() {
                @Override
                public void run() {
                    if(nsvGame == null) {
                        return;
                    }
                    nsvGame.fullScroll(View.FOCUS_UP);
                }
            });
            rvExposureManager.updateVisible(true);
        }
        // Example with total_page 3: after page 1, 3 > 1 keeps load-more on and drops the footer;
        // after pages 2 and 3 mPage is 3, 3 > 3 is false, so load-more turns off and the "no more
        // data" footer appears.
        srlGame.setEnableLoadMore(bean.getPage().getTotal_page() > mPage);
        if (bean.getPage().getTotal_page() > mPage) {
            mCategoryGameAdapter.removeAllFooterView();
        } else {
            mCategoryGameAdapter.setFooterView(initFootView());
        }

        // Reset so that the next response replaces the list unless another load-more sets it
        // again.
        isLoadMore = false;
    }

    /**
     * The index goes into the arguments, where initViewAndData reads it back as mTabIndex.
     */
    public static GameCategoryFragmentNew newInstance(int index) {
        GameCategoryFragmentNew fragment = new GameCategoryFragmentNew();
        Bundle bundle = new Bundle();
        bundle.putInt("index", index);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The Unbinder is kept so that onDestroyView can release the bindings, which nulls rvGame,
        // srlGame and nsvGame.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }


    /**
     * Builds the "no more data" footer: centred grey 12sp text with 8dp top and 50dp bottom
     * padding.
     */
    private View initFootView() {
        TextView textView = new TextView(mContext);
        textView.setText(getResources().getString(R.string.no_more_data));
        textView.setTextSize(12);
        textView.setTextColor(getResources().getColor(R.color.cl_c4c4c4));
        textView.setGravity(Gravity.CENTER);

        textView.setPadding(0, ScreenUtil.dp2px(8F), 0, ScreenUtil.dp2px(50));
        return textView;
    }

    @Override
    public int getLayoutById() {
        return R.layout.fragment_game_category_new;
    }

}
