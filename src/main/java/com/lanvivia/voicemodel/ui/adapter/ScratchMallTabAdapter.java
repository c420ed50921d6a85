/*
 * Draws the tab list of the scratch-card mall. Each tab shows a name and a count, and its look
 * follows the item's own selected flag. A selected tab gets the highlighted background, a bold
 * white name and a gold count; the others get the plain background with dimmed text. When attached
 * to a RecyclerView, the adapter also adds a decoration that puts 14 dp of space above every tab
 * except the first.
 */
package com.lanvivia.voicemodel.ui.adapter;

import android.graphics.Rect;
import android.graphics.Typeface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.BaseAdapter;
import com.lanvivia.voicemodel.model.ShaveMallTabModel;
import com.lanvivia.voicemodel.utils.ScreenUtil;
import com.lanvivia.voicemodel.utils.Utils;

/**
 * 刮刮卡commonadapter
 */
public class ScratchMallTabAdapter extends BaseAdapter<ShaveMallTabModel> {
    public ScratchMallTabAdapter() {
        super(R.layout.item_scratch_mall_tab);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShaveMallTabModel item, int position) {
        super.convert(helper, item, position);
        LinearLayout llTabMall = helper.getView(R.id.ll_mall_tab);
        TextView tvName = helper.getView(R.id.tv_name);
        TextView tvNum = helper.getView(R.id.tv_number);
        // Selection is read from the model, not kept in the adapter. To move the highlight, the
        // caller flips isSelect on the items and refreshes the list.
        if (item.isSelect()) {
            llTabMall.setBackgroundResource(R.mipmap.ic_mall_tab_select);
            // Both branches set the typeface and both colours, so a recycled tab never keeps the
            // bold style or the gold count of its previous item.
            tvName.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            tvName.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            tvNum.setTextColor(ContextCompat.getColor(mContext, R.color.cl_faad14));
        } else {
            llTabMall.setBackgroundResource(R.mipmap.ic_mall_tab_not);
            tvName.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tvName.setTextColor(ContextCompat.getColor(mContext, R.color.white60));
            tvNum.setTextColor(ContextCompat.getColor(mContext, R.color.white60));
        }
        tvName.setText(item.getName());
        // The raw number goes through Utils.getConvert before it is displayed.
        tvNum.setText(Utils.getConvert(item.getNumber()));
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);

                // Uses the layout position of the child. Position 0 gets no top gap, while
                // position 2, for example, gets 14 dp above it.
                int pos = parent.getChildLayoutPosition(view);
                if(pos > 0){
                    outRect.top = ScreenUtil.dp2px(14);
                }
            }
        });
    }
}
