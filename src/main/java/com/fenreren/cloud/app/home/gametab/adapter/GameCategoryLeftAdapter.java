/*
 * Same single-select column as GameCategoryAdapter, but over GameCategoryBean items given to the
 * constructor and labelled by their tag. mIndex marks the highlighted row, and a tap on a
 * different row redraws the previous and new rows, then reports the new position through
 * onItemClick if one is set.
 */
package com.fenreren.cloud.app.home.gametab.adapter;

import android.view.View;

import com.lornelia.dlbaselib.recyclerview.BaseQuickAdapter;
import com.lornelia.dlbaselib.recyclerview.BaseViewHolder;
import com.fenreren.cloud.R;
import com.fenreren.cloud.bean.GameCategoryBean;

import java.util.List;

public class GameCategoryLeftAdapter extends BaseQuickAdapter<GameCategoryBean, BaseViewHolder> {
    private int mIndex = 0;

    public GameCategoryLeftAdapter(List<GameCategoryBean> data) {
        super(R.layout.item_game_category_left, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GameCategoryBean gameCategoryBean) {
        helper.setText(R.id.tv, gameCategoryBean.getTag());
        // The indicator view's visibility follows whether this row is the selected one; the
        // background is white for it and grey for the rest.
        helper.setGone(R.id.index, mIndex == helper.getAdapterPosition());
        if (mIndex == helper.getAdapterPosition()){
            helper.setBackgroundColor(R.id.rl_root,mContext.getResources().getColor(R.color.white));
        } else {
            helper.setBackgroundColor(R.id.rl_root,mContext.getResources().getColor(R.color.cl_f4f6f8));
        }
        helper.setOnClickListener(R.id.rl_root, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIndex == helper.getAdapterPosition()) return;
                notifyItemChanged(mIndex);
                mIndex = helper.getAdapterPosition();
                // Notifying again after the assignment redraws the newly selected row with the
                // highlight.
                notifyItemChanged(mIndex);

                if (mOnItemClick != null){
                    mOnItemClick.onClick(mIndex);
                }
            }
        });
    }

    /**
     * Optional listener; while it is null, taps only move the highlight.
     */
    private onItemClick mOnItemClick;

    public void setOnItemClick(onItemClick onItemClick) {
        mOnItemClick = onItemClick;
    }

    public interface onItemClick {
        void onClick(int position);
    }

    public void setIndex(int index) {
        mIndex = index;
    }
}
