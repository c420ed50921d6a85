/*
 * Binds GameCategoryBean.GameInfo items into rows with an icon, name, description and at most
 * three tags taken from the item's tag list. Unlike CategoryGameAdapter, the icon is loaded on
 * every bind, with no check against a view tag. Taps on the row and the play button are reported
 * as child clicks.
 */
package com.fenreren.cloud.app.home.gametab.adapter;

import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lornelia.dlbaselib.recyclerview.BaseQuickAdapter;
import com.lornelia.dlbaselib.recyclerview.BaseViewHolder;
import com.fenreren.cloud.R;
import com.fenreren.cloud.bean.GameCategoryBean;
import com.fenreren.cloud.util.GlideUtil;

import java.util.List;

public class GameCategoryRightAdapter extends BaseQuickAdapter<GameCategoryBean.GameInfo, BaseViewHolder> {

    public GameCategoryRightAdapter(List<GameCategoryBean.GameInfo> data) {
        super(R.layout.item_game_category_right, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GameCategoryBean.GameInfo gameInfo) {
        ImageView ivCover = helper.getView(R.id.iv_cover);
        GlideUtil.load(mContext, ivCover, gameInfo.getProduct_info_icon() );
        helper.setText(R.id.tv_name, gameInfo.getProduct_info_name());
        helper.setText(R.id.tv_desc, gameInfo.getDesc());
        LinearLayout llTags = helper.getView(R.id.ll_tags);
        // Tag views are cleared first because a recycled row may still hold the tags of a previous
        // item.
        llTags.removeAllViews();
        if (gameInfo.getTags_arr() != null && !gameInfo.getTags_arr().isEmpty()) {
            int j = 0;
            for (String i : gameInfo.getTags_arr()) {
                TextView tagView = (TextView) LayoutInflater.from(mContext).inflate(R.layout.item_game_category_tag, llTags, false);
                tagView.setText(i);
                llTags.addView(tagView);

                // The counter rises after each added tag, so a list of five tags shows only the
                // first three.
                if (++j >= 3) {
                    break;
                }
            }
        }

        helper.addOnClickListener(R.id.ll_root);
        helper.addOnClickListener(R.id.tv_play);

    }
}
