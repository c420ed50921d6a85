/*
 * Binds ranked games into rows with a cover, name, description, rank badge and up to four tags.
 * The rank comes from the adapter position, so the order of the data list is the ranking. The
 * chosen cover URL is cached in the image view's tag, so rebinding a row with the same URL does
 * not reload it.
 */
package com.fenreren.cloud.app.home.gametab.adapter;

import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lornelia.dlbaselib.recyclerview.BaseQuickAdapter;
import com.lornelia.dlbaselib.recyclerview.BaseViewHolder;
import com.fenreren.cloud.R;
import com.fenreren.cloud.bean.GameRankBeanNew;
import com.fenreren.cloud.util.GlideUtil;
import com.fenreren.cloud.util.StringUtil;

import java.util.List;

public class GameRankAdapter extends BaseQuickAdapter<GameRankBeanNew.GameInfo, BaseViewHolder> {

    public GameRankAdapter(List<GameRankBeanNew.GameInfo> data) {
        super(R.layout.item_game_rank, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GameRankBeanNew.GameInfo gameInfo) {

        ImageView ivCover = helper.getView(R.id.iv_cover);
        String cover = (String) ivCover.getTag();
        // A missing or blank tag becomes an empty string, so the comparison below is never called
        // on null.
        cover = StringUtil.isBlank(cover) ? "" : (String) ivCover.getTag();
        // getOften_image is preferred, with getGame_icon as the fallback when StringUtil reports
        // the former blank.
        String iconUrl = StringUtil.isBlank(gameInfo.getOften_image()) ? gameInfo.getGame_icon() : gameInfo.getOften_image();
        if (!cover.equals(iconUrl)) {
            ivCover.setTag(iconUrl);
            GlideUtil.load(mContext, ivCover, iconUrl);
        }

        helper.setText(R.id.tv_name, gameInfo.getGame_name());
        helper.setText(R.id.tv_desc, gameInfo.getLib_depict());

        // Positions 0 to 2 get the badge images ic_rank_1 to ic_rank_3 with no text; from position
        // 3 on, ic_rank_4 carries the number, so position 3 shows "4" and position 9 shows "10".
        if (helper.getAdapterPosition() == 0) {
            helper.getView(R.id.tv_rank).setBackgroundResource(R.mipmap.ic_rank_1);
            helper.setText(R.id.tv_rank, "");
        } else if (1 == helper.getAdapterPosition()) {
            helper.getView(R.id.tv_rank).setBackgroundResource(R.mipmap.ic_rank_2);
            helper.setText(R.id.tv_rank, "");
        } else if (2 == helper.getAdapterPosition()) {
            helper.getView(R.id.tv_rank).setBackgroundResource(R.mipmap.ic_rank_3);
            helper.setText(R.id.tv_rank, "");
        } else {
            helper.getView(R.id.tv_rank).setBackgroundResource(R.mipmap.ic_rank_4);
            helper.setText(R.id.tv_rank, String.valueOf(helper.getAdapterPosition() + 1));
        }

        LinearLayout llTags = helper.getView(R.id.ll_tags);
        llTags.removeAllViews();
        if (gameInfo.getTags() != null && !gameInfo.getTags().isEmpty()) {
            int j = 0;
            for (String i : gameInfo.getTags()) {
                TextView tagView = (TextView) LayoutInflater.from(mContext).inflate(R.layout.item_game_category_tag, llTags, false);
                tagView.setText(i);
                llTags.addView(tagView);

                // The break after the fourth added tag caps the row at four tags.
                if (++j >= 4) {
                    break;
                }
            }
        }

        helper.addOnClickListener(R.id.ll_root);
        helper.addOnClickListener(R.id.tv_play);

    }
}
