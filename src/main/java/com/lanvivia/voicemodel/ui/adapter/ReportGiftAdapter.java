/*
 * Shows one gift record per row: the gift icon, the name with its crystal price or a free label,
 * the other party's name and the formatted time. The type given to the constructor decides whether
 * the sender or the receiver is named.
 */
package com.lanvivia.voicemodel.ui.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.BaseAdapter;
import com.lanvivia.voicemodel.model.GiftModel;
import com.lanvivia.voicemodel.utils.GlideUtil;
import com.lanvivia.voicemodel.utils.TimeUtils;
import com.lanvivia.voicemodel.utils.Utils;

/**
 * 礼物item
 */
public class ReportGiftAdapter extends BaseAdapter<GiftModel.Data> {

    /**
     * 0 names the sender and any other value names the receiver. It is set once and never changed.
     */
    private int type;
    public ReportGiftAdapter(int type) {
        super(R.layout.item_receive_gift);
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, GiftModel.Data item) {
        super.convert(helper, item);
        ImageView ivIcon = helper.getView(R.id.iv_gift_icon);
        GlideUtil.loadImage(mContext, item.getImg_url(), ivIcon);
        // A price of 0 shows the free label in the parentheses. For a price of 5 the parentheses
        // hold 5 followed by the crystal unit.
        helper.setText(R.id.tv_gift_name, item.getName()+"("+(item.getCrystal() == 0 ? Utils.getString(R.string.voice_text_free):
                item.getCrystal()+"水晶")+")");
        helper.setText(R.id.tv_user_name, type == 0 ? "赠送人："+item.getSender().getRealname():"接收人："+item.getRewarder().getRealname());
        helper.setText(R.id.tv_time, TimeUtils.dateToStampMdHm(item.getCreated_at()));
    }
}
