/*
 * Renders header frame items with a name, selection background, worn badge, validity label and
 * preview image, and tracks which item is in use. convert stores each preview URL as the view's
 * tag so that onViewAttachedToWindow can restart or reload the preview when a cell comes back into
 * view. getUsedIndex rescans the data instead of relying on the value convert leaves behind.
 */
package com.fenreren.cloud.app.wear.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.lornelia.dlbaselib.recyclerview.BaseViewHolder;
import com.lanvivia.voicemodel.utils.ScreenUtil;
import com.lanvivia.voicemodel.utils.Utils;
import com.lanvivia.voicemodel.widget.FixSvgaImageView;
import com.fenreren.cloud.R;
import com.fenreren.cloud.bean.WearPicFrameBean;
import com.fenreren.cloud.core.base.BaseAdapter;

public class PictureWearAdapter extends BaseAdapter<WearPicFrameBean.PicFrame> {
    // 已使用picFrame的Index
    private int usedIndex = -1;

    public PictureWearAdapter() {
        super(R.layout.item_picture_wear);
    }

    @Override
    protected void convert(BaseViewHolder helper, WearPicFrameBean.PicFrame item) {
        super.convert(helper, item);
        RelativeLayout flPic = helper.getView(R.id.rl_select);
        TextView tvName = helper.getView(R.id.tv_name);
        TextView tvCycle = helper.getView(R.id.tv_cycle);
        FixSvgaImageView svgWear = helper.getView(R.id.svg_wear);
        tvName.setText(item.getHeader_frame_name());
        if (item.getIs_used() == 1) {
            // Set only while cells are bound, so it reflects the rows bound so far.
            usedIndex = helper.getLayoutPosition();
            helper.getView(R.id.iv_worn).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.iv_worn).setVisibility(View.GONE);
        }

        if (item.isSelect()) {
            flPic.setBackgroundResource(R.drawable.shape_20_3781ff_8);
        } else {
            flPic.setBackgroundResource(R.drawable.shape_f4f6f8_8);
        }

        // Ownership is checked before the time limit: is_have 0 reads as not unlocked whatever the
        // limit, a limit of 0 reads as permanent, and a limit of 30 prints 30 followed by a fixed
        // suffix.
        if (item.getIs_have() == 0) {
            tvCycle.setText(R.string.not_unlocked);
            tvCycle.setTextColor(ContextCompat.getColor(mContext, R.color.cl_66));
            tvCycle.setBackgroundResource(R.drawable.shape_20_666666_r4);
        } else if (item.getTime_limit() == 0) {
            tvCycle.setText(R.string.tv_permanent);
            tvCycle.setTextColor(ContextCompat.getColor(mContext, R.color.cl_3781FF));
            tvCycle.setBackgroundResource(R.drawable.shape_20_3781ff_r4);
        } else {
            tvCycle.setText(item.getTime_limit() + "\u5929");
            tvCycle.setTextColor(ContextCompat.getColor(mContext, R.color.cl_30ce89));
            tvCycle.setBackgroundResource(R.drawable.shape_30ce89_r4);
        }

        String url = item.getHeader_frame_img();
        svgWear.setTag(url);
        Utils.isCheckImgType(mContext, url, svgWear, ScreenUtil.dp2px(40.0F));

        // Taps on the cell background reach the adapter's child-click listener.
        helper.addOnClickListener(R.id.rl_select);
    }


    public int getUsedIndex() {
        usedIndex = -1;
        for (int i = 0; i < getData().size(); i++) {
            if (getData().get(i).getIs_used() == 1) {
                // Adds the header count so the result is a layout position. For example, the
                // in-use item at data index 2 with one header gives 3, and -1 means no item is in
                // use.
                usedIndex = i + getHeaderLayoutCount();
                break;
            }
        }
        return usedIndex;
    }

    @Override
    public void onViewAttachedToWindow(@NonNull BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        FixSvgaImageView svgWear = holder.getView(R.id.svg_wear);
        // A drawable that is already present is replayed from the start by stopping it and then
        // starting it. Otherwise the URL saved in the tag during convert is loaded again.
        if (null != svgWear.getDrawable()) {
            svgWear.stopAnimation();
            svgWear.startAnimation();
        } else {
            String url = svgWear.getTag().toString();
            Utils.isCheckImgType(mContext, url, svgWear, ScreenUtil.dp2px(40.0F));
        }
    }
}
