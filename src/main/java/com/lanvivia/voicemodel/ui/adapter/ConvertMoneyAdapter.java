/*
 * Binds each exchange option's money and yundou amounts and styles its card from two model flags.
 * The check state picks the background first, then the enabled flag can override it: disabled rows
 * always get grey text and a grey background, whatever their check state.
 */
package com.lanvivia.voicemodel.ui.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.BaseAdapter;
import com.lanvivia.voicemodel.model.ConvertMoneyModel;
import com.lanvivia.voicemodel.utils.Utils;

public class ConvertMoneyAdapter extends BaseAdapter<ConvertMoneyModel>{

    public ConvertMoneyAdapter() {
        super(R.layout.item_convert);
    }

    @Override
    protected void convert(BaseViewHolder helper, ConvertMoneyModel item) {
        super.convert(helper, item);

        helper.setText(R.id.tv_money, Utils.getString(R.string.voice_withdraw_record_money,item.getMoney()));
        helper.setText(R.id.tv_yundou,
                        Utils.getString(R.string.voice_withdraw_record_yundou, item.getYundou()));
        LinearLayout linearLayout = helper.getView(R.id.ll_back);
        TextView tv_Money = helper.getView(R.id.tv_money);
        TextView tv_yunDou = helper.getView(R.id.tv_yundou);

        if(! item.isCheck()){
            // Unchecked cards use the orange shape at alpha 50 out of 255.
            linearLayout.setBackgroundResource(R.drawable.solid_ff9914_r8);
            linearLayout.getBackground().setAlpha(50);
        }else {
            linearLayout.setBackgroundResource(R.drawable.solid_ff9914_r8_back2);

        }

        // This branch runs after the check branch, so a disabled row replaces any background set
        // above.
        if(! item.isEnable()){
            tv_Money.setTextColor(mContext.getResources().getColor(R.color.cl_c4c4c4_90));
            tv_yunDou.setTextColor(mContext.getResources().getColor(R.color.cl_c4c4c4_90));

            linearLayout.setBackgroundResource(R.drawable.solid_f4f6f8);
        }else {
            // An enabled, checked row keeps the background chosen above and gets no text colours
            // here.
            if(!item.isCheck()){
                tv_Money.setTextColor(mContext.getResources().getColor(R.color.cl_33));
                tv_yunDou.setTextColor(mContext.getResources().getColor(R.color.cl_ff9914));

                linearLayout.setBackgroundResource(R.drawable.solid_ff9914_r8);
            }
        }
    }
}
