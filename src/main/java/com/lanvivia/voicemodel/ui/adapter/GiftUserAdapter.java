/*
 * Lists seated users as gift recipients, each with an avatar, a seat label and a selected marker.
 * Taps go through selectIndex, which toggles one seat and reports its new state to the
 * SelectListener. Selections are not exclusive, and getSelectUserInfoNew collects every seat
 * currently flagged.
 */
package com.lanvivia.voicemodel.ui.adapter;

import android.graphics.Rect;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.BaseAdapter;
import com.lanvivia.voicemodel.model.SeatBean;
import com.lanvivia.voicemodel.utils.GlideUtil;
import com.lanvivia.voicemodel.utils.ListUtil;
import com.lanvivia.voicemodel.utils.ScreenUtil;
import com.lanvivia.voicemodel.utils.Utils;

import java.util.HashSet;
import java.util.List;

public class GiftUserAdapter extends BaseAdapter<SeatBean> {
    private              SelectListener selectListener;
    /**
     * Last tapped position, -1 until the first tap; it does not limit how many seats are selected.
     */
    private              int    preIndex = -1;


    public GiftUserAdapter() {
        super(R.layout.item_gift_user);
    }

    public GiftUserAdapter(List<SeatBean> list) {
        super(R.layout.item_gift_user, list);
        this.list = list;
    }

    /**
     * Set only by the constructor that takes a list.
     */
    List<SeatBean> list;

    public void setSelectListener(SelectListener selectListener) {
        this.selectListener = selectListener;
    }


    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int position = parent.getChildPosition(view);
                // Every item after the first gets an 8dp left gap.
                if (position > 0) {
                    outRect.left = ScreenUtil.dp2px(8);
                }
            }
        });
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    protected void convert(BaseViewHolder helper, SeatBean item, int position) {
        super.convert(helper, item);
        // Recycled rows may arrive hidden, so each bind makes the row visible again.
        if (helper.itemView.getVisibility() != View.VISIBLE){
            helper.itemView.setVisibility(View.VISIBLE);
        }
        ImageView ivFlag = helper.getView(R.id.iv_flag);
        ImageView ivHead = helper.getView(R.id.iv_head);
        TextView tvText = helper.getView(R.id.tv_name);

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tvText.getLayoutParams();
        // The first row's label is 26dp wide and every other row's is 13dp; all labels are 13dp
        // tall.
        if (position == 0){
            params.width = ScreenUtil.dp2px(26);
        }else {
            params.width = ScreenUtil.dp2px(13);
        }

        params.height = ScreenUtil.dp2px(13);
        tvText.setLayoutParams(params);
        GlideUtil.loadImage(ivHead.getContext(),item.getUserAvatar(),ivHead,null,ScreenUtil.dp2px(32f));
        int seatIndex = item.getSeatIndex();
        // Seat 0 is labelled with the owner string and any other seat with its number, so seat 3
        // shows "3".
        String text = seatIndex == 0 ? Utils.getString(R.string.voice_text_owner_flag) : seatIndex+"";
        tvText.setText(text);
        // Selected seats show the flag image and highlighted label colours. The else branch
        // restores both, so recycled rows do not keep the selected look.
        if (item.isSelectGift()) {
            ivFlag.setVisibility(View.VISIBLE);
            tvText.setTextColor(ContextCompat.getColor(mContext,R.color.cl_ff9914));
            tvText.setBackgroundResource(R.drawable.bg_gift_select_flag);
        } else{
            ivFlag.setVisibility(View.GONE);
            tvText.setBackgroundResource(R.drawable.bg_gift_user_flag);
            tvText.setTextColor(ContextCompat.getColor(mContext,R.color.cl_99));
        }

    }

    /**
     * Returns the flagged seats as a set. It is empty when data exists but no seat is flagged, and
     * null when the list is empty, so callers must check for null.
     */
    public HashSet<SeatBean> getSelectUserInfoNew() {
        List<SeatBean> data = getData();
        if (!ListUtil.isEmpty(data)) {
            HashSet<SeatBean> list = new HashSet<>();
            for (SeatBean userInfo : data) {
                if (userInfo.selectGift) {
                    list.add(userInfo);
                }
            }
            return list;
        }
        return null;
    }

    /**
     * Out-of-range positions are ignored. Both branches toggle only the tapped seat and rebind it,
     * so tapping a new seat leaves earlier ones selected. For example, tapping 1, then 2, then 2
     * again leaves seat 1 selected, seat 2 unselected and preIndex at 2.
     */
    public void selectIndex(int position) {
        if (position < 0 || position >= getData().size()) {
            return;
        }
        if (preIndex == position) {
            SeatBean model = getData().get(preIndex);
            model.setSelectGift(!model.isSelectGift());
            notifyItemChanged(preIndex);
            if (selectListener != null){
                selectListener.callBack(model.isSelectGift());
            }
        } else {
            SeatBean model = getData().get(position);
            model.setSelectGift(!model.isSelectGift());
            notifyItemChanged(position);
            preIndex = position;

            if (selectListener != null){
                selectListener.callBack(model.isSelectGift());
            }
        }
    }

    /**
     * Receives the tapped seat's new selection state after each valid tap.
     */
    public interface SelectListener{
        void callBack(boolean isSelect);
    }

}
