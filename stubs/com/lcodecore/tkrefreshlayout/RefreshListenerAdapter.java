// Stand-in for TwinklingRefreshLayout (not served): the refresh/load-more listener, every method optional.
package com.lcodecore.tkrefreshlayout;

public abstract class RefreshListenerAdapter {
    public void onRefresh(TwinklingRefreshLayout refreshLayout) { }
    public void onLoadMore(TwinklingRefreshLayout refreshLayout) { }
    public void onFinishRefresh() { }
    public void onFinishLoadMore() { }
}
