/*
 * Binds Vip rewards to cards showing icon, name and a value formatted by reward type. The first
 * card gets a fixed left inset while later positions restore the margins the item layout
 * originally had, saved in the view's tag on its first bind.
 */
package com.fenreren.cloud.wiget.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.lornelia.dlbaselib.recyclerview.BaseQuickAdapter;
import com.lornelia.dlbaselib.recyclerview.BaseViewHolder;
import com.fenreren.cloud.R;
import com.fenreren.cloud.bean.Vip;
import com.fenreren.cloud.util.GlideUtil;
import com.fenreren.cloud.util.addialog.utils.DisplayUtil;

public class DailyRewardAdapter extends BaseQuickAdapter<Vip, BaseViewHolder> {

    public DailyRewardAdapter() {
        super(R.layout.item_daily_reward);
    }

    @Override
    protected void convert(BaseViewHolder helper, Vip item) {
        GlideUtil.loadImage(mContext, item.getIcon(), (ImageView) helper.getView(R.id.iv_icon));
        helper.setText(R.id.tv_name, item.getReward_name());
        // Types 1 and 7 append a minutes suffix and types 2 to 6 add a plus prefix; a value of 30
        // shows "30分钟" for type 1 and "+30" for type 3. Other types leave the text view as it was.
        switch (item.getReward_type()) {
            case 1:
            case 7:
                helper.setText(R.id.tv_value, item.getReward_value()+"分钟");
                break;
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                helper.setText(R.id.tv_value, "+"+item.getReward_value());
                break;
        }
        LinearLayout linearLayout = helper.getView(R.id.ll_reward);
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) linearLayout.getLayoutParams();
        // The original margins are stored once in the view's own tag, keyed by the same id, so a
        // recycled view used earlier as the first card can be restored.
        Object savedMargins = linearLayout.getTag(R.id.ll_reward);
        if (savedMargins == null) {
            savedMargins = new int[]{layoutParams.leftMargin, layoutParams.rightMargin};
            linearLayout.setTag(R.id.ll_reward, savedMargins);
        }
        // The first card gets an 18 dp left and 0 right margin; every other position gets the
        // saved values back.
        if(helper.getAdapterPosition() == 0){
            layoutParams.leftMargin = DisplayUtil.dip2px(mContext, 18);
            layoutParams.rightMargin = DisplayUtil.dip2px(mContext, 0);
        } else {
            layoutParams.leftMargin = ((int[]) savedMargins)[0];
            layoutParams.rightMargin = ((int[]) savedMargins)[1];
        }
    }

}
