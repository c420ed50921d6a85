/*
 * Lists region entries in the item_bottom_select_dialog layout, showing only each RegionBaseBean's
 * region_name. Because the item type is the base class, RegionBean, LargeAreaBean and
 * SmallAreaBean lists can all use it.
 */
package com.fenreren.cloud.app.accountassistant.adapter;

import com.lornelia.dlbaselib.recyclerview.BaseQuickAdapter;
import com.lornelia.dlbaselib.recyclerview.BaseViewHolder;
import com.fenreren.cloud.R;
import com.fenreren.cloud.app.accountassistant.bean.GameConfigAccount;

public class GameBaseRegionAdapter extends BaseQuickAdapter<GameConfigAccount.RegionBaseBean, BaseViewHolder> {
    public static int TYPE_BASE_REGION=1;
    public GameBaseRegionAdapter() {
        super(R.layout.item_bottom_select_dialog);
    }

    @Override
    protected void convert(BaseViewHolder helper, GameConfigAccount.RegionBaseBean item) {
        helper.setText(R.id.item_bottom_select_dialog_content, item.getRegion_name());
    }
}
