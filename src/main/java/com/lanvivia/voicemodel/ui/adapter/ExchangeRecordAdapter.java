/*
 * Binds each shop exchange record: the date from the first ten characters of the update time, the
 * item name, the quantity, and the amount followed by the coin label for the item's shop.
 */
package com.lanvivia.voicemodel.ui.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.BaseAdapter;
import com.lanvivia.voicemodel.model.MallRecordModel;
import com.lanvivia.voicemodel.model.MallShopModel;
import com.lanvivia.voicemodel.utils.Utils;

public class ExchangeRecordAdapter extends BaseAdapter<MallRecordModel.MallRecord> {

    public ExchangeRecordAdapter() {
        super(R.layout.item_exchange_record);
    }

    @Override
    protected void convert(BaseViewHolder helper, MallRecordModel.MallRecord item, int position) {
        super.convert(helper, item, position);

        TextView tvDate = helper.getView(R.id.tv_date);
        TextView tvName = helper.getView(R.id.tv_name);
        TextView tvNumber = helper.getView(R.id.tv_number);
        TextView tvAmount = helper.getView(R.id.tv_amount);

        // The item data must be non-null; both the name and the shop lookup use it.
        MallShopModel itemData = item.getItem_data();

        // updated_at must have at least 10 characters or substring throws.
        tvDate.setText(item.getUpdated_at().substring(0, 10));
        tvName.setText(itemData.getName());
        // The empty-string prefix turns the quantity into text, so setText is not given an int,
        // which it would treat as a resource id.
        tvNumber.setText(""+item.getQty());
        // The amount is joined directly to whatever label Utils.getShopCoins returns for the shop,
        // with no separator.
        tvAmount.setText(item.getAmount() + Utils.getShopCoins(itemData.getShop()));
    }
}
