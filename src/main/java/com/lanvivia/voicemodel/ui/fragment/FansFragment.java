/*
 * Shows the current user's fans in a paged, pull-to-refresh list with an empty-state panel, and
 * lets the user follow a fan back or open a fan's profile card. At startup it asks the presenter
 * for the fan-group name and for page 1 with 10 items. Presenter callbacks then fill the adapter:
 * getFansListResult replaces the list on page 1 and appends on later pages, and initRequested then
 * updates visibility and load-more. Load-more and refresh set mPage before requesting, and the
 * response's current page overwrites it afterwards.
 */
package com.lanvivia.voicemodel.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.BaseFragment;
import com.lanvivia.voicemodel.contract.FansContract;
import com.lanvivia.voicemodel.model.FollowModel;
import com.lanvivia.voicemodel.model.MyFollowModel;
import com.lanvivia.voicemodel.presenter.FansPresenter;
import com.lanvivia.voicemodel.ui.activity.buildRoom.BuildRoomActivity;
import com.lanvivia.voicemodel.ui.adapter.MyFansAdapter;
import com.lanvivia.voicemodel.utils.ListUtil;
import com.lanvivia.voicemodel.utils.LogUtil;
import com.lanvivia.voicemodel.utils.ToastUtil;
import com.lanvivia.voicemodel.widget.VoiceSmartRefreshLayout2;
import com.lanvivia.voicemodel.widget.dialog.FriendsCardDialog;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <pre>
 *     desc   : 我的粉丝页
 * </pre>
 */

public class FansFragment extends BaseFragment<FansPresenter> implements FansContract.View, BaseQuickAdapter.OnItemChildClickListener {

    @BindView(R.id.rc_fans)
    RecyclerView rc_fans;
    private MyFansAdapter mFansAdapter;
    /**
     * Backing list handed to the adapter through setNewData. It stays null until the first result.
     */
    private ArrayList<FollowModel.DataBean> mDatas;
    /**
     * Last page number reported by the server, compared with mPage to stop load-more.
     */
    private int total;
    @BindView(R.id.smart_fans)
    VoiceSmartRefreshLayout2 smart_fans;
    private int mPage = 1;
    /**
     * Page size sent with every list request.
     */
    private int DEFAULT_SIZE = 10;
    @BindView(R.id.ll_empty)
    LinearLayout ll_empty;

    @Override
    public int getLayoutById() {
        return R.layout.fragment_fans;
    }

    @Override
    protected void initViewAndData() {
        initView();
        initSmart();
        // Two independent requests. The group name is pushed into the adapter whenever it arrives,
        // apart from the list.
        mPresenter.getFanGroupName();
        mPresenter.getFansList(mPage, DEFAULT_SIZE);
    }

    /**
     * 初始化RecyclerView
     */
    private void initView() {
        mFansAdapter = new MyFansAdapter();
        rc_fans.setLayoutManager(new LinearLayoutManager(mContext));
        rc_fans.setAdapter(mFansAdapter);
        mFansAdapter.setOnItemChildClickListener(this);
    }

