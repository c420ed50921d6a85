/*
 * Shows each theme bean's image in a cell, with the mask view's visibility driven by the bean's
 * select flag.
 */
package com.fenreren.cloud.wiget.adapter;

import com.lornelia.dlbaselib.recyclerview.BaseQuickAdapter;
import com.lornelia.dlbaselib.recyclerview.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.fenreren.cloud.R;
import com.fenreren.cloud.bean.SelectGameThemeBean;

import java.util.List;

public class SelectGameThemeAdapter extends BaseQuickAdapter<SelectGameThemeBean, BaseViewHolder> {

    public SelectGameThemeAdapter(List<SelectGameThemeBean> dataList) {
        super(R.layout.item_select_game_theme, dataList);
    }


    @Override
    protected void convert(BaseViewHolder helper, SelectGameThemeBean item) {
        SimpleDraweeView sdv = helper.getView(R.id.iv_picture);
        // getUri yields a resource ID here, because its value goes straight to setImageResource.
        sdv.setImageResource(item.getUri());

        helper.setGone(R.id.iv_mask,item.isSelect());
    }
}
