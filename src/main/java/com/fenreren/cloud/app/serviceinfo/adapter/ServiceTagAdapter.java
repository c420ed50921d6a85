/*
 * Binds each tag string into the tv_tag text of item_service_tag rows. Only the last row gets a
 * 12dp margin through setItemViewMargin, and all others are reset to zero margins.
 */
package com.fenreren.cloud.app.serviceinfo.adapter;

import com.lornelia.dlbaselib.recyclerview.BaseQuickAdapter;
import com.lornelia.dlbaselib.recyclerview.BaseViewHolder;
import com.lanvivia.voicemodel.utils.ScreenUtil;
import com.fenreren.cloud.R;
import com.fenreren.cloud.util.HomeModuleUtil;

public class ServiceTagAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public ServiceTagAdapter() {
        super(R.layout.item_service_tag);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {

        helper.setText(R.id.tv_tag, item);
        // Recycled holders may keep the last row's margin, so other rows are reset explicitly.
        // With three tags, only position 2 gets the extra 12dp.
        if (helper.getAdapterPosition() == getData().size() - 1) {
            HomeModuleUtil.INSTANCE.setItemViewMargin(helper.itemView, 0, 0, ScreenUtil.dp2px(12.0F), 0);
        } else {
            HomeModuleUtil.INSTANCE.setItemViewMargin(helper.itemView, 0, 0, 0, 0);
        }

    }
}
