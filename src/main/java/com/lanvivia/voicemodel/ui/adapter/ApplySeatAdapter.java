/*
 * Binds a mic-queue row: seat id, avatar and name, plus either an agree button or an in-mic marker
 * depending on whether the applicant is already on the mic.
 */
package com.lanvivia.voicemodel.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.BaseAdapter;
import com.lanvivia.voicemodel.model.ApplySeatModel;
import com.lanvivia.voicemodel.utils.GlideUtil;
import com.lanvivia.voicemodel.utils.ScreenUtil;

/**
 * @Description: {排麦adapter}
 */
public class ApplySeatAdapter extends BaseAdapter<ApplySeatModel> {
    public ApplySeatAdapter() {
        super(R.layout.item_naming_queue);
    }

    @Override
    protected void convert(BaseViewHolder helper,  ApplySeatModel item,int layoutPosition) {
        super.convert(helper, item,layoutPosition);
        TextView navTv = helper.getView(R.id.tv_crystal);
        navTv.setText(item.getSeatId());
        // Clears any compound drawables the item layout puts on tv_crystal, so only the seat id
        // text shows.
        navTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        GlideUtil.loadImage(mContext, item.getAvatar(), (ImageView) helper.getView(R.id.iv_head), null, ScreenUtil.dp2px(40));
        helper.setText(R.id.tv_name, item.getRealName());
        boolean flag = item.isOnMic();
        // setGone(id, visible) shows the view when visible is true, so users on the mic get
        // tv_in_mic and all others get tv_agree.
        helper.setGone(R.id.tv_agree, !flag).setGone(R.id.tv_in_mic, flag);
    }
}
