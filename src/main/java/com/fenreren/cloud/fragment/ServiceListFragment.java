/*
 * Shows the products of one service code in a two-column grid and opens a product's detail screen
 * on tap. Data is requested from ServiceListFragmentP when the fragment becomes visible with an
 * empty cache, from the error page's retry button, from refreshData, or on network changes while
 * the fragment is resumed. Each list delivered to setServiceListData is copied into mDatas and
 * replayed on later visibility without a new request. After each list is shown, the parent
 * container passed to onCreateView is resized to fit every grid row.
 */
package com.fenreren.cloud.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.beltetra.matisse.base.BaseFragment;
import com.beltetra.matisse.utils.DisplayUtil;
import com.beltetra.matisse.utils.NetUtil;
import com.beltetra.matisse.view.adapter.RecyclerAdapter;
import com.fenreren.cloud.R;
import com.fenreren.cloud.app.serviceinfo.newserviceinfo.ServiceInfoActivityNew;
import com.fenreren.cloud.bean.Products;
import com.fenreren.cloud.iview.Contract;
import com.fenreren.cloud.presenter.ServiceListFragmentP;
import com.fenreren.cloud.receiver.NetChangeListener;
import com.fenreren.cloud.receiver.NetChangeObserver;
import com.fenreren.cloud.util.FastClickUtil;
import com.fenreren.cloud.wiget.adapter.ServiceListAdapter;

import java.util.ArrayList;
import java.util.List;

