/*
 * Binds gift-bundle options, each with a count and a title, into a list. Each row's background
 * depends on whether it is at position 0, the last position or in between, and the row at
 * mSelectPos is drawn selected. An optional mark image is loaded for each row or cleared.
 */
package com.lanvivia.voicemodel.ui.adapter;

import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.BaseAdapter;
import com.lanvivia.voicemodel.model.GiftGroupConfigModel;
import com.lanvivia.voicemodel.utils.GlideUtil;

public class GiftGroupAdapter extends BaseAdapter<GiftGroupConfigModel> {
    /**
     * Starts at 0, so the first row is shown selected until setSelectPos is called.
     */
    private int mSelectPos = 0;

    public GiftGroupAdapter() {
        super(R.layout.item_gift_group_config);
    }


    @Override
    protected void convert(BaseViewHolder helper, GiftGroupConfigModel item, int position) {
        super.convert(helper, item);
        helper.setText(R.id.tv_count, String.valueOf(item.getGift_number())).setText(R.id.tv_desc, item.getTitle());
        FrameLayout frameLayout = helper.getView(R.id.fl_container);
        // The position-0 check runs before the last-row check, so a one-item list gets the
        // position-0 background.
        if (position == 0) {
            frameLayout.setBackgroundResource(R.drawable.bg_gift_group_config_last);
        } else if (position == getItemCount() - 1) {
            frameLayout.setBackgroundResource(R.drawable.bg_gift_group_config_first);
        } else {
            frameLayout.setBackgroundResource(R.drawable.bg_gift_group_config_middle);
        }

        frameLayout.setSelected(position == mSelectPos);

        ImageView iv = helper.getView(R.id.iv_image);
        // Clearing both the background and the drawable stops a recycled row from keeping another
        // row's mark image.
        if (TextUtils.isEmpty(item.getMark_img_url())) {
            iv.setBackgroundResource(0);
            iv.setImageDrawable(null);
        } else {
            GlideUtil.loadImage(mContext, item.getMark_img_url(), (ImageView) helper.getView(R.id.iv_image), null, 20, 12);
        }
    }


    /**
     * Only stores the position, and the highlight changes when rows are next bound. Callers
     * refresh the adapter themselves; returns this for chaining.
     */
    public GiftGroupAdapter setSelectPos(int pos) {
        this.mSelectPos = pos;
        return this;
    }
}
