/*
 * Shows a paged goods list fetched through getExpandMy, using the same refresh, load-more and
 * item-tap flow as the filter list. The goods type is fixed at -1, and sort settings are read from
 * preferences at start. setExpandMy replaces the rows on page 1 and appends them on later pages.
 * An empty first page hides both the list and the refresh layout and shows the empty view instead.
 * Pages hold 8 items, and a shorter page ends load-more and adds a footer.
 */
package com.fenreren.cloud.app.expandmall.fragment;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lornelia.dlbaselib.recyclerview.BaseQuickAdapter;
import com.lanvivia.voicemodel.utils.ScreenUtil;
import com.fenreren.cloud.R;
import com.fenreren.cloud.app.expandmall.ExpandDetailActivity;
import com.fenreren.cloud.app.expandmall.adapter.MyExpandAdapter;
import com.fenreren.cloud.app.expandmall.contract.MyExpandContract;
import com.fenreren.cloud.app.expandmall.presenter.MyExpandPresenter;
import com.fenreren.cloud.bean.ExpandMyGoodBean;
import com.fenreren.cloud.core.base.RootFragment;
import com.fenreren.cloud.util.FastClickUtil;
import com.fenreren.cloud.util.SPUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.HashMap;
import java.util.Map;

public class MyExpandFragment extends RootFragment<MyExpandPresenter> implements MyExpandContract.View {

    @BindView(R.id.rv_expand)
    RecyclerView rvExpand;
    @BindView(R.id.fl_empty)
    FrameLayout flEmpty;
    @BindView(R.id.smart_refresh)
    SmartRefreshLayout mSmartRefresh;
    @BindView(R.id.tv_empty_content)
    TextView tvEmptyContent;

    private MyExpandAdapter mAdapter;
    /**
     * Request state. mSortType starts at 2, and initViewAndData replaces both sort fields with
     * saved values before the first request.
     */
    private String mGameName = "";
    private String mSortType = "2";
    private String mSortRule = "desc";
    private int mPage = 1;
    @Override
    protected void initViewAndData() {
        // The rule and type saved under EXPAND_SORT_RULE and EXPAND_SORT_TYPE override the
        // defaults, so the first request uses the stored values.
        mSortRule = SPUtils.get("EXPAND_SORT_RULE", "desc");
        mSortType = SPUtils.get("EXPAND_SORT_TYPE", "2");
        mPresenter.getExpandMy(createListParams());
        mAdapter = new MyExpandAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        rvExpand.setLayoutManager(layoutManager);
        mAdapter.bindToRecyclerView(rvExpand);
        mSmartRefresh.setEnableLoadMore(true);
        // Sets this screen's empty-view message, which is shown when page 1 comes back with no
        // items.
        tvEmptyContent.setText("您还未拥有此游戏的任何物品，快去工坊首页看看吧~");
    }

    @Override
    protected void initEvent() {
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A tap that FastClickUtil reports as a fast click is ignored.
                if (FastClickUtil.isFastClick()) {
                    return;
                }
                ExpandMyGoodBean.ListBean item = mAdapter.getItem(position);
                Intent intent = new Intent(mContext, ExpandDetailActivity.class);
                // The goods id is sent to the detail screen as a string extra under goodId.
                intent.putExtra("goodId", String.valueOf(item.getGoods_id()));
                startActivity(intent);
            }
        });
        mSmartRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Advance the page first so that the built params ask for the next page.
                mPage++;
                mPresenter.getExpandMy(createListParams());
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Page 1 makes setExpandMy replace the rows rather than append them.
                mPage = 1;
                mPresenter.getExpandMy(createListParams());
            }
        });
    }

    @Override
    public void setExpandMy(ExpandMyGoodBean bean) {
        // Here refresh is finished before the size check, and load-more is finished after it. Both
        // calls run on every response.
        mSmartRefresh.finishRefresh();
        // For example, 3 items on any page mark the end of paging and add the footer, while 8
        // items turn load-more back on and remove the footer.
        int size = bean.getList().size();
        // fewer items than the page size means this was the last page
        if(size < 8){
            mSmartRefresh.finishLoadMoreWithNoMoreData();
            mAdapter.setFooterView(initFootView());
        }else{
            mSmartRefresh.setNoMoreData(false);
            mAdapter.removeAllFooterView();
        }
        mSmartRefresh.finishLoadMore();
        // Page 1 with no items hides the RecyclerView and the refresh layout and shows flEmpty.
        // Later pages are only appended.
        if (mPage == 1) {
            rvExpand.setVisibility(bean != null && bean.getList().size() != 0 ? View.VISIBLE : View.GONE);
            mSmartRefresh.setVisibility(bean != null && bean.getList().size() != 0 ? View.VISIBLE : View.GONE);
            flEmpty.setVisibility(bean != null && bean.getList().size() != 0 ? View.GONE : View.VISIBLE);
            mAdapter.setNewData(bean.getList());
        } else {
            mAdapter.addData(bean.getList());
        }
    }

    public void requestGoodList(String gameName, String sortType, String sortRule){
        mGameName = gameName;
        mSortType = sortType;
        mSortRule = sortRule;
        mPage = 1;
        // With no presenter yet, the new values are only stored and no request is sent.
        if(mPresenter == null){
            return;
        }
        mPresenter.getExpandMy(createListParams());
    }

    public void updateGameName(String gameName){
        mGameName = gameName;
    }

    /**
     * type is always -1 here. page_size 8 must match the size check in setExpandMy.
     */
    private Map<String, String> createListParams(){
        Map<String, String> map = new HashMap<>(6);
        map.put("type", "-1");
        map.put("game_name", mGameName);
        map.put("sort_type", mSortType);
        map.put("sort_rule", mSortRule);
        map.put("page", String.valueOf(mPage));
        map.put("page_size", "8");
        return map;
    }

    /**
     * Builds a new centered no_more_data footer with 12 sp grey text and 8 dp top and 18 dp bottom
     * padding in pixels.
     */
    private View initFootView(){
        TextView tvFooter = new TextView(mContext);
        tvFooter.setText(getResources().getString(R.string.no_more_data));
        tvFooter.setTextSize(12);
        tvFooter.setTextColor(getResources().getColor(R.color.cl_c4c4c4));
        tvFooter.setGravity(Gravity.CENTER);
        tvFooter.setPadding(0, ScreenUtil.dp2px(8), 0, ScreenUtil.dp2px(18));
        return tvFooter;
    }

    @Override
    public int getLayoutById() {
        // Uses the same layout as the filter list, which must contain the four bound ids.
        return R.layout.fragment_expand_my;
    }
}
