/*
 * Fills a payment-option row from item_pay_type with data from a PayModel. The item type controls
 * the icon and whether the two amount texts appear, and the check flag sets the background and
 * check mark. Comparing the available amount with the required amount decides whether the row is
 * shown dimmed. The view fields are overwritten on each convert call, so between calls they refer
 * to the last row bound.
 */
package com.lanvivia.voicemodel.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.BaseAdapter;
import com.lanvivia.voicemodel.model.PayModel;

public class MoneyPayTypeAdapter extends BaseAdapter<PayModel> {

    private RelativeLayout rl_pay;
    private ImageView iv_pay_icon;
    private TextView tv_pay_name;
    private TextView tv_do_num;
    private TextView tv_pay_num;
    private ImageView iv_selection;

    public MoneyPayTypeAdapter() {
        super(R.layout.item_pay_type);
    }

    @Override
    protected void convert(BaseViewHolder helper, PayModel item) {
        super.convert(helper, item);
        rl_pay = helper.getView(R.id.rl_pay);
        iv_pay_icon = helper.getView(R.id.iv_pay_icon);
        tv_pay_name = helper.getView(R.id.tv_pay_name);
        tv_do_num = helper.getView(R.id.tv_do_num);
        tv_pay_num = helper.getView(R.id.tv_pay_num);
        iv_selection = helper.getView(R.id.iv_selection);
        tv_pay_name.setText(item.getName());
        // Type 0 shows both amount texts. Any other value hides them, but their text is still
        // filled in below.
        if (item.getType() == 0) {
            tv_do_num.setVisibility(View.VISIBLE);
            tv_pay_num.setVisibility(View.VISIBLE);
            iv_pay_icon.setImageResource(R.mipmap.room_popup_img_yd);
        }else{
            tv_do_num.setVisibility(View.GONE);
            tv_pay_num.setVisibility(View.GONE);
        }
        // Types 1 and 2 get distinct icons. Type 0 got its icon in the block above.
        if (item.getType() == 1){
            iv_pay_icon.setImageResource(R.mipmap.room_popup_img_wepay);
        }else if (item.getType() == 2){
            iv_pay_icon.setImageResource(R.mipmap.room_popup_img_alipay);
        }
        tv_do_num.setText(String.format("可用：%1$d云豆",item.getDoNum()));
        tv_pay_num.setText(String.format("%1$d云豆",item.getPayNum()));
        // This must come before the try block, because that block changes the alpha of whichever
        // drawable is installed on the row here.
        rl_pay.setBackgroundResource(item.isCheck() ? R.drawable.solid_ff9914_r8 : R.drawable.solid_ffe3e_r8_20);
        iv_selection.setVisibility(item.isCheck() ? View.VISIBLE : View.GONE);
        try {
            // Example: doNum 10 and payNum 20 gives 10 < 20, so the row is dimmed to 0.4 and the
            // background to 51 of 255. doNum 20 and payNum 20 takes the else branch. The
            // available-amount text is never faded here.
            if (item.getDoNum() < item.getPayNum()) {
                tv_pay_name.setAlpha(0.4f);
                iv_pay_icon.setAlpha(0.4f);
                tv_pay_num.setAlpha(0.4f);
                rl_pay.getBackground().setAlpha(51);
            } else {
                tv_pay_name.setAlpha(1f);
                iv_pay_icon.setAlpha(1f);
                // The required amount stays slightly faded at 0.8 even when it can be paid.
                tv_pay_num.setAlpha(0.8f);
                rl_pay.getBackground().setAlpha(255);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

}
