/*
 * Abstract base for paged voice-room list screens. It binds a refresh layout, a RecyclerView and a
 * collapsible room-building panel, and leaves the actual requests to subclasses through loadMore
 * and reqRoomRequest. Pull-to-refresh resets paging, reopens the panel and calls reqRoomRequest,
 * while load-more calls loadMore. After a page arrives, isLoadMore compares mDataSize with mTotal
 * and either disables load-more or advances mPage. Scrolling the list more than 5 px per event
 * animates the panel's height between collapsed and expanded over 500 ms, and the list's bottom
 * margin tracks it, using the panel height measured after the first layout.
 */
package com.lanvivia.voicemodel.ui.fragment;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.BaseFragment;
import com.lanvivia.voicemodel.base.BasePresenter;
import com.lanvivia.voicemodel.contract.VoiceRoomContract;
import com.lanvivia.voicemodel.model.ChatroomInfos;
import com.lanvivia.voicemodel.ui.adapter.VoiceRoomListAdapter;
import com.lanvivia.voicemodel.utils.GlideUtil;
import com.lanvivia.voicemodel.utils.LogUtil;
import com.lanvivia.voicemodel.widget.VoiceSmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * <pre>
 *     desc   : 语音房列表基类
 * </pre>
 */

public abstract class BaseRoomListFragment<T extends BasePresenter> extends BaseFragment<T> implements VoiceRoomContract.View {

    /**
     * 请求数据
     */
    public static final String REQUEST_CHATROOM_LIST = "room_list";
    public static final String REQUEST_BUILD_ROOM_INFO = "build_room_info";

    @BindView(R.id.smart_refresh)
    VoiceSmartRefreshLayout mSmartRefresh;
    /**
     * Paging state. isLoadMore compares mTotal with mDataSize, and mPage is the 1-based page
     * reported through getPage.
     */
    protected int mTotal;
    protected int mDataSize;
    protected int mPage = 1;
    @BindView(R.id.rc_voice_room)
    RecyclerView rc_voice_room;
    protected VoiceRoomListAdapter mVoiceRoomListAdapter;
    @BindView(R.id.btn_build_room)
    Button btn_build_room;
    @BindView(R.id.ll_build_room_layout)
    LinearLayout ll_build_room_layout;
    @BindView(R.id.iv_game_icon)
    ImageView iv_game_icon;
    @BindView(R.id.tv_game_name)
    TextView tv_game_name;
    @BindView(R.id.et_build_room_name)
    EditText et_build_room_name;
    @BindView(R.id.iv_decor_view)
    ImageView iv_decor_view;

    @BindView(R.id.ll_build_all_layout)
    LinearLayout ll_build_all_layout;
    /**
     * Full panel height in pixels. It is the target at value 1 of the collapse and expand
     * animation.
     */
    private int mBuildHeight;
    private View mView;
    /**
     * isUp and isDown record the last direction animated, so repeated scroll events in one
     * direction start no second animation. refreshRoom clears both.
     */
    private boolean isUp;
    private boolean isDown;
    /**
     * Only one animator is kept, and a new one is not started while this one runs.
     */
    private ValueAnimator animator;
    @BindView(R.id.tv_empty)
    View mEmptyView;

    @Override
    public int getLayoutById() {
        return R.layout.fragment_voice_room;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onViewCreated, so the bound views exist here. The height read in
        // initRcUpOrDown can still be 0 before the first layout pass, which the global-layout
        // listener then corrects.
        initSmartRefresh();
        initRcUpOrDown();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViewHeight(view);
    }

    private void initViewHeight(View view) {
        mView = view;
        // The listener removes itself after the first callback in which the panel is bound.
        mView.getViewTreeObserver().addOnGlobalLayoutListener(rootGlobalLayoutListener);
    }

