/*
 * Binds background choices, each with its image and name, plus a check mark shown only for items
 * whose isCheck is true.
 */
package com.lanvivia.voicemodel.ui.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.BaseAdapter;
import com.lanvivia.voicemodel.model.BackGroundModel;
import com.lanvivia.voicemodel.utils.GlideUtil;

public class BackGroundAdapter extends BaseAdapter<BackGroundModel> {
    public BackGroundAdapter() {
        super(R.layout.item_back_ground);
    }

    @Override
    protected void convert(BaseViewHolder helper, BackGroundModel backGroundModel) {
        ImageView background = helper.getView(R.id.iv_back_ground);
        ImageView checked = helper.getView(R.id.iv_checked);
        GlideUtil.loadImage(mContext, backGroundModel.getImg_url(), background,R.mipmap.bg008,null);
        helper.setText(R.id.tv_back_name, backGroundModel.getImg_name());
        // Both branches set visibility so a recycled row never keeps the previous item's check
        // mark.
        if (backGroundModel.isCheck()) {
            checked.setVisibility(View.VISIBLE);
        } else {
            checked.setVisibility(View.GONE);
        }
    }
}
