/*
 * Shows a paged list of recommended users with pull-to-refresh and load-more, and reports which
 * rows become visible. The presenter fetches pages through getRecommend(page) and answers in
 * recommendCallback, which replaces the list for page 1 and appends for later pages. Tapping a row
 * either enters the user's live room or sends a follow request, whose result returns through
 * attentionCallBack. Visibility checks are driven by RecommendAttentionEvent posts on RxBus: on
 * resume, after the first load, and 500 or 300 ms after a refresh or load-more finishes. The
 * fields page and isRefresh are shared by the refresh listener and the callback.
 */
package com.lanvivia.voicemodel.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lornelia.dlbaselib.util.GsonUtil;
import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.R2;
import com.lanvivia.voicemodel.base.BaseActivity;
import com.lanvivia.voicemodel.contract.HomeRecommendUserContact;
import com.lanvivia.voicemodel.event.RecommendAttentionEvent;
import com.lanvivia.voicemodel.expose.ExposePresenter;
import com.lanvivia.voicemodel.expose.OnItemExposureListener2;
import com.lanvivia.voicemodel.expose.RvExposureManager2;
import com.lanvivia.voicemodel.model.HomeAttentionModel;
import com.lanvivia.voicemodel.model.HomeRecommendUserModel;
import com.lanvivia.voicemodel.presenter.HomeRecommendUserPresenter;
import com.lanvivia.voicemodel.ui.adapter.HomeRecommendUserAdapter;
import com.lanvivia.voicemodel.utils.RoomUtil;
import com.lanvivia.voicemodel.utils.RxBus;
import com.lanvivia.voicemodel.utils.Utils;
import com.lanvivia.voicemodel.widget.VoiceRefreshLayout;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;

public class HomeRecommendUserActivity extends BaseActivity<HomeRecommendUserPresenter> implements HomeRecommendUserContact.View {

    @BindView(R2.id.rv_recommend)
    RecyclerView mRvRecommend;
    @BindView(R2.id.tv_title)
    TextView mTvTitle;
    @BindView(R2.id.refresh)
    VoiceRefreshLayout mRefreshLayout;
    private HomeRecommendUserAdapter mUserAdapter;
    /**
     * Page sent to getRecommend: reset to 1 on pull-to-refresh and incremented on load-more;
     * recommendCallback reads it to choose between replacing and appending.
     */
    private int page = 1;
    /**
     * Set only by pull-to-refresh, so a refreshed page 1 does not post the first-load event;
     * cleared once page 1 arrives.
     */
    private boolean isRefresh;
    private Disposable recommendAttentionDisposable;
    private RvExposureManager2 rvExposureManager2;//监听RecyclerView的曝光

    /**
     * Used here only for postDelayed of homeRecommendAttentionRunnable; it holds the activity
     * through a WeakReference.
     */
    private HomeRecommendAttentionHandler handler;
    private Runnable homeRecommendAttentionRunnable;

    @Override
    protected int getLayoutById() {
        return R.layout.activity_home_recommend_user;
    }

    @Override
    protected void initViewAndData(Bundle savedInstanceState) {
        // Created before initView, because initView registers the exposure listener on it and the
        // RxBus subscriber calls updateVisible on it.
        rvExposureManager2 = new RvExposureManager2(Utils.getString(R.string.voice_text_recommend_attention), 0);
        handler = new HomeRecommendAttentionHandler(this);
        // Posts event code 3 after a refresh or load-more finishes; the subscriber in initRxBus
        // turns it into a visibility recheck.
        homeRecommendAttentionRunnable = new Runnable() {
            @Override
            public void run() {
                RxBus.getDefault().post(new RecommendAttentionEvent(3));
            }
        };

        initView();
    }

