/*
 * Shows a two-list game category screen: categories in the left list (mBaseRecycler) and the
 * selected category's products in mRvGame. The presenter fills both lists through showCategory,
 * first from loadCache and then from initRequest, and reloads when a RefreshGameListEvent carries
 * this fragment's index. mCurrentCate holds the selected tag and goes into every exposure report
 * RvExposureManager2 fires for visible right-list rows, while onResume, ExposeEvent and category
 * clicks ask the manager to re-check visibility.
 */
package com.fenreren.cloud.app.home.gametab.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lornelia.base.util.GsonHelper;
import com.lanvivia.voicemodel.expose.ExposePresenter;
import com.lanvivia.voicemodel.expose.OnItemExposureListener2;
import com.lanvivia.voicemodel.expose.RvExposureManager2;
import com.lanvivia.voicemodel.utils.ScreenUtil;
import com.fenreren.cloud.R;
import com.fenreren.cloud.app.home.event.ExposeEvent;
import com.fenreren.cloud.app.home.gametab.adapter.GameCategoryLeftAdapter;
import com.fenreren.cloud.app.home.gametab.adapter.GameCategoryRightAdapter;
import com.fenreren.cloud.app.home.gametab.contract.GameCategoryContract;
import com.fenreren.cloud.app.home.gametab.presenter.GameCategoryPresenter;
import com.fenreren.cloud.bean.GameCategoryBean;
import com.fenreren.cloud.core.base.RootFragment;
import com.fenreren.cloud.event.RefreshGameListEvent;
import com.fenreren.cloud.util.FastClickUtil;
import com.fenreren.cloud.util.SPUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GameCategoryFragment extends RootFragment<GameCategoryPresenter> implements GameCategoryContract.View {
    @BindView(R.id.rv_game)
    RecyclerView mRvGame;
    private GameCategoryLeftAdapter mAdapterLeft;
    private GameCategoryRightAdapter mAdapterRight;
    /**
     * Tab position from the "index" argument, 0 when absent; it is only compared with
     * RefreshGameListEvent indexes.
     */
    private int mCurrentIndex;
    private RvExposureManager2 rvExposureManager;
    /**
     * Tag of the category whose products are on the right; it must change together with the right
     * list's data, or exposure reports carry the wrong category.
     */
    private String mCurrentCate;
    private int exposeIndex;

    @Override
    protected void initViewAndData() {
        // Paired with the unregister in onDestroy, so GameExposeEvent receives events only between
        // the two calls.
        EventBus.getDefault().register(this);

        if (getArguments() != null) {
            mCurrentIndex = getArguments().getInt("index");
        }

    }

    @Override
    protected void initRecyclerView() {

        mBaseRecycler.setLayoutManager(new LinearLayoutManager(mContext));
        mBaseRecycler.setNestedScrollingEnabled(false);
        mAdapterLeft = new GameCategoryLeftAdapter(null);
        mAdapterLeft.bindToRecyclerView(mBaseRecycler);
        mRvGame.setLayoutManager(new LinearLayoutManager(mContext));
        mRvGame.setNestedScrollingEnabled(false);
        mAdapterRight = new GameCategoryRightAdapter(null);
        mAdapterRight.bindToRecyclerView(mRvGame);
        mAdapterRight.setFooterView(initFootView());

        // The right list is scrolled to the top before its data is swapped, so the new category
        // starts at its first product, and the tag is set before visibility is re-checked, so the
        // new reports carry it.
        mAdapterLeft.setOnItemClick(i->{
            if (mAdapterRight != null) {
                mRvGame.scrollToPosition(0);
                mAdapterRight.setNewData(mAdapterLeft.getData().get(i).getProduct());
                mCurrentCate = mAdapterLeft.getData().get(i).getTag();
                rvExposureManager.updateVisible(true);
            }

        });

        mAdapterRight.setOnItemChildClickListener((adapter, view, position) -> {
            GameCategoryBean.GameInfo item = mAdapterRight.getItem(position);
            if (item != null) {
                // 防止快速点击
                if (FastClickUtil.isFastClick()) {
                    return;
                }
                switch (view.getId()) {

                }

            }
        });
        mPresenter.loadCache();
        // Tab height is read with a default of 0 when none has been stored, and is passed to the
        // exposure manager with its label.
        int tabHeight = SPUtils.get("GAME_TAB_HEIGHT", 0);
        rvExposureManager = new RvExposureManager2("游戏分类",tabHeight);
        rvExposureManager.setRecyclerItemExposureListener(mRvGame,new OnItemExposureListener2() {
            @Override
            public void onItemViewVisible(int position, String eventCode, boolean landScrollFlag, boolean reExposure) {
                // position indexes the right adapter's data; the whole GameInfo is turned into
                // JSON with Gson and reported with the current category tag.
                ExposePresenter.getInstance().reportExposeElement(12, GsonHelper.getGson().toJson(mAdapterRight.getData().get(position)),"游戏库-分类", mCurrentCate);

            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // The view binding's unbind nulls mRvGame, so this skips the refresh when no view is
        // bound.
        if(mRvGame != null){
            rvExposureManager.updateVisible(true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void GameExposeEvent(ExposeEvent event){
        if(mRvGame != null){
            rvExposureManager.updateVisible(true);
        }
    }

    @Override
    public void initRequest() {
        mPresenter.initRequest();

        // Only events whose index equals mCurrentIndex reload, so other tabs' refreshes are
        // ignored.
        mPresenter.addRxBusSubscribe(RefreshGameListEvent.class, event -> {
            if (mCurrentIndex == event.getIndex()) {
                mPresenter.initRequest();
            }
        });
    }

    @Override
    public void showCategory(List<GameCategoryBean> list) {
        // Selection returns to the first category. With a null or empty list, the right list keeps
        // its previous products.
        mAdapterLeft.setIndex(0);
        mAdapterLeft.setNewData(list);
        if (list!=null && list.size()>0){
            mAdapterRight.setNewData(list.get(0).getProduct());
            mCurrentCate = list.get(0).getTag();
            EventBus.getDefault().post(new ExposeEvent(55));
        }
    }

    public static GameCategoryFragment newInstance(int index) {
        GameCategoryFragment fragment = new GameCategoryFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("index", index);
        fragment.setArguments(bundle);
        return fragment;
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
        return R.layout.fragment_game_category;
    }

}
