/*
 * Shows each FuncTag's tag_name in the tv_tag text of item_service_tag_function rows. Unlike the
 * String-based tag adapter, it sets no margins, so every row keeps the layout's own spacing.
 */
package com.fenreren.cloud.app.serviceinfo.adapter;

import com.lornelia.dlbaselib.recyclerview.BaseQuickAdapter;
import com.lornelia.dlbaselib.recyclerview.BaseViewHolder;
import com.fenreren.cloud.R;
import com.fenreren.cloud.bean.FuncTag;

public class ServiceFunctionTagNewAdapter extends BaseQuickAdapter<FuncTag, BaseViewHolder> {
    public ServiceFunctionTagNewAdapter() {
        super(R.layout.item_service_tag_function);
    }


    @Override
    protected void convert(BaseViewHolder helper, FuncTag item) {
        helper.setText(R.id.tv_tag, item.getTag_name());

    }
}
