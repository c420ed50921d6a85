/*
 * Binds each recommended anchor entry to a fixed-size card in a horizontal list. It resizes the
 * card container, loads the room cover and the anchor avatar through GlideUtil, and fills in the
 * room name, the anchor name and the popularity figure. The whole card is registered as a child
 * click area, so taps reach the adapter's child-click listener and are not handled here.
 */
package com.lanvivia.voicemodel.ui.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.BaseAdapter;
import com.lanvivia.voicemodel.model.RecommendAnchor;
import com.lanvivia.voicemodel.utils.GlideUtil;
import com.lanvivia.voicemodel.utils.ScreenUtil;
import com.lanvivia.voicemodel.utils.StringUtil;
import com.lanvivia.voicemodel.widget.RoundedImageView;

public class RecommendAnchorAdapter extends BaseAdapter<RecommendAnchor> {

    public RecommendAnchorAdapter(){
        super(R.layout.item_recommend_anchor);
    }

    @Override
    protected void convert(BaseViewHolder helper, RecommendAnchor item, int position) {
        super.convert(helper, item, position);
        helper.addOnClickListener(R.id.ll_item);
        // The view is typed as a RelativeLayout, but its params are cast to
        // LinearLayout.LayoutParams, so its parent in the item layout has to be a LinearLayout or
        // the cast throws.
        RelativeLayout rlParent = helper.getView(R.id.ll_parent);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rlParent.getLayoutParams();
        // The size is written on every bind, so each card is 144 by 81 dp whatever the layout file
        // declares.
        params.width = ScreenUtil.dp2px(144);
        params.height = ScreenUtil.dp2px(81);
        rlParent.setLayoutParams(params);
        RoundedImageView ivRoom = helper.getView(R.id.iv_room_cover);
        // The cover URL is read from the nested recommended-anchor object, and an empty URL skips
        // the load.
        if(!StringUtil.isEmpty(item.getRecommended_anchor().getCover()))
            GlideUtil.loadImage(mContext,item.getRecommended_anchor().getCover(),ivRoom);
        TextView textView = helper.getView(R.id.tv_room_name);
        textView.setText(item.getRoom_name());
        ImageView ivAnchorPic = helper.getView(R.id.iv_anchor_pic);
        GlideUtil.loadImage(mContext,item.getAvatar(),ivAnchorPic,null,ScreenUtil.dp2px(24));
        TextView tvAnchorName = helper.getView(R.id.tv_anchor_name);
        tvAnchorName.setText(item.getRealname());
        TextView tvRoomHot = helper.getView(R.id.tv_room_hot);
        // Appending an empty string turns the hot value into its text form before it is shown.
        tvRoomHot.setText(item.getHotValue()+"");
    }
}
