/*
 * Shows one rank category's game list and reports which rows come into view. initViewAndData sets
 * up the RecyclerView, adapter, footer and exposure manager, and registers on EventBus.
 * initRequest reads the rank id, name and index from the arguments and asks the presenter to load,
 * which answers through showRank. showRank posts an ExposeEvent, and every registered list
 * fragment, this one included, then recomputes its visible rows. A RefreshGameListEvent whose
 * index matches this fragment reloads the same rank.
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
import com.fenreren.cloud.app.home.gametab.adapter.GameRankAdapter;
import com.fenreren.cloud.app.home.gametab.contract.GameRankListContract;
import com.fenreren.cloud.app.home.gametab.presenter.GameRankListPresenter;
import com.fenreren.cloud.bean.GameRankBeanNew;
import com.fenreren.cloud.core.base.RootFragment;
import com.fenreren.cloud.event.RefreshGameListEvent;
import com.fenreren.cloud.util.FastClickUtil;
import com.fenreren.cloud.util.SPUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GameRankListFragment extends RootFragment<GameRankListPresenter> implements GameRankListContract.View {

    private static final String KEY_RANK_ID = "key_rank_id";
    private static final String KEY_RANK_NAME = "key_rank_name";

    @BindView(R.id.rv)
    RecyclerView mRecyclerView;

    private GameRankAdapter mGameAdapter;
    /**
     * These three fields are filled in initRequest from the arguments. mCurrentRank is the label
     * sent with each exposure report, and mCurrentIndex is matched against RefreshGameListEvent.
     */
    private String mCurrentRankId;
    private String mCurrentRank;
    private int mCurrentIndex;
    @Override
    public int getLayoutById() {
        return R.layout.fragment_game_rank_list;
    }


    /**
     * Created in initViewAndData. onResume and GameExposeEvent use it whenever mRecyclerView is
     * non-null.
     */
    private RvExposureManager2 rvExposureManager;


    @Override
    protected void initViewAndData() {
        // Paired with the unregister in onDestroy. EventBus throws if the same instance registers
        // twice.
        EventBus.getDefault().register(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setNestedScrollingEnabled(false);
        // Starts with no data; rows arrive later through showRank.
        mGameAdapter = new GameRankAdapter(null);
        // A zero change duration stops the default item animator's cross-fade when a row is
        // updated in place.
        mRecyclerView.getItemAnimator().setChangeDuration(0);
        mGameAdapter.bindToRecyclerView(mRecyclerView);
        mGameAdapter.setFooterView(initFootView());
        mGameAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            GameRankBeanNew.GameInfo item = mGameAdapter.getItem(position);
            if (item == null) {
                return;
            }
            if (FastClickUtil.isFastClick()) {
            }

        });
        // The second argument is the stored GAME_TAB_HEIGHT, or 0 when nothing has been saved.
        rvExposureManager = new RvExposureManager2("游戏排行榜", SPUtils.get("GAME_TAB_HEIGHT", 0));
        rvExposureManager.setRecyclerItemExposureListener(mRecyclerView, new OnItemExposureListener2() {
            @Override
            public void onItemViewVisible(int position, String itemKey, boolean isPartVisible, boolean isFirstVisible) {
                // Each row that becomes visible is serialized to JSON from the adapter's data at
                // that position. It is reported together with the current rank name.
                ExposePresenter.getInstance().reportExposeElement(12, GsonHelper.getGson().toJson(mGameAdapter.getData().get(position)), "游戏库-排行榜", mCurrentRank);
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        // The null check skips the recount while the view is not bound.
        if (mRecyclerView != null) {
            rvExposureManager.updateVisible(true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void GameExposeEvent(ExposeEvent event) {
        if (mRecyclerView != null) {
            rvExposureManager.updateVisible(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshEvent(RefreshGameListEvent event) {
        // Example: a parent built with currentIndex 1 gives every page index 1. An event with
        // index 1 then reloads every page of that parent, while index 0 reloads none of them.
        if (mCurrentIndex == event.getIndex()) {
            mPresenter.initRequest(mCurrentRankId);
        }
    }

    @Override
    public void initRequest() {
        super.initRequest();
        if (getArguments() != null) {
            mCurrentRankId = getArguments().getString(KEY_RANK_ID);
            mCurrentRank = getArguments().getString(KEY_RANK_NAME);
            mCurrentIndex = getArguments().getInt("index");
            mPresenter.initRequest(mCurrentRankId);
        }
    }


    public static GameRankListFragment newInstance(String rankId, String rankName, int index) {
        GameRankListFragment fragment = new GameRankListFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_RANK_ID, rankId);
        bundle.putString(KEY_RANK_NAME, rankName);
        bundle.putInt("index", index);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void showRank(List<GameRankBeanNew.GameInfo> list) {
        // Nothing happens while the adapter does not exist yet. Otherwise the list is replaced
        // rather than appended, and an ExposeEvent is posted so exposure tracking runs again for
        // the new rows.
        if (mGameAdapter != null) {
            mGameAdapter.setNewData(list);
            EventBus.getDefault().post(new ExposeEvent(55));
        }
    }

    /**
     * Builds the fixed footer shown below the rows: centered size-12 text in cl_c4c4c4, with
     * ScreenUtil.dp2px(8) of padding above and dp2px(50) below.
     */
    private View initFootView() {
        TextView textView = new TextView(mContext);
        textView.setText(getResources().getString(R.string.no_more_data));
        textView.setTextSize(12);
        textView.setTextColor(getResources().getColor(R.color.cl_c4c4c4));
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(0, ScreenUtil.dp2px(8), 0, ScreenUtil.dp2px(50));
        return textView;
    }
}
