/*
 * Shows the users the current user follows as a paged list, with a recommendation list when it is
 * empty. initViewAndData builds the adapters and refresh listeners and requests page 1. The
 * presenter answers through getAttentionListResult, which merges the page into mDatas, redraws,
 * and calls initRequested to switch between the list and empty views and to allow or block
 * load-more. While a refresh or load runs, the isRefresh and isLoad flags mute exposure reports; a
 * delayed runnable clears them and re-checks visibility. Row taps open an unfollow dialog, join a
 * room, or show a user card.
 */
package com.lanvivia.voicemodel.ui.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lornelia.dlbaselib.util.GsonUtil;
import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.BaseFragment;
import com.lanvivia.voicemodel.contract.FollowContract;
import com.lanvivia.voicemodel.expose.ExposePresenter;
import com.lanvivia.voicemodel.expose.OnItemExposureListener2;
import com.lanvivia.voicemodel.expose.RvExposureManager2;
import com.lanvivia.voicemodel.model.FollowModel;
import com.lanvivia.voicemodel.model.FollowModel2;
import com.lanvivia.voicemodel.model.MyFollowModel;
import com.lanvivia.voicemodel.model.RecommendRoomModel;
import com.lanvivia.voicemodel.model.RoomModel;
import com.lanvivia.voicemodel.presenter.FollowPresenter;
import com.lanvivia.voicemodel.ui.adapter.EmptyDataAdapter;
import com.lanvivia.voicemodel.ui.adapter.MyFollowAdapter2;
import com.lanvivia.voicemodel.utils.ImKit;
import com.lanvivia.voicemodel.utils.JsonUtil;
import com.lanvivia.voicemodel.utils.ListUtil;
import com.lanvivia.voicemodel.utils.LogUtil;
import com.lanvivia.voicemodel.utils.OnLayUtils;
import com.lanvivia.voicemodel.utils.RoomUtil;
import com.lanvivia.voicemodel.utils.Utils;
import com.lanvivia.voicemodel.widget.VoiceSmartRefreshLayout;
import com.lanvivia.voicemodel.widget.dialog.AlertDialog;
import com.lanvivia.voicemodel.widget.dialog.FriendsCardDialog;
import com.lanvivia.voicemodel.widget.dialog.UnFollowDialog;
import com.lanvivia.voicemodel.widget.dialog.callback.OnClickCallback;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class FollowFragment extends BaseFragment<FollowPresenter> implements FollowContract.View, BaseQuickAdapter.OnItemChildClickListener {

    @BindView(R.id.rc_follow)
    RecyclerView rc_follow;
    @BindView(R.id.rc_empty)
    RecyclerView rc_empty;
    @BindView(R.id.ll_empty)
    LinearLayout ll_empty;
    @BindView(R.id.smart_follow)
    VoiceSmartRefreshLayout smart_follow;

    private int page = 1;
    private int total;
    /**
     * Page size sent with every list request.
     */
    private int DEFAULT_SIZE = 10;
    /**
     * isRefresh and isLoad are set when a pull starts and cleared by attentionRunnable after the
     * result; while either is true the exposure listener reports nothing.
     */
    private boolean isRefresh;
    private boolean isLoad;
    /**
     * Items backing the adapter: replaced on page 1, appended on later pages, and indexed by row
     * click positions.
     */
    private ArrayList<FollowModel.DataBean> mDatas;
    private MyFollowAdapter2 mFollowAdapter;
    private EmptyDataAdapter emptyDataAdapter;
    private MyAttentionHandler handler;
    private Runnable attentionRunnable;
    private RvExposureManager2 rvExposureManager;

    @Override
    public int getLayoutById() {
        return R.layout.fragment_follow;
    }

    @Override
    protected void initViewAndData() {
        rvExposureManager = new RvExposureManager2(Utils.getString(R.string.voice_text_my_follow), 0);
        handler = new MyAttentionHandler(this);
        // Runs after each list result to clear the loading flags and re-check which rows are
        // visible, so rows shown by the new data get reported.
        attentionRunnable = () -> {
            isRefresh = false;
            isLoad = false;
            rvExposureManager.updateVisible(true);
        };
        initView();
        initSmart();
        // page is 1 here, so the first result replaces the list rather than appending to it.
        mPresenter.getAttentionList(page, DEFAULT_SIZE);
    }

    private void initSmart() {
        // Load-more stays off until initRequested learns that a later page exists.
        smart_follow.setEnableLoadMore(false);
        smart_follow.setOverScrollMode(View.OVER_SCROLL_NEVER);
        smart_follow.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                isLoad = true;
                // The reply sets page to the server's current page, so this increment only chooses
                // the page to request.
                page++;
                mPresenter.getAttentionList(page, DEFAULT_SIZE);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Holds the refresh header for up to 8000 ms unless resetLayoutState ends it
                // earlier when the result arrives.
                smart_follow.finishRefresh(8000, false, false);
                isRefresh = true;
                page = 1;
                mPresenter.getAttentionList(page, DEFAULT_SIZE);
            }
        });
    }

    private void initView() {
        mFollowAdapter = new MyFollowAdapter2();
        rc_follow.setLayoutManager(new LinearLayoutManager(mContext));
        rc_follow.setAdapter(mFollowAdapter);
        mFollowAdapter.setOnItemChildClickListener(this);
        emptyDataAdapter = new EmptyDataAdapter();
        rc_empty.setLayoutManager(new LinearLayoutManager(mContext));
        rc_empty.setAdapter(emptyDataAdapter);
        // Each exposure callback reports the row's item as JSON, with code 61 and the my-follow
        // label.
        rvExposureManager.setRecyclerItemExposureListener(rc_follow, (position, tag, isFirst, isVisible) -> {
            if (isLoad || isRefresh) return;
            //关注-曝光
            ExposePresenter
                    .getInstance()
                    .reportExposeElement(
                            61,
                            GsonUtil.ToJsonString(mFollowAdapter.getData().get(position)),
                            Utils.getString(R.string.voice_text_my_follow),
                            Utils.getString(R.string.voice_text_my_follow));
        });
    }

    @Override
    public boolean isEmptyState() {
        return ListUtil.isEmpty(mDatas);
    }

    @Override
    public int getPage() {
        return page;
    }

    @Override
    public void getAttentionListResult(MyFollowModel model) {
        if (mDatas == null) mDatas = new ArrayList<>();

        // Example: after a refresh page is 1, so the response replaces the list; on load-more with
        // page 2, its rows follow the first ten.
        if (page > 1) {
            mDatas.addAll(model.getData());
        } else {
            mDatas = model.getData();
        }

        // total holds the last page number, not an item count; initRequested compares page against
        // it.
        total = model.getLast_page();
        page = model.getCurrent_page();
        mFollowAdapter.setNewData(mDatas);

        // A refresh waits 800 ms before clearing the flags and other loads wait 500 ms, so the
        // list can settle before reporting resumes.
        if (isRefresh) {
            handler.postDelayed(attentionRunnable, 800);
        } else {
            handler.postDelayed(attentionRunnable, 500);
        }

        smart_follow.resetLayoutState();
        initRequested();
    }


    @Override
    public void onPause() {
        super.onPause();

        // Stops the shared exposure timer while the fragment is paused.
        ExposePresenter.getInstance().stopTimer();
    }

    @Override
    public void deleteSuccess(int position) {
        // position comes from the click that opened the unfollow dialog; if the list changed in
        // between, the removal can throw and is only logged.
        try {
            mDatas.remove(position);
            mFollowAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void initRequested() {
        // With no followed users, the list and refresh layout are hidden and recommendations are
        // requested; emptyData then fills the empty view.
        if (isEmptyState()) {
            rc_follow.setVisibility(View.GONE);
            ll_empty.setVisibility(View.VISIBLE);
            rc_empty.setNestedScrollingEnabled(false);
            smart_follow.setVisibility(View.GONE);
            initEmpty();
        } else {
            rc_follow.setVisibility(View.VISIBLE);
            ll_empty.setVisibility(View.GONE);
        }
        // Example: page 2 with last page 2 turns load-more off; page 1 of 3 turns it on.
        if (page >= total) {
            smart_follow.setEnableLoadMore(false);
        } else {
            smart_follow.setEnableLoadMore(true);
        }
    }

    private void initEmpty() {
        mPresenter.getFollowEmptyData();
    }

    @Override
    public void emptyData(FollowModel2 model) {
        emptyDataAdapter.setNewData(model.getRecommended());
    }

    @Override
    public void homeRecommend(List<RecommendRoomModel.RoomInfo> list) {

    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

        FollowModel.DataBean item = null;
        // Ignores positions outside the current data.
        if (position > -1 && position < mDatas.size()) {
            item = mDatas.get(position);
        }
        if (item == null) {
            return;
        }
        // Effectively final copy so the dialog lambda can capture it.
        FollowModel.DataBean finalItem = item;
        int id = view.getId();
        if (id == R.id.ll_fun) {
            UnFollowDialog dialog = new UnFollowDialog(mContext);
            dialog.show();
            // The unfollow request runs only when the dialog's confirm callback fires; position is
            // passed along so deleteSuccess can drop that row.
            dialog.setOnClickListener(() -> {
                LogUtil.e(finalItem.getUid() + "'");
                mPresenter.deleteFollow(finalItem.getUid(), position);
            });
        } else if (id == R.id.rl_btn) {
            LogUtil.e("---->关注列表直播房间：" + JsonUtil.toJson(item.getAttention_user()));

            // Fetches room details first; getRoomInfoResult then decides whether to enter at once.
            int room_id = item.getAttention_user().getRoomId();
            mPresenter.getRoomInfo(room_id);
        } else if (id == R.id.iv_follow_icon) {
            FollowModel.DataBean.UserBean user = mDatas.get(position).getUser();
            // vip_grade arrives as text and is parsed into the number the card dialog takes.
            int grade = Integer.parseInt(user.getVip_grade());
            new FriendsCardDialog(getActivity(), user.getUserId(), user.getRealname(), grade, user.getAvatar(), 38).show();
        }
    }

    @Override
    public void getRoomInfoResult(RoomModel model) {
        // isInRoom is true when the user already sits in another room, and only then is
        // confirmation asked; otherwise the room is entered and the entry is logged with source
        // code 11.
        if (!isInRoom(model.getRoom().getId())) {
            RoomUtil.enterRoomWithId(model.getRoom().getId(), false);

            OnLayUtils.onLayRoomList(model.getGame().getProductcode(),
                    model.getRoom().getGameId(),
                    model.getRoom().getId(),
                    model.getRoom().getRoomName(),
                    11,
                    model.getRoom().getRoom_type());
        } else {
            showInRoomDialog(model.getGame().getProductcode(),
                    model.getRoom().getGameId(),
                    model.getRoom().getId(),
                    model.getRoom().getRoomName(),
                    model.getRoom().getRoom_type());
        }
    }

    /**
     * Returns true when the current room id is non-zero and differs from roomId; if reading the
     * current room throws, it also returns true, which leads to the confirmation dialog.
     */
    private boolean isInRoom(int roomId) {
        try {
            return ImKit.getInstance().getRoomInfo().getRoomId() != 0
                    && roomId != ImKit.getInstance().getRoomInfo().getRoomId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    private void showInRoomDialog(String product_code, int gameId, int room_id, String roomName,int room_type) {
        AlertDialog alertDialog = new AlertDialog(mContext);
        alertDialog.setContent(Utils.getString(R.string.enter_room_with_has_previous));
        alertDialog.setOnClickListener(new OnClickCallback() {
            @Override
            public void onRightClickListener(View v) {
                try {
                    alertDialog.dismiss();
                    // Leaves the current room, then waits one second before entering the new one,
                    // giving the quit time to take effect.
                    ImKit.getInstance().quitRoom();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            stopProgress();
                            RoomUtil.enterRoomWithId(room_id, false);
                            OnLayUtils.onLayRoomList(product_code, gameId, room_id, roomName,
                                    11,
                                    room_type);
                        }
                    }, 1000);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onLeftClickListener(View v) {

            }
        });
        alertDialog.show();
    }

    /**
     * Keeps only a weak reference to the fragment; the delayed runnables posted through it run on
     * the looper of the thread that built it.
     */
    private static class MyAttentionHandler extends Handler {
        private final WeakReference<Fragment> mFragment;

        private MyAttentionHandler(Fragment followFragment) {
            mFragment = new WeakReference<>(followFragment);
        }

        @Override
        public void handleMessage(Message msg) {
            Fragment followFragment = mFragment.get();
            super.handleMessage(msg);
        }
    }

}
