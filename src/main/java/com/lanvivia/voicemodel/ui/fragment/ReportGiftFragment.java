/*
 * Shows a paged list of gift records: received when the type argument is 0, sent otherwise. The
 * factory stores the type in the arguments, onCreate reads it back before the views are built, and
 * the adapter is created with it. A refresh resets to page 1 and clears the list, and a load-more
 * asks for the next page. Both result callbacks append the page to the shared list, take page and
 * last page from the response, and then toggle the list view and load-more.
 */
package com.lanvivia.voicemodel.ui.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.BaseFragment;
import com.lanvivia.voicemodel.contract.ReportGiftContract;
import com.lanvivia.voicemodel.model.GiftModel;
import com.lanvivia.voicemodel.presenter.ReportGiftPresenter;
import com.lanvivia.voicemodel.ui.adapter.ReportGiftAdapter;
import com.lanvivia.voicemodel.utils.ListUtil;
import com.lanvivia.voicemodel.widget.VoiceRefreshLayout;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class ReportGiftFragment extends BaseFragment<ReportGiftPresenter> implements ReportGiftContract.View {

    /**
     * 0 selects received gifts; any other value selects sent gifts.
     */
    private int type;
    @BindView(R.id.smart_view)
    VoiceRefreshLayout mSmartView;
    @BindView(R.id.rc_receive_view)
    RecyclerView rc_receive_view;
    private GiftModel model;
    private int total;
    /**
     * Starts at 0; the first refresh sets it to 1 before requesting.
     */
    private int page;
    private int DEFAULT_SIZE = 10;
    private List<GiftModel.Data> mDatas;
    private ReportGiftAdapter mReportGiftAdapter;

    /**
     * Arguments survive fragment recreation, unlike constructor parameters.
     */
    public static ReportGiftFragment INSTANCE(int type) {

        ReportGiftFragment fragment = new ReportGiftFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getArguments();
        if (extras != null) {
            type = extras.getInt("type");
        }
    }

    @Override
    public int getLayoutById() {
        return R.layout.fragmnet_receive_gifr;
    }

    @Override
    protected void initViewAndData() {
        initView();
        initSmart();
        // Fires onRefresh below, which makes the first request.
        mSmartView.startRefresh();
    }

    private void initView() {
        mReportGiftAdapter = new ReportGiftAdapter(type);
        rc_receive_view.setLayoutManager(new LinearLayoutManager(mContext));
        rc_receive_view.setAdapter(mReportGiftAdapter);
    }

    private void initSmart() {
        mSmartView.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                page = 1;
                // Cleared before the request so the appended result replaces the old rows instead
                // of following them.
                if (mDatas != null) mDatas.clear();
                if (type == 0) {
                    mPresenter.getReceiveGift(page, DEFAULT_SIZE);
                } else {
                    mPresenter.getSendGift(page, DEFAULT_SIZE);
                }
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                // Overwritten by the server's reported current page once the result arrives.
                page++;
                if (type == 0) {
                    mPresenter.getReceiveGift(page, DEFAULT_SIZE);
                } else {
                    mPresenter.getSendGift(page, DEFAULT_SIZE);
                }
            }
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

    public void initRequested() {
        if (isEmptyState()) {
            rc_receive_view.setVisibility(View.GONE);
        } else {
            rc_receive_view.setVisibility(View.VISIBLE);
        }
        // Example: current page 3 with last page 3 turns load-more off; page 2 of 3 leaves it on.
        if (page >= total) {
            mSmartView.setEnableLoadmore(false);
        } else {
            mSmartView.setEnableLoadmore(true);
        }
    }


    @Override
    public void getReveiveGiftResult(GiftModel model) {
        if (mDatas == null) mDatas = new ArrayList<>();
        this.model = model;
        // Appends whatever the page; a refresh depends on the earlier clear to start from an empty
        // list.
        mDatas.addAll(model.getData());
        total = model.getLast_page();
        page = model.getCurrent_page();
        mReportGiftAdapter.setNewData(mDatas);
        mSmartView.resetLayoutState();
        initRequested();
    }

    @Override
    public void getSendGiftResult(GiftModel model) {
        if (mDatas == null) mDatas = new ArrayList<>();
        this.model = model;
        mDatas.addAll(model.getData());
        total = model.getLast_page();
        page = model.getCurrent_page();
        mReportGiftAdapter.setNewData(mDatas);
        mSmartView.resetLayoutState();
        initRequested();
    }
}
