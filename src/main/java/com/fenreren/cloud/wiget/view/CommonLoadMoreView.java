/*
 * Supplies the footer for a paged list from the base recycler library. It names the layout and the
 * views for the loading, failed and end states, and on each bind writes the end-of-list hint text.
 */
package com.fenreren.cloud.wiget.view;

import com.lornelia.dlbaselib.recyclerview.BaseViewHolder;
import com.lornelia.dlbaselib.recyclerview.loadmore.LoadMoreView;
import com.fenreren.cloud.R;
import com.fenreren.cloud.util.ResUtil;

public class CommonLoadMoreView extends LoadMoreView {
    public final static int LOAD_MORE_LAYOUT = R.layout.base_loading_more;

    /**
     * Defaults to the no_more_hint string; the second constructor or setNoMoreHint replaces it.
     */
    private String mNoMoreHint = ResUtil.getS(R.string.no_more_hint);

    public CommonLoadMoreView(){
    }

    public CommonLoadMoreView(String noMoreHint){
        mNoMoreHint = noMoreHint;
    }

    @Override
    public void convert(BaseViewHolder holder) {
        super.convert(holder);
        // status 2: loading
        holder.setText(R.id.no_more, mNoMoreHint).setGone(R.id.pb_loading, getLoadMoreStatus() == 2);
    }

    /**
     * The new hint appears the next time convert binds the footer, since convert rewrites the text
     * on every bind.
     */
    public void setNoMoreHint(String s) {
        this.mNoMoreHint = s;
    }

    @Override
    public int getLayoutId() {
        return LOAD_MORE_LAYOUT;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.loading_more_container;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.load_more_failed;
    }

    /**
     * The end view is the same no_more text that convert fills with the hint.
     */
    @Override
    protected int getLoadEndViewId() {
        return R.id.no_more;
    }
}
