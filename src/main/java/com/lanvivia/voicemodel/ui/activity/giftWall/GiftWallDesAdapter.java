/*
 * Binds each explanation row's level label, rule and reward text, and picks the medal image from
 * ConstFlag.giftOn by the row's position.
 */
package com.lanvivia.voicemodel.ui.activity.giftWall;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.BaseAdapter;
import com.lanvivia.voicemodel.constants.ConstFlag;
import com.lanvivia.voicemodel.model.GiftWallDesModel;

public class GiftWallDesAdapter extends BaseAdapter<GiftWallDesModel> {

    public GiftWallDesAdapter() {
        super(R.layout.item_gift_wall_des);
    }

    @Override
    protected void convert(BaseViewHolder helper, GiftWallDesModel item, int position) {
        super.convert(helper, item, position);
        TextView tvLv = helper.getView(R.id.tv_lv);
        ImageView imgMedal = helper.getView(R.id.img_medal);
        TextView tvRule = helper.getView(R.id.tv_rule);
        TextView tvReward = helper.getView(R.id.tv_reward);

        tvLv.setText(item.getLv());
        tvRule.setText(item.getRule());
        tvReward.setText(item.getReward());
        // The medal array is indexed by list position, so it needs an entry for every row; with
        // initDes that is eight rows.
        imgMedal.setImageResource(ConstFlag.giftOn[position]);
    }
}
