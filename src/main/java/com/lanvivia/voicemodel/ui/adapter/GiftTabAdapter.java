/*
 * Drives the page-indicator row of a gift panel with three modes: gift pages, pack pages and luck
 * pages. The constructor splits one model list into a gift range and a luck range and derives the
 * pack count from what is left. changeMode swaps which range is shown, and onPageSelect marks the
 * current indicator. Pack indicators are built fresh rather than taken from the shared list.
 */
package com.lanvivia.voicemodel.ui.adapter;

import android.graphics.Rect;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.BaseAdapter;
import com.lanvivia.voicemodel.model.GiftTabModel;
import com.lanvivia.voicemodel.utils.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class GiftTabAdapter extends BaseAdapter<GiftTabModel> {

    private              int  mGiftPage   = 0;
    private              int  mPackPage   = 0;
    private              int  mLuckPage   = 0;
    private              int  mMode       = 0;
    private              int  mSelectPage = 0;
    /**
     * Holds giftLen gift entries followed by luckLen luck entries. Gift and luck modes show
     * subList views of it, so their select flags persist across mode switches.
     */
    private              List<GiftTabModel> mTotalModel;

    public static final  int  GIFT = 0;
    public static final  int  PACK = 1;
    public static final  int  LUCK = 2;

    private              RecyclerView recyclerView;

    public GiftTabAdapter(List<GiftTabModel> totalModel, int giftLen, int luckLen) {
        super(R.layout.item_gift_tab);
        mTotalModel = totalModel;
        mGiftPage = giftLen;
        mLuckPage = luckLen;
        // One entry belongs to neither range. For example, 10 models with giftLen 4 and luckLen 3
        // leave 10 - 4 - 1 - 3 = 2 pack pages.
        mPackPage = totalModel.size() - mGiftPage - 1 - mLuckPage;
        setNewData(mTotalModel.subList(0, mGiftPage));
    }

    @Override
    protected void convert(BaseViewHolder helper, GiftTabModel item) {
        super.convert(helper, item);
        boolean select = item.isSelect();
        helper.itemView.setSelected(select);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
        //给个decorator, 除第一项外左侧留出间距
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int position = parent.getChildPosition(view);
                if (position != 0) {
                    outRect.left = ScreenUtil.dp2px(4);
                }
            }
        });
    }

    /**
     * Rebuilds the shown data even when the mode is unchanged, which resets pack mode to its first
     * indicator.
     */
    public void changeMode(int mode) {
        if (mMode != mode) {
            mMode = mode;
        }
        updateView();
    }

    public int getCurrentMode() {
        return mMode;
    }

    private void updateView() {
        // A mode other than the three constants leaves the data as it is.
        switch (mMode) {
            case PACK:
                List<GiftTabModel> tempModel = new ArrayList<>(mPackPage);
                for (int i = 0; i < mPackPage; i++) {
                    GiftTabModel tabModel = new GiftTabModel();
                    tabModel.setSelect(i == 0);
                    tempModel.add(tabModel);
                }
                setNewData(tempModel);
                break;
            case LUCK:
                setNewData(mTotalModel.subList(mGiftPage, mGiftPage + mLuckPage));
                break;
            case GIFT:
                setNewData(mTotalModel.subList(0, mGiftPage));
                break;
        }
    }

    public void onPageSelect(int currentPage) {
        int index = 0;
        // Select flags are set on every item, but views are refreshed only through refreshIndex,
        // not by a rebind.
        for (GiftTabModel item : getData()) {
            item.setSelect(currentPage == index);
            refreshIndex(index++, currentPage);
        }
    }

    private void refreshIndex(int view, int currentPage) {
        View childView;
        try {
            childView = recyclerView.getLayoutManager().findViewByPosition(view);
        } catch (Exception e) {
            e.printStackTrace();
            childView = null;
        }
        // Only an item root that is an ImageView is updated. mSelectPage changes only when that
        // visible view becomes selected, so an off-screen current page leaves it as it was.
        if (childView instanceof ImageView) {
            childView.setSelected(view == currentPage);
            if (childView.isSelected()) {
                mSelectPage = view;
            }
        }
    }

    /**
     * showNum must lie between 0 and count, or subList throws. The indicator at mSelectPage starts
     * selected: for example, count 5, showNum 3 and mSelectPage 1 show three dots with the second
     * selected.
     */
    public void onPackRefresh(final int count, int showNum) {
        List<GiftTabModel> temp = new ArrayList<>(7);
        for (int i = 0; i < count; i++) {
            GiftTabModel tabModel = new GiftTabModel();
            tabModel.setSelect(i == mSelectPage);
            temp.add(tabModel);
        }
        setNewData(temp.subList(0, showNum));
    }

    /**
     * Takes effect on the next pack-mode updateView.
     */
    public void setPackPage(int page) {
        mPackPage = page;
    }
}