public class ServiceListFragment extends BaseFragment<Contract.IServiceListFragmentView, ServiceListFragmentP>
        implements Contract.IServiceListFragmentView, RecyclerAdapter.OnItemClickListener, NetChangeObserver {
    @BindView(R.id.serviceListFrgment_errpage_layout_stub)
    ViewStub mErrPageViewStub;
    @BindView(R.id.serviceListFragment_RecyclerView)
    RecyclerView mServicelistRv;
    /**
     * Bundle key under which setArgument stores the service code.
     */
    private final String KEY_SERVICE_CODE_ARGS = "keyServiceCodeArgs";
    private View mContentView;
    private final List<Products> mDatas = new ArrayList<>();
    private ServiceListAdapter mAdapter;
    private View mErrPageView;
    /**
     * Container passed to onCreateView; setFootViewHeight overrides its height to fit the grid.
     */
    private ViewGroup footview;

    //需要传入serviceCode 明确区分
    public ServiceListFragment setArgument(String serviceCode) {
        // Replaces any earlier arguments and returns this so creation can chain. getServiceCode
        // reads getArguments() without a null check, so this must run before any load.
        Bundle bundle = new Bundle();
        bundle.putString(KEY_SERVICE_CODE_ARGS, serviceCode);
        this.setArguments(bundle);
        return this;
    }

    private String getServiceCode() {
        return getArguments().getString(KEY_SERVICE_CODE_ARGS);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        footview = container;

        // The inflated view is kept when the view is re-created, so binding and adapter setup run
        // only the first time.
        if (mContentView == null) {
            mContentView = inflater.inflate(R.layout.fragment_servicelist, container,
                    false);
            ButterKnife.bind(this, mContentView);
            init();
        } else {
            // A reused view may still be attached to its previous parent, and Android refuses to
            // add a view that already has one, so it is detached first.
            ViewGroup parent = (ViewGroup) mContentView.getParent();
            if (parent != null) {
                parent.removeView(mContentView);
            }
        }
        // The visibility hint becomes showData's flag: true loads or replays data, and false does
        // nothing.
        boolean hidden = getUserVisibleHint();
        showData(hidden);
        return mContentView;
    }

    private void init() {
        mAdapter = new ServiceListAdapter(getActivity(), mServicelistRv);
        // Two columns, matching the two-per-row count in setFootViewHeight.
        mAdapter.setUseGridLayoutManager(true, 2);
        mAdapter.setOnItemClickListener(this);
        mServicelistRv.setAdapter(mAdapter);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // showData's null check on mPresenter covers hints that arrive before the presenter
        // exists.
        boolean hidden = isVisibleToUser;
        showData(hidden);
    }

    public void refreshData() {
        mPresenter.getServiceListData(getServiceCode());
    }

    private void showData(boolean hidden) {
        // Empty cache: request the list for this fragment's service code.
        if (hidden && mPresenter != null && (mDatas.size() == 0)) {
            mPresenter.getServiceListData(getServiceCode());
        } else if (hidden && mPresenter != null && (mDatas.size() != 0)) {
            if (mErrPageView != null) {
                mErrPageView.setVisibility(View.GONE);
            }
            mAdapter.setDatas(mDatas);
            setFootViewHeight(mDatas.size());
        }
    }


    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        if (FastClickUtil.isFastClick()) return;
        // The product is read from the clicked item view's tag; items with no tag or no product
        // code are ignored.
        Products products = (Products) itemView.getTag();
        if (products != null && products.getProductcode() != null) {
            // Without extra_configure, the title colour is passed as an empty string.
            ServiceInfoActivityNew.launch(getActivity(), products.getProductcode(), false, products.getExtra_configure() != null ? products.getExtra_configure().getTitle_color() : "");
        }
    }

    @Override
    public void setServiceListData(List<Products> list) {
        // A null list keeps the previous cache, yet the adapter still receives null and the
        // container height stays as it was.
        if (list != null) {
            mDatas.clear();
            mDatas.addAll(list);
        }
        if (mErrPageView != null) {
            mErrPageView.setVisibility(View.GONE);
        }
        // The adapter gets the delivered list object itself, while mDatas holds its own copy.
        mAdapter.setDatas(list);
        if (list != null) {
            setFootViewHeight(list.size());
        }
    }

    @Override
    public void showNoNetView() {
        try {
            // Works once: inflating removes the stub from the hierarchy, so later calls throw,
            // land in the catch and just show the error page that is already inflated.
            mErrPageViewStub.inflate();
            mErrPageView = mContentView
                    .findViewById(R.id.serviceListFrgment_errpage_layout);
            View view = mContentView.findViewById(R.id.view_errpage_btn);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Retry goes through refresh, so its fast-click and network checks apply.
                    refresh();
                }
            });
        } catch (Exception e) {
            mErrPageView.setVisibility(View.VISIBLE);
        }
    }


    private void setFootViewHeight(int size) {
        if (footview == null) return;
        // Needs the host context to be an Activity. Example: window width 1080 with px(60)=180
        // gives (1080-180)/2 = 450, then 450/1.426 ≈ 315.6, cast to 315; with px(90)=270 one item
        // is 585 tall.
        int imgHeight = (int) ((DisplayUtil.getWindowWidth(((Activity) getContext())) - px(60)) / 2 / 1.426f);
        int itemHeight = imgHeight + px(90);
        // Rounds up to whole rows of two: 5 items give 2 + 1 = 3 rows, and with px(20)=60 the
        // total is 3 × 585 + 60 = 1815.
        int lineCount = size / 2 + size % 2;
        int totalHeight = lineCount * itemHeight + px(20);

        ViewGroup.LayoutParams params = footview.getLayoutParams();
        // A container without layout params gets new MATCH_PARENT ones before the height is
        // applied.
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, totalHeight);
        }

        params.height = totalHeight;
        footview.setLayoutParams(params);
    }

    private void refresh() {
        if (FastClickUtil.isFastClick()) {
            return;
        }

        if (!NetUtil.isNetAvailable(getContext())) {
            showToast(getString(R.string.net_err));
            return;
        }
        mPresenter.getServiceListData(getServiceCode());
    }


    @Override
    public void onResume() {
        super.onResume();
        // Network callbacks reach this fragment only between onResume and onPause.
        NetChangeListener.getInstance().register(this);
    }


    @Override
    public void onPause() {
        super.onPause();
        NetChangeListener.getInstance().unRegister(this);
    }

    @Override
    public void onNetChangeListener(int netType) {
        // Returns early only when the error page was inflated and is hidden. If it was never
        // inflated, every network change with a connection triggers a reload.
        if (mErrPageView != null && mErrPageView.getVisibility() == View.GONE) {
            return;
        }
        if (!NetUtil.isNetAvailable(getContext())) {
            showToast(getString(R.string.net_err));
            return;
        }
        mPresenter.getServiceListData(getServiceCode());
    }


}
