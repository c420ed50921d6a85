/*
 * Supplies the library's LoadMoreView with a keyboard load-more footer layout and the ids of its
 * loading, failed and end views. The end view can be switched off through the constructor.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.widget;

import com.lornelia.dlbaselib.recyclerview.loadmore.LoadMoreView;
import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.bean.INoProguard;

public class KeyboardLoadMoreView extends LoadMoreView implements INoProguard {

    private boolean isShowLoadMoreEnd = true;

    public KeyboardLoadMoreView() {
    }

    public KeyboardLoadMoreView(boolean isShowLoadMoreEnd) {
        this.isShowLoadMoreEnd = isShowLoadMoreEnd;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dl_keyboard_loadmore;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.ll_load_more_loading_view;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.frame_load_more_failed;
    }

    @Override
    protected int getLoadEndViewId() {
        // When the end view is disabled, 0 is returned instead of an end-view id.
        return isShowLoadMoreEnd ? R.id.frame_load_more_end : 0;
    }

}
