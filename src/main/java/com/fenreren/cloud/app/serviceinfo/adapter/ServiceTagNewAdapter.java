/*
 * Shows each Tag's tag_name in the tv_tag text of item_service_tag rows, with no margin handling,
 * so every row keeps the layout's spacing.
 */
package com.fenreren.cloud.app.serviceinfo.adapter;

import com.lornelia.dlbaselib.recyclerview.BaseQuickAdapter;
import com.lornelia.dlbaselib.recyclerview.BaseViewHolder;
import com.fenreren.cloud.R;
import com.fenreren.cloud.bean.Tag;

public class ServiceTagNewAdapter extends BaseQuickAdapter<Tag, BaseViewHolder> {
    public ServiceTagNewAdapter() {
        super(R.layout.item_service_tag);
    }


    @Override
    protected void convert(BaseViewHolder helper, Tag item) {
        helper.setText(R.id.tv_tag, item.getTag_name());

    }
}