    /**
     * 监听视图绘制
     */
    private ViewTreeObserver.OnGlobalLayoutListener rootGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            // The panel is null after unbinding. Returning early keeps the listener registered.
            if (ll_build_all_layout == null) {
                return;
            }
            mBuildHeight = ll_build_all_layout.getHeight();
            LogUtil.e("---->OnGlobalLayoutListener mBuildHeight: " + mBuildHeight);
            // Removing the listener fixes mBuildHeight at the first measured height, so later
            // layouts, such as the panel shrinking during a collapse, do not overwrite the
            // expanded height.
            mView.getViewTreeObserver().removeOnGlobalLayoutListener(rootGlobalLayoutListener);
        }
    };

    /**
     * 初始化Recyclerview上拉或者下滑
     */
    private void initRcUpOrDown() {
        mBuildHeight = ll_build_all_layout.getHeight();
        rc_voice_room.setNestedScrollingEnabled(true);
        rc_voice_room.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The 5 px threshold ignores small jitter. Positive dy calls moveUp, which expands
                // a hidden panel, and negative dy calls moveDown, which collapses a visible one.
                if (dy > 5) {//上拉
                    moveUp();
                }
                if (dy < -5) {//下拉
                    moveDown();
                }
            }
        });
    }

    /**
     * 视图上移
     */
    private void moveUp() {
        // Proceeds only when the panel is GONE and the last animation was not already upward. It
        // animates from 0 to 1, growing the panel from nothing to mBuildHeight.
        if (isUp || ll_build_all_layout.getVisibility() != View.GONE) {
            return;
        }
        if (animator != null) {
            if (animator.isRunning()) {
                return;
            }
        }
        animator = ValueAnimator.ofFloat(0, 1);
        animator.setDuration(500);
        animator.start();
        animator.addUpdateListener(animation -> updateViewHeight((Float) animation.getAnimatedValue()));
        // The flags flip so that the opposite direction is allowed next and the same direction is
        // not repeated.
        isUp = true;
        isDown = false;
    }

    /**
     * 视图下移
     */
    private void moveDown() {
        // Proceeds only when the panel is VISIBLE. It animates from 1 to 0, and the final frame at
        // 0 hides the panel.
        if (isDown || ll_build_all_layout.getVisibility() != View.VISIBLE) {
            return;
        }
        if (animator != null) {
            if (animator.isRunning()) {
                return;
            }
        }
        animator = ValueAnimator.ofFloat(1, 0);
        animator.setDuration(500);
        animator.start();
        animator.addUpdateListener(animation -> updateViewHeight((Float) animation.getAnimatedValue()));
        isUp = false;
        isDown = true;
    }

    /**
     * 更新视图高度
     *
     * @param val
     */
    private void updateViewHeight(float val) {
        if (ll_build_all_layout == null) {
            return;
        }
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ll_build_all_layout.getLayoutParams();
        // At 1 the panel returns to WRAP_CONTENT rather than a fixed pixel height. For other
        // values the height is mBuildHeight times val, e.g. 300 px at 0.5 gives 150.
        if (val == 1) {
            params.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        } else {
            params.height = (int) (mBuildHeight * val);
        }
        LogUtil.e("---->updateViewHeight()," + "mBuildHeight:" + mBuildHeight + ",scale：" + val + ",height:" + params.height);
        ll_build_all_layout.setLayoutParams(params);
        FrameLayout.LayoutParams params1 = (FrameLayout.LayoutParams) rc_voice_room.getLayoutParams();
        // The list's bottom margin follows the panel so rows are not covered by it: mBuildHeight
        // at full size, otherwise the scaled height, e.g. 150 at 0.5 and 0 when collapsed.
        params1.bottomMargin = val == 1 ? mBuildHeight : params.height;
        rc_voice_room.setLayoutParams(params1);
        // The panel is GONE only at exactly 0, the end of a collapse. Any other value, including
        // the start of an expand, makes it visible, and moveUp and moveDown test exactly this.
        if (val == 0) {
            ll_build_all_layout.setVisibility(View.GONE);
        } else {
            ll_build_all_layout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 初始化刷新监听
     */
    private void initSmartRefresh() {
        // Both gestures start enabled, and isLoadMore turns load-more off once mDataSize reaches
        // mTotal.
        mSmartRefresh.setEnableLoadMore(true);
        mSmartRefresh.setEnableRefresh(true);
        mSmartRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadMore();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refreshRoom();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume restarts paging from page 1. Because mDataSize was just zeroed, the check
        // holds whenever mTotal is not negative, which re-enables load-more.
        mPage = 1;
        mDataSize = 0;
        if (mDataSize <= mTotal) {
            mSmartRefresh.setEnableLoadMore(true);
        }
    }

    /**
     * 加载更多
     */
    protected abstract void loadMore();

    /**
     * 加载更多的操作
     */
    protected void isLoadMore() {
        // Paging ends once mDataSize reaches mTotal, e.g. 20 loaded of 20 disables load-more. With
        // 10 of 20, load-more stays on and mPage moves from 1 to 2 for the next loadMore.
        if (mDataSize >= mTotal) {
            mSmartRefresh.setEnableLoadMore(false);
        } else {
            mSmartRefresh.setEnableLoadMore(true);
            mPage++;
        }
    }

    /**
     * 刷新房间
     */
    private void refreshRoom() {
        LogUtil.e("---->refreshRoom()");
        // Refresh resets paging and forces the panel fully open (height WRAP_CONTENT, list margin
        // mBuildHeight, visible). It also clears both direction flags so the next scroll can
        // animate either way.
        mDataSize = 0;
        mPage = 1;
        updateViewHeight(1);
        isUp = false;
        isDown = false;
        reqRoomRequest();
    }

    @Override
    public int getPage() {
        // Reports mPage, which is 1 after a refresh or resume.
        return mPage;
    }

    /**
     * 请求房间列表
     */
    protected abstract void reqRoomRequest();

    @Override
    protected void initViewAndData() {
        mVoiceRoomListAdapter = new VoiceRoomListAdapter();
        rc_voice_room.setLayoutManager(new LinearLayoutManager(mContext));
        rc_voice_room.setAdapter(mVoiceRoomListAdapter);
        // The game icon is loaded from a fixed remote address each time the views are initialised.
        GlideUtil.loadImage(mContext, "https://goss.veer.com/creative/vcg/veer/800water/veer-305105618.jpg", iv_game_icon, null, 0);
    }

    /**
     * Does nothing here. repRoomList below is empty as well, so list results are handled only by
     * overriding them.
     */
    @Override
    public void close() {

    }

    /**
     * 房间列表
     *
     * @param model
     */
    @Override
    public void repRoomList(ChatroomInfos model) {
    }

    @Override
    public void finishLoading() {
        super.finishLoading();
        // Extends the base finishLoading by calling resetLayoutState on the list's refresh layout.
        mSmartRefresh.resetLayoutState();
    }
}
