/*
 * Binds each game of a category listing into a row with a cover image, name, description and at
 * most two tags split from a pipe-separated string. The cover URL is kept in the image view's tag,
 * so a recycled row whose URL has not changed skips reloading through GlideUtil. Taps on the row
 * and its play button are reported as child clicks.
 */
package com.fenreren.cloud.app.home.gametab.adapter;

import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lornelia.dlbaselib.recyclerview.BaseQuickAdapter;
import com.lornelia.dlbaselib.recyclerview.BaseViewHolder;
import com.fenreren.cloud.R;
import com.fenreren.cloud.bean.CategoryGameBean;
import com.fenreren.cloud.util.GlideUtil;

public class CategoryGameAdapter extends BaseQuickAdapter<CategoryGameBean.ListBean, BaseViewHolder> {

    public CategoryGameAdapter() {
        super(R.layout.item_game_category_right);
    }

    @Override
    protected void convert(BaseViewHolder helper, CategoryGameBean.ListBean gameInfo) {

        ImageView ivCover = helper.getView(R.id.iv_cover);
        // The tag holds the URL last loaded into this view, or null for a view that has never been
        // bound.
        String cover = (String) ivCover.getTag();
        if (!gameInfo.getOften_image().equals(cover)) {
            ivCover.setTag(gameInfo.getOften_image());
            GlideUtil.load(mContext, ivCover, gameInfo.getOften_image());
        }

        helper.setText(R.id.tv_name, gameInfo.getGame_name());
        helper.setText(R.id.tv_desc, gameInfo.getDepict());
        LinearLayout llTags = helper.getView(R.id.ll_tags);
        llTags.removeAllViews();
        if (gameInfo.getTags() != null && !gameInfo.getTags().isEmpty()) {
            int j = 0;
            // The regex escapes the pipe; for example "RPG|Action|Online" yields three tags, and
            // only the first two are added because the loop breaks once the counter reaches 2.
            String[] tags = gameInfo.getTags().split("\\|");
            for (String i : tags) {
                TextView tagView = (TextView) LayoutInflater.from(mContext).inflate(R.layout.item_game_category_tag, llTags, false);
                tagView.setText(i);
                llTags.addView(tagView);

                if (++j >= 2) {
                    break;
                }
            }
        }

        helper.addOnClickListener(R.id.ll_root);
        helper.addOnClickListener(R.id.tv_play);

    }
}
