/*
 * Shows lucky-gift preview items in a row, each a 36dp icon with its name, with 12dp between items
 * and none before the first.
 */
package com.lanvivia.voicemodel.ui.adapter;

import android.graphics.Rect;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.BaseAdapter;
import com.lanvivia.voicemodel.model.LotteryModel;
import com.lanvivia.voicemodel.utils.GlideUtil;
import com.lanvivia.voicemodel.utils.ScreenUtil;

/**
 * 幸运礼物预览~
 */
public class LuckyPreviewAdapter extends BaseAdapter<LotteryModel.Lottery> {
    public LuckyPreviewAdapter() {
        super(R.layout.item_lucky_preview);
    }

    @Override
    protected void convert(BaseViewHolder helper, LotteryModel.Lottery item) {
        super.convert(helper, item);
        GlideUtil.loadImage(mContext, item.getImg_url(), (ImageView) helper.getView(R.id.iv_luck), null, ScreenUtil.dp2px(36));
        helper.setText(R.id.tv_luck_name, item.getName());

    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Position 0 gets no left offset, so only the gaps between items are spaced and
                // the row starts flush.
                int i = parent.getChildPosition((view));
                if (i != 0)
                    outRect.left = ScreenUtil.dp2px(12);
            }
        });

    }


}
