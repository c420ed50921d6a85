/*
 * Binds one row per gift-wall category: a title image, a progress bar and "(owned/total)" text
 * built from the model's two counts, a tap target that opens the category detail screen, and a
 * nested three-column grid of that category's gifts. The uid field is read only when the detail
 * link is tapped and is passed into that launch.
 */
package com.lanvivia.voicemodel.ui.activity.giftWall;

import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.BaseAdapter;
import com.lanvivia.voicemodel.model.GiftWallTypeModel;
import com.lanvivia.voicemodel.utils.ScreenUtil;
import com.lanvivia.voicemodel.utils.Utils;
import com.lanvivia.voicemodel.widget.FixSvgaImageView;

public class GiftWallTypeAdapter extends BaseAdapter<GiftWallTypeModel> {

    /**
     * Read inside each row's click lambda at tap time, not at bind time, so a later setUid call
     * also affects rows that are already bound.
     */
    public String uid;

    public GiftWallTypeAdapter() {
        super(R.layout.item_gift_wall_type);
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    @Override
    protected void convert(BaseViewHolder helper, GiftWallTypeModel item, int layoutPosition) {
        super.convert(helper, item, layoutPosition);
        FixSvgaImageView iv_gift_title = helper.getView(R.id.iv_gift_title);
        ProgressBar progress = helper.getView(R.id.progress);
        TextView tv_progress = helper.getView(R.id.tv_progress);
        RecyclerView recycler_type = helper.getView(R.id.recycler_type);
        String url = item.getImg_url();
        Utils.isCheckImgType(mContext, url, iv_gift_title, ScreenUtil.dp2px(40));
        // Max is set before progress so the owned count is clamped against this category's total
        // rather than the bar's previous max; e.g. 3 owned of 10 fills 30%.
        progress.setMax(item.getCategory_gift_num());
        progress.setProgress(item.getHas_gift_num());
        tv_progress.setText("(" + item.getHas_gift_num() + "/" + item.getCategory_gift_num() + ")");
        helper.getView(R.id.tv_des).setOnClickListener(v -> {
            GiftTypeActivity.launch(mContext, item.getId(), uid, url, new int[]{item.getHas_gift_num(), item.getCategory_gift_num()});
        });
        // A fresh adapter and grid manager are created on every bind, so a recycled row never
        // keeps the previous category's gifts.
        GiftTypeAdapter giftTypeAdapter = new GiftTypeAdapter();
        recycler_type.setLayoutManager(new GridLayoutManager(mContext, 3));
        recycler_type.setAdapter(giftTypeAdapter);
        giftTypeAdapter.setNewData(item.getGifts());
    }
}
