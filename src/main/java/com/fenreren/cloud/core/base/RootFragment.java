/*
 * Abstract fragment base that connects optional page-state, pull-to-refresh and list views in the
 * layout to a request cycle driven by the presenter. onViewCreated looks up each view by id and
 * sets up only the ones present. Pull-to-refresh and the retry listener both lead to initRequest,
 * which marks the presenter's request as initial, calls the subclass hook startRequest, then
 * clears the mark. The presenter then moves the view through showloading, showError, showContent
 * and finishLoading. mPage carries the page number between subclass requests and tells
 * finishLoading whether more pages remain.
 */
package com.fenreren.cloud.core.base;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lornelia.dlbaselib.recyclerview.BaseQuickAdapter;
import com.lornelia.gamestream.core.ui.dialog.prompt.PromptDialog;
import com.lornelia.gamestream.core.utils.ToastUtil;
import com.fenreren.cloud.R;
import com.fenreren.cloud.app.messagenew.refresheader.DLRefreshHeader;
import com.fenreren.cloud.core.common.component.loading.VaryViewHelperController;
import com.fenreren.cloud.util.FastClickUtil;
import com.fenreren.cloud.wiget.dialog.LoadingDialog;
import com.fenreren.cloud.wiget.view.CommonLoadMoreView;
import com.scwang.smart.refresh.footer.BallPulseFooter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public abstract class RootFragment<T extends BasePresenter> extends MBaseFragment<T> {
    protected SmartRefreshLayout mSmartRefresh;//刷新设置
    protected RecyclerView mBaseRecycler;//列表控件 存在时自动调用initRecyclerView()
    protected BaseAdapter mAdapter;
    private VaryViewHelperController mVaryViewHelperController;//页面状态管理类
    /**
     * Page number the subclass requests next; reset to 1 on refresh and read by finishLoading,
     * where 0 means the last page has been reached.
     */
    protected int mPage = 1;//默认页面
    private LoadingDialog mLoadingDlg;
    protected CommonLoadMoreView mCommonLoadMoreView;
    private View.OnClickListener mReConnectListener;
    /**
     * Reset to false at the start of each initRequest and reported through isEmptyState.
     */
    private boolean mIsEmptyState;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Setup runs when hasInitData is false or no presenter exists; otherwise the fields set on
        // an earlier pass stay as they were.
        if (!hasInitData || null == mPresenter) {
            initLoadingTargetView(view);
            mSmartRefresh = (SmartRefreshLayout) view.findViewById(R.id.smart_refresh);
            if (mSmartRefresh != null) {
                initSmartRefresh();
            }

            mBaseRecycler = (RecyclerView) view.findViewById(R.id.base_recycler);
            // A list is set up only if the layout has base_recycler; in that case getAdapter must
            // be overridden to return a non-null adapter, since initRecyclerView binds it
            // directly.
            if (mBaseRecycler != null) {
                initRecyclerView();
            }
            mReConnectListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Rapid repeated taps on the retry view are dropped, so only one request
                    // starts.
                    if (FastClickUtil.isFastClick()) return;
                    initRequest();
                }
            };
        }
    }

    /**
     * 页面状态管理View
     */
    private void initLoadingTargetView(View view) {
        View loadingTargetView = view.findViewById(R.id.loading_target);
        // The layout's loading_target view wins; the subclass override is used only when the
        // layout has none, and with neither, every page-state method below does nothing.
        if (loadingTargetView == null) loadingTargetView = getLoadingTargetView();
        if (loadingTargetView == null) return;
        mVaryViewHelperController = new VaryViewHelperController(loadingTargetView);
    }

    private void initSmartRefresh() {
        // Load-more is handled by the adapter (see setEnableLoadMore), so the refresh layout only
        // does pull-down refresh.
        mSmartRefresh.setEnableLoadMore(false); //是否启用上拉加载功能
        mSmartRefresh.setEnableRefresh(true);//是否启用下拉刷新功能
        //设置 Header
        mSmartRefresh.setRefreshHeader(new DLRefreshHeader(mContext));
        //设置 Footer
        mSmartRefresh.setRefreshFooter(new BallPulseFooter(mContext));
        mSmartRefresh.setHeaderMaxDragRate(2f);//最大拖动高度(Header)
        //设置下拉刷新监听器
        mSmartRefresh.setOnRefreshListener(refreshLayout -> onRefreshData());
    }

    protected void initRecyclerView() {
        mAdapter = getAdapter();
        mBaseRecycler.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter.bindToRecyclerView(mBaseRecycler);
    }

    protected void onRefreshData() {
        mPage = 1;
        // A pull-down refresh already shows its own header, so the full-page loading view is
        // switched off before the request; the flag stays off until something sets it back.
        if (null != mPresenter) mPresenter.setNeedShowLoadingPage(false);
        initRequest();
    }

    protected void onLoadMoreData() {
        // Unlike onRefreshData, mPage is not reset, so startRequest fetches whatever page the
        // subclass last stored via setNextPage.
        startRequest();
    }

    /**
     * 设置加载更多
     */
    protected void setEnableLoadMore() {
        setEnableLoadMore(null);
    }

    /**
     * 设置加载更多
     *
     * @param noMoreHint 无加载更多时 提示语
     */
    protected void setEnableLoadMore(String noMoreHint) {
        // Must run after initRecyclerView, as it uses mAdapter and mBaseRecycler; a null hint
        // keeps the view's default no-more text.
        mCommonLoadMoreView = new CommonLoadMoreView();
        if (noMoreHint != null) mCommonLoadMoreView.setNoMoreHint(noMoreHint);
        mAdapter.setLoadMoreView(mCommonLoadMoreView);
        mAdapter.setEnableLoadMore(true);//开启自动加载功能
        mAdapter.disableLoadMoreIfNotFullPage();//不满一页时不触发加载更多
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                onLoadMoreData();
            }
        }, mBaseRecycler);
    }


    @Override
    public void finishLoading() {
        if (mSmartRefresh != null) mSmartRefresh.finishRefresh();//取消刷新加载框
        if (null == mAdapter) return;
        // A page value of 0 marks the end. For example, after the subclass calls setNextPage(0) on
        // a short last page, the footer shows the no-more state. Any other value just ends the
        // current load, so the next scroll can trigger onLoadMoreData.
        if (mPage == 0) mAdapter.loadMoreEnd();
        else mAdapter.loadMoreComplete();
    }


    /**
     * 设置下一页 而且也是当前页
     *
     * @param page
     */
    protected void setNextPage(int page) {
        mPage = page;
    }

    @Override
    public void initRequest() {
        if (null == mPresenter) return;
        // The initial flag is on only while startRequest runs, so the presenter shows its loading
        // page only for requests subscribed synchronously inside it, not for later load-more or
        // callback requests.
        mPresenter.setNeedInitRequest(true);
        mIsEmptyState = false;
        startRequest();
        mPresenter.setNeedInitRequest(false);
    }

    @Override
    public boolean isEmptyState() {
        return mIsEmptyState;
    }

    protected void startRequest() {

    }

    @Override
    public PromptDialog getLoadingDialog() {
        return null;
    }

    @Override
    public void showLoadingDialog(String msg) {

    }

    @Override
    public void hideLoadingDialog() {

    }

    @Override
    public void showPromptDialog(String message) {
        if (getActivity().isFinishing()) {
            return;
        }
        // The dialog is created once and reused for later prompts.
        if (mLoadingDlg == null) {
            mLoadingDlg = new LoadingDialog(mContext);
        }
        mLoadingDlg.show(message);
    }

    @Override
    public void hidePromptDialog() {
        if (mLoadingDlg != null && mLoadingDlg.isShowing()) {
            mLoadingDlg.dismiss();
        }
    }


    @Override
    public void showToast(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        ToastUtil.getInstance().show(msg);
    }

    @Override
    public void showloading(String msg) {
        if (null != mVaryViewHelperController) {
            mVaryViewHelperController.showLoading(msg);
        }
    }

    @Override
    public void hideloading() {
        if (null != mVaryViewHelperController) {
            mVaryViewHelperController.restore();
        }
    }

    @Override
    public void showError(String errorMsg, View.OnClickListener onClickListener) {
        if (null != mVaryViewHelperController) {
            // When the caller gives no listener, the retry action falls back to running
            // initRequest again.
            mVaryViewHelperController.showError(errorMsg, onClickListener == null ? mReConnectListener : onClickListener);
        }
    }

    @Override
    public void showNetError(String errorMsg, View.OnClickListener onClickListener) {
        if (null != mVaryViewHelperController) {
            mVaryViewHelperController.showNetworkError(errorMsg, onClickListener == null ? mReConnectListener : onClickListener);
        }
    }

    @Override
    public void showContent() {
        if (null != mVaryViewHelperController) {
            mVaryViewHelperController.restore();
        }
    }

    @Override
    public int getShowState() {
        // Returns 0 when no page-state view exists; the presenter compares this value with 4 to
        // detect the network-error state.
        return mVaryViewHelperController == null ? 0 : mVaryViewHelperController.getCurrentState();
    }

    @Override
    public void showEmptyState() {
        if (null != mVaryViewHelperController) {
            mVaryViewHelperController.showEmpty(null, mReConnectListener);
        }
    }

    /**
     * 重写此方法可注册自定义view
     *
     * @return view
     */
    protected View getLoadingTargetView() {
        return null;
    }

    protected BaseAdapter getAdapter() {
        return null;
    }

    @Override
    public int getPage() {
        return mPage;
    }
}
