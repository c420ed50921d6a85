/*
 * List adapter for the user's saved keyboards: each KeyboardInfo row shows only its key name in
 * the item_my_vkeyboard layout.
 */
package com.fenreren.cloud.app.vkeyboard.adapter;

import com.lornelia.dlbaselib.recyclerview.BaseQuickAdapter;
import com.lornelia.dlbaselib.recyclerview.BaseViewHolder;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyboardInfo;
import com.fenreren.cloud.R;

/**
 *  @描述： 我的虚拟键盘列表
 */

public class MyKeyboardAdapter extends BaseQuickAdapter<KeyboardInfo, BaseViewHolder> {

    public MyKeyboardAdapter() {
        super(R.layout.item_my_vkeyboard);
    }

    @Override
    protected void convert(BaseViewHolder helper, KeyboardInfo item) {
        helper.setText(R.id.item_my_vkeyboard_name, item.getKey_name());
    }
}
