/*
 * Binds each option's label and shows whether it is selected through a gradient or a solid
 * background. Taps are registered on the label view, so they reach the adapter's child-click
 * listener rather than an item-click listener.
 */
package com.lanvivia.voicemodel.ui.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.BaseAdapter;
import com.lanvivia.voicemodel.model.TxTStrModel;

public class DialogPKOptionAdapter extends BaseAdapter<TxTStrModel> {
    public DialogPKOptionAdapter() {
        super(R.layout.item_pk_dialog_time);
    }

    @Override
    protected void convert(BaseViewHolder helper, TxTStrModel item, int position) {
        super.convert(helper, item, position);

        TextView tvTime = helper.getView(R.id.tv_duration);
        tvTime.setText(item.getName());
        if (item.isSelect()) {
            tvTime.setBackgroundResource(R.drawable.shape_gradient_r14);
        } else {
            tvTime.setBackgroundResource(R.drawable.shape_solid_75737c_r14);
        }

        // Registered on every bind so the child-click callback can report this view and the row's
        // position.
        helper.addOnClickListener(R.id.tv_duration);
    }
}
