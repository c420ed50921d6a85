/*
 * Renders categories as a single-select column: the row at mIndex gets a white background and its
 * indicator view toggled on, and all others get the grey background. Tapping a different row
 * refreshes the old and new rows and passes the new position to the registered OnItemClick.
 */
package com.fenreren.cloud.app.home.gametab.adapter;

import android.view.View;

import com.lornelia.dlbaselib.recyclerview.BaseQuickAdapter;
import com.lornelia.dlbaselib.recyclerview.BaseViewHolder;
import com.fenreren.cloud.R;
import com.fenreren.cloud.bean.GameCategoryBeanNew;

public class GameCategoryAdapter extends BaseQuickAdapter<GameCategoryBeanNew, BaseViewHolder> {
    /**
     * Adapter position of the selected row; starts at the first row.
     */
    private int mIndex = 0;
    private  OnItemClick mOnItemClick;
    public GameCategoryAdapter() {
        super(R.layout.item_game_category_left);
    }
    @Override
    protected void convert(BaseViewHolder helper, GameCategoryBeanNew gameCategoryBean) {
        helper.setText(R.id.tv, gameCategoryBean.getTag_name());
        helper.setGone(R.id.index, mIndex == helper.getAdapterPosition());
        if (mIndex == helper.getAdapterPosition()){
            helper.setBackgroundColor(R.id.rl_root,mContext.getResources().getColor(R.color.white));
        } else {
            helper.setBackgroundColor(R.id.rl_root,mContext.getResources().getColor(R.color.cl_f4f6f8));
        }
        helper.setOnClickListener(R.id.rl_root, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the row that is already selected does nothing and fires no callback.
                if (mIndex == helper.getAdapterPosition()) return;
                // The old index is refreshed before it is overwritten, so that row is redrawn
                // without its highlight.
                notifyItemChanged(mIndex);
                mIndex = helper.getAdapterPosition();
                notifyItemChanged(mIndex);

                if (mOnItemClick != null){
                    mOnItemClick.onClick(mIndex);
                }
            }
        });
    }
    public void setOnItemClick(OnItemClick onItemClick) {
        mOnItemClick = onItemClick;
    }

    public interface OnItemClick {
        void onClick(int position);
    }

    /**
     * Only stores the index; rows pick it up when they are next bound.
     */
    public void setIndex(int index) {
        mIndex = index;
    }
}
