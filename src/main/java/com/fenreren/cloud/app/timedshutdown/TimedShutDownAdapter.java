/*
 * Renders each shutdown option with its name and a check mark when selected. The first row always
 * shows a fixed hint. When selected, the last row shows a fixed note and the second-to-last row
 * shows its stored minutes as hours. Clicks on item_view are reported as child clicks, which the
 * activity handles.
 */
package com.fenreren.cloud.app.timedshutdown;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lornelia.dlbaselib.recyclerview.BaseViewHolder;
import com.lanvivia.voicemodel.utils.BigDecimalTools;
import com.fenreren.cloud.R;
import com.fenreren.cloud.bean.HangUpBean;
import com.fenreren.cloud.core.base.BaseAdapter;

public class TimedShutDownAdapter extends BaseAdapter<HangUpBean> {


    public TimedShutDownAdapter() {
        super(R.layout.item_hang_up);
    }


    @Override
    protected void convert(BaseViewHolder helper, HangUpBean item) {
        super.convert(helper, item);
        int position = helper.getLayoutPosition();
        TextView tvTip = helper.getView(R.id.tvName);
        TextView tvDes = helper.getView(R.id.tv_des);
        ImageView imgSelec = helper.getView(R.id.img_select);
        helper.addOnClickListener(R.id.item_view);
        tvTip.setText(item.getName());
        // The description is reset on every bind because row views are reused.
        tvDes.setVisibility(View.GONE);
        if (position == 0) {
            tvDes.setVisibility(View.VISIBLE);
            tvDes.setText(mContext.getString(R.string.game_0));
        }
        if (item.isSelect()) {
            imgSelec.setVisibility(View.VISIBLE);
            // With six rows, the last and second-to-last positions are the activity's forever
            // option (5) and custom option (4).
            if (position == getData().size() - 1) {
                tvDes.setVisibility(View.VISIBLE);
                tvDes.setText("(不会自动注销机器)");
            } else if (position == getData().size() - 2) {
                // For example, des "120" divided by 60 at scale 0 gives "2", so the row shows
                // "(2小时)".
                String value = BigDecimalTools.divide(item.getDes(), "60", 0);
                tvDes.setText("("+value+"小时)");
                tvDes.setVisibility(View.VISIBLE);

            }
        } else {
            imgSelec.setVisibility(View.GONE);
        }
    }



}
