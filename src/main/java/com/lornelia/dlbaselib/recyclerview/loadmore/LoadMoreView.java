/*
 * Describes the load-more footer row. A subclass names its layout and the ids of its loading,
 * failed and ended child views. convert shows the one matching the current status and hides the
 * others. The status starts at STATUS_DEFAULT, which hides all three.
 */
package com.lornelia.dlbaselib.recyclerview.loadmore;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;

import com.lornelia.dlbaselib.recyclerview.BaseViewHolder;

public abstract class LoadMoreView {
    public static final int STATUS_DEFAULT = 1;
    public static final int STATUS_LOADING = 2;
    public static final int STATUS_FAIL = 3;
    public static final int STATUS_END = 4;

    private int mLoadMoreStatus = STATUS_DEFAULT;
    private boolean mLoadMoreEndGone = false;

    public void setLoadMoreStatus(int loadMoreStatus) {
        this.mLoadMoreStatus = loadMoreStatus;
    }

    public int getLoadMoreStatus() {
        return mLoadMoreStatus;
    }

    /**
     * Any status outside the four constants is treated like STATUS_DEFAULT and hides every view.
     */
    public void convert(BaseViewHolder holder) {
        switch (mLoadMoreStatus) {
            case STATUS_LOADING:
                visible(holder, true, false, false);
                break;
            case STATUS_FAIL:
                visible(holder, false, true, false);
                break;
            case STATUS_END:
                visible(holder, false, false, true);
                break;
            default:
                visible(holder, false, false, false);
                break;
        }
    }

    /**
     * setGone shows a view with VISIBLE and hides it with GONE. An end view id of 0 means the
     * layout has no end view, so it is left alone.
     */
    private void visible(BaseViewHolder holder, boolean loading, boolean fail, boolean end) {
        holder.setGone(getLoadingViewId(), loading);
        holder.setGone(getLoadFailViewId(), fail);
        int loadEndViewId = getLoadEndViewId();
        if (loadEndViewId != 0) {
            holder.setGone(loadEndViewId, end);
        }
    }

    public final void setLoadMoreEndGone(boolean loadMoreEndGone) {
        this.mLoadMoreEndGone = loadMoreEndGone;
    }

    /**
     * Returns true whenever there is no end view (id 0), whatever setLoadMoreEndGone stored.
     */
    public final boolean isLoadEndMoreGone() {
        if (getLoadEndViewId() == 0) {
            return true;
        }
        return mLoadMoreEndGone;
    }

    public abstract @LayoutRes int getLayoutId();

    protected abstract @IdRes int getLoadingViewId();

    protected abstract @IdRes int getLoadFailViewId();

    protected abstract @IdRes int getLoadEndViewId();
}