    private void initView() {
        mTvTitle.setText(Utils.getString(R.string.voice_text_recommend_attention));
        mUserAdapter = new HomeRecommendUserAdapter();
        mUserAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Rows with live_status > 0 open their room if room_id is nonzero; other rows get a
            // follow request unless already followed, and position is passed so attentionCallBack
            // can update the same row.
            HomeAttentionModel.HomeAttention data = mUserAdapter.getData().get(position);
            if (data.getLive_status() > 0) {
                int room_id = data.getRoom_id();
                if (room_id != 0) {
                    RoomUtil.enterRoomWithScheme(room_id, mContext);
                }
            } else {
                if (data.isFollow()) {
                    return;
                }
                mPresenter.attention(data.getUser().getUid(), position);
            }
        });
        mRvRecommend.setAdapter(mUserAdapter);
        // Initial page 1; because isRefresh is still false, its callback posts the first-load
        // event.
        mPresenter.getRecommend(page);
        mRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // Example: after pages 1 to 3, pull-to-refresh sets page back to 1, so the
                // callback replaces the list instead of appending.
                page = 1;
                isRefresh = true;
                mPresenter.getRecommend(page);
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                // Incremented before the request so the callback sees page > 1 and appends the
                // results.
                page++;
                mPresenter.getRecommend(page);
            }

            @Override
            public void onFinishRefresh() {
                super.onFinishRefresh();
                // Delayed post of the recheck event after refresh; load-more below uses 300 ms
                // instead.
                handler.postDelayed(homeRecommendAttentionRunnable, 500);
            }

            @Override
            public void onFinishLoadMore() {
                super.onFinishLoadMore();
                handler.postDelayed(homeRecommendAttentionRunnable, 300);
            }
        });

        /**统计RecyclerView元素曝光相关**/
        rvExposureManager2.setRecyclerItemExposureListener(mRvRecommend, new OnItemExposureListener2() {
            @Override
            public void onItemViewVisible(int adapterPosition, String eventCode, boolean isScrolling, boolean isComplete) {
                // adapterPosition indexes the adapter's data directly; the row is serialized to
                // JSON and reported with the constant 3 and the title string in both text
                // arguments.
                HomeAttentionModel.HomeAttention homeAttention
                        = mUserAdapter.getData().get(adapterPosition);
                ExposePresenter.getInstance()
                        .reportExposeElement(
                                3,
                                GsonUtil.ToJsonString(homeAttention),
                                Utils.getString(R.string.voice_text_recommend_attention),
                                Utils.getString(R.string.voice_text_recommend_attention));
            }

        });
        initRxBus();
    }

    private void initRxBus() {
        // Every RecommendAttentionEvent, whatever its code (1, 2 or 3), triggers
        // updateVisible(true); the subscription is disposed in onDestroy.
        recommendAttentionDisposable = RxBus.getDefault().toDefaultObservable(RecommendAttentionEvent.class, recommendAttention -> {
            //更新位置
            rvExposureManager2.updateVisible(true);
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Posts code 1 only when initViewAndData has already created the manager and the list is
        // bound.
        if (rvExposureManager2 != null && mRvRecommend != null) {
            //检查recyclerView的Item是否有满足条件
            RxBus.getDefault().post(new RecommendAttentionEvent(1));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the ExposePresenter timer while the screen is paused, if it is running.
        if (ExposePresenter.getInstance().isWorking()) {
            ExposePresenter.getInstance().stopTimer();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (!recommendAttentionDisposable.isDisposed()) {
            recommendAttentionDisposable.dispose();
        }
    }

    @OnClick(R2.id.iv_back)
    public void click(View view) {
        super.onBackPressed();
    }

    @Override
    public void recommendCallback(HomeRecommendUserModel homeRecommendUserModel) {
        if (homeRecommendUserModel != null && homeRecommendUserModel.getData() != null) {
            int size = homeRecommendUserModel.getData().size();
            // Load-more stays enabled only when a page returns at least 10 items; a page of 7
            // disables it.
            mRefreshLayout.setEnableLoadmore(size >= 10);
            if (page == 1) {
                mUserAdapter.setNewData(homeRecommendUserModel.getData());
                if (!isRefresh) {//非下拉刷新
                    // Reached only on the initial page 1, since pull-to-refresh sets isRefresh
                    // first.
                    RxBus.getDefault().post(new RecommendAttentionEvent(2)); //首次数据加载完毕
                }
                isRefresh = false;
            } else {
                mUserAdapter.addData(homeRecommendUserModel.getData());
            }
        }
        // Runs even when the model or its data is null, so the refresh or load-more indicator
        // always resets.
        mRefreshLayout.resetLayoutState();
    }

    @Override
    public void attentionCallBack(boolean isSuccess, int position) {
        if (isSuccess) {
            // Marks the row followed only on success, so a later tap on it returns early in the
            // click listener.
            mUserAdapter.getData().get(position).setFollow(true);
            mUserAdapter.notifyItemChanged(position);
        }
    }

    /**
     * Keeps the activity weakly; handleMessage reads it but only delegates to super.
     */
    private static class HomeRecommendAttentionHandler extends Handler {

        private final WeakReference<Activity> mActivity;

        private HomeRecommendAttentionHandler(Activity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            Activity activity = mActivity.get();
            super.handleMessage(msg);
        }
    }
}
