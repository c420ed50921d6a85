/*
 * Binds ranking rows with name, converted crystal value and avatar, in one of two styles fixed at
 * construction. One style uses dark text. The other uses white text with dimmed crystal text and
 * gives position 0 its own background. The rank image is hidden on every bind.
 */
package com.lanvivia.voicemodel.ui.adapter;

import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.BaseAdapter;
import com.lanvivia.voicemodel.model.PKRankingModel;
import com.lanvivia.voicemodel.utils.GlideUtil;
import com.lanvivia.voicemodel.utils.Utils;
import com.lanvivia.voicemodel.widget.RoundImageView;

public class PKRankingAdapter extends BaseAdapter<PKRankingModel> {
    /**
     * Set only by the constructor; selects the style branch in convert.
     */
    private boolean isRank = false;

    public PKRankingAdapter(boolean isRank) {
        super(R.layout.item_pk_ranking);
        this.isRank = isRank;
    }

    @Override
    protected void convert(BaseViewHolder helper, PKRankingModel item, int position) {
        super.convert(helper, item);
        RelativeLayout rlItemRanking = helper.getView(R.id.rl_item_ranking);
        RoundImageView ivItemRanking = helper.getView(R.id.iv_item_ranking);
        TextView tvCrystal = helper.getView(R.id.tv_crystal);
        TextView tvName = helper.getView(R.id.tv_name);
        View imgRank = helper.getView(R.id.img_rank);
        imgRank.setVisibility(View.GONE);

        if (!isRank) {
            tvName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
            tvName.setTextColor(ContextCompat.getColor(mContext, R.color.cl_33));
            tvCrystal.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
            tvCrystal.setTextColor(ContextCompat.getColor(mContext, R.color.cl_33));
        } else {
            tvName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            tvName.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            tvCrystal.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            tvCrystal.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            tvCrystal.setAlpha(0.6f);
            if (position == 0) {
                rlItemRanking.setBackgroundResource(R.drawable.shape_ranking_no1);
            } else {
                // Resource 0 removes the background, so a recycled view that once held the first
                // row does not keep its highlight at another position.
                rlItemRanking.setBackgroundResource(0);
            }
        }

        tvName.setText(item.getRealname());

        // The crystal value goes through Utils.crystalConvert, not raw, in both styles.
        tvCrystal.setText(Utils.crystalConvert(item.getCrystal()));
        GlideUtil.loadImage(mContext, item.getAvatar(), ivItemRanking);
    }
}