    /**
     * 初始化刷新
     */
    private void initSmart() {
        // Load-more starts off, and initRequested enables it only when a response shows more
        // pages.
        smart_fans.setEnableLoadMore(false);
        smart_fans.setOverScrollMode(View.OVER_SCROLL_NEVER);
        smart_fans.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // mPage is advanced before the request, and the response's current_page later
                // overwrites it.
                mPage++;
                mPresenter.getFansList(mPage, DEFAULT_SIZE);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Schedules the refresh to end after 8000 ms, marked unsuccessful.
                smart_fans.finishRefresh(8000, false, false);
                mPage = 1;
                mPresenter.getFansList(mPage, DEFAULT_SIZE);
            }
        });
    }

    @Override
    public boolean isEmptyState() {
        // True for null as well as an empty list, so the empty panel shows until a non-empty
        // result arrives.
        return ListUtil.isEmpty(mDatas);
    }

    @Override
    public int getPage() {
        return mPage;
    }

    /**
     * 跳转到创建房间
     */
    @OnClick(R.id.btn_build_room)
    public void buildRoom() {
        Intent intent = new Intent(mContext, BuildRoomActivity.class);
        intent.putExtra("build_type", 4);
        startActivity(intent);
    }

    /**
     * 粉丝团名称的回调
     *
     * @param groupName
     */
    @Override
    public void getFanGroupName(String groupName) {
        try {
            // A bare "[]" reply leaves the adapter's name unchanged. Otherwise the name comes from
            // fansGroup.groupName, and optString gives an empty string if that key is missing. A
            // missing fansGroup object throws JSONException, which is only printed.
            if (!"[]".equals(groupName)) {
                JSONObject response = new JSONObject(groupName);
                JSONObject fans_group_json = response.getJSONObject("fansGroup");
                String fans_group = fans_group_json.optString("groupName");
                mFansAdapter.setFanName(fans_group);
                // A full redraw makes every visible row show the new name.
                mFansAdapter.notifyDataSetChanged();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 粉丝列表
     *
     * @param model
     */
    @Override
    public void getFansListResult(MyFollowModel model) {
        if (mDatas == null) {
            mDatas = new ArrayList<>();
        }
        // Page 1, from a first load or a refresh, replaces the list with the response's own list.
        // Later pages append to it, e.g. 10 rows plus 10 from page 2 give 20.
        if (mPage > 1) {
            mDatas.addAll(model.getData());
        } else {
            mDatas = model.getData();
        }
        // total holds the last page number, not an item count.
        total = model.getLast_page();
        // The server's page replaces the local one, so a request for page 3 answered with page 2
        // leaves mPage at 2.
        mPage = model.getCurrent_page();
        mFansAdapter.setNewData(mDatas);
        smart_fans.resetLayoutState();
        initRequested();
    }

    /**
     * 关注成功回调
     *
     * @param position
     */
    @Override
    public void followSuccess(int position) {
        ToastUtil.show(R.string.voice_text_follow_success);
        // position is the index passed to follw, so it matches mDatas only while the list is
        // unchanged since the tap.
        FollowModel.DataBean dataBean = mDatas.get(position);
        dataBean.setMyAttentionList(true);
        // setData replaces the row so only that item redraws with its followed state.
        mFansAdapter.setData(position, dataBean);
    }

    private void initRequested() {
        LogUtil.e("---->initRequested()" + isEmptyState());
        if (isEmptyState()) {
            rc_fans.setVisibility(View.GONE);
            ll_empty.setVisibility(View.VISIBLE);
        } else {
            rc_fans.setVisibility(View.VISIBLE);
            ll_empty.setVisibility(View.GONE);
        }
        // Load-more stays on only while mPage is below the last page, e.g. page 1 of 3 keeps it on
        // and page 3 of 3 turns it off.
        if (mPage >= total) {
            smart_fans.setEnableLoadMore(false);
        } else {
            smart_fans.setEnableLoadMore(true);
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        int id = view.getId();
        // Clicks that arrive before any data are ignored.
        if (ListUtil.isEmpty(mDatas)) {
            return;
        }
        if (id == R.id.rl_btn) {
            LogUtil.e("---->onItemChildClick(关注)" + mDatas.get(position).getFans_uid());
            // Sends the fan's id as a string, together with the row position that followSuccess
            // later uses.
            mPresenter.follw("" + mDatas.get(position).getFans_uid(), position);
        } else if (id == R.id.iv_follow_icon) {//点击查看用户卡片
            FollowModel.DataBean.UserBean userBean = mDatas.get(position).getUser();
            // Integer.parseInt throws NumberFormatException if vip_grade is not a decimal integer.
            int vipStatus = Integer.parseInt(userBean.getVip_grade());
            FriendsCardDialog friendsCardDialog = new FriendsCardDialog(getActivity(), userBean.getUserId(),
                    userBean.getRealname(), vipStatus, userBean.getAvatar(), 671);
            friendsCardDialog.show();
        }
    }
}
