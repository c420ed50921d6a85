/*
 * Binds a MoneyRechargeModel to a recharge-package row of item_money_recharge2. The row shows the
 * value and price as whole numbers and a badge only when an activity name is present. It fades
 * unavailable packages and swaps the background by selection. View fields are reassigned on every
 * convert call.
 */
package com.lanvivia.voicemodel.ui.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.BaseAdapter;
import com.lanvivia.voicemodel.model.MoneyRechargeModel;

public class MoneyRecharge2Adapter extends BaseAdapter<MoneyRechargeModel> {

    private ImageView iv_recharge_type;
    private RelativeLayout rl_angle;
    private TextView crystal_num;
    private TextView rmb_num;

    public MoneyRecharge2Adapter() {
        super(R.layout.item_money_recharge2);
    }

    @Override
    protected void convert(BaseViewHolder helper, MoneyRechargeModel item) {
        super.convert(helper, item);
        iv_recharge_type = helper.getView(R.id.iv_recharge_type);
        crystal_num = helper.getView(R.id.crystal_num);
        rmb_num = helper.getView(R.id.rmb_num);
        rl_angle = helper.getView(R.id.rl_angle);
        // TextUtils.isEmpty treats both null and "" as no activity, and either hides the badge.
        if (TextUtils.isEmpty(item.getActivityName())) {
            iv_recharge_type.setVisibility(View.GONE);
        } else {
            iv_recharge_type.setVisibility(View.VISIBLE);
        }
        // Unavailable packages fade the badge, price and value to 0.2. Available ones restore full
        // opacity, which clears any fade a recycled row still carries.
        if (!item.isAvailable()) {
            iv_recharge_type.setAlpha(0.2f);
            rmb_num.setAlpha(0.2f);
            crystal_num.setAlpha(0.2f);
        } else {
            iv_recharge_type.setAlpha(1f);
            rmb_num.setAlpha(1f);
            crystal_num.setAlpha(1f);
        }
        // Both templates use %1$d, so getValue() and getPrice() must be integral. A price of 6
        // renders as 6 followed by the literal suffix.
        crystal_num.setText(String.format("%1$d水晶", item.getValue()));
        rmb_num.setText(String.format("%1$d元", item.getPrice()));
        // Selection only changes the background drawable, and its alpha is not touched here.
        rl_angle.setBackgroundResource(item.isCheck() ? R.drawable.solid_ff9914_r8_back : R.drawable.solid_ff9914_r8_20);
    }
}
