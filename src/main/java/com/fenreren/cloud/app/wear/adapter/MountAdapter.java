/*
 * Renders each MountBean as a list cell showing a thumbnail, a name, a highlighted background when
 * selected, a worn badge and a validity label whose text and colours follow the item's use status
 * and duration.
 */
package com.fenreren.cloud.app.wear.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvivia.voicemodel.base.BaseAdapter;
import com.lanvivia.voicemodel.model.MountBean;
import com.lanvivia.voicemodel.utils.Utils;
import com.lanvivia.voicemodel.widget.FixSvgaImageView;
import com.fenreren.cloud.R;

public class MountAdapter extends BaseAdapter<MountBean> {

    public MountAdapter() {
        super(R.layout.item_mount);
    }

    @Override
    protected void convert(BaseViewHolder helper, MountBean item, int position) {
        super.convert(helper, item, position);
        RelativeLayout select = helper.getView(R.id.rl_select);
        FixSvgaImageView imageView = helper.getView(R.id.svg_mount);
        TextView name = helper.getView(R.id.tv_name);
        TextView tvCycle = helper.getView(R.id.tv_cycle);

        String url = item.getThumb_url();
        // The size argument here is a plain 40, not converted with dp2px.
        Utils.isCheckImgType(mContext, url, imageView, 40);
        name.setText(item.getName());

        if (item.isSelect()) {
            select.setBackgroundResource(R.drawable.shape_20_3781ff_8);
        } else {
            select.setBackgroundResource(R.drawable.shape_f4f6f8_8);
        }

        // Only a use status of 2 shows the worn badge, and the else branch hides it again because
        // a recycled cell may still show it from an earlier item.
        if (item.getUse_status() == 2) {
            helper.getView(R.id.iv_worn).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.iv_worn).setVisibility(View.GONE);
        }

        // Status is checked before duration, so a locked item with duration 0 still reads as not
        // unlocked. Otherwise duration 0 reads as permanent, and a duration of 7 prints 7 followed
        // by a fixed suffix.
        if (item.getUse_status() == 0) {
            tvCycle.setText(R.string.not_unlocked);
            tvCycle.setTextColor(ContextCompat.getColor(mContext, R.color.cl_66));
            tvCycle.setBackgroundResource(R.drawable.shape_20_666666_r4);
        } else if (item.getDuration() == 0) {
            tvCycle.setText(R.string.tv_permanent);
            tvCycle.setTextColor(ContextCompat.getColor(mContext, R.color.cl_3781FF));
            tvCycle.setBackgroundResource(R.drawable.shape_20_3781ff_r4);
        } else {
            tvCycle.setText(item.getDuration() + "\u5929");
            tvCycle.setTextColor(ContextCompat.getColor(mContext, R.color.cl_30ce89));
            tvCycle.setBackgroundResource(R.drawable.shape_30ce89_r4);
        }

    }
}
