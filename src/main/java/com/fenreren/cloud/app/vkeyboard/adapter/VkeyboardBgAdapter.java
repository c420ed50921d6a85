/*
 * List adapter for background choices, reusing the bottom select dialog's item layout and showing
 * each bean's name as its only text.
 */
package com.fenreren.cloud.app.vkeyboard.adapter;

import com.lornelia.dlbaselib.recyclerview.BaseQuickAdapter;
import com.lornelia.dlbaselib.recyclerview.BaseViewHolder;
import com.fenreren.cloud.R;
import com.fenreren.cloud.app.vkeyboard.bean.VkeyboardBgBean;

public class VkeyboardBgAdapter extends BaseQuickAdapter<VkeyboardBgBean, BaseViewHolder> {

	public VkeyboardBgAdapter() {
		super(R.layout.item_bottom_select_dialog);
	}

	@Override
	protected void convert(BaseViewHolder helper, VkeyboardBgBean item) {
		helper.setText(R.id.item_bottom_select_dialog_content, item.getName());
	}
}
