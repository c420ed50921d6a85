/*
 * Binds exclusive-game rows: each row shows the game's icon, name and up to three tags, and its
 * play button saves the icon URL to preferences before asking the shared service helper to connect
 * to the game's product code.
 */
package com.fenreren.cloud.app.home.adapter;

import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lornelia.dlbaselib.recyclerview.BaseQuickAdapter;
import com.lornelia.dlbaselib.recyclerview.BaseViewHolder;
import com.fenreren.cloud.R;
import com.fenreren.cloud.bean.ExclusiveBean;
import com.fenreren.cloud.components.ServiceHelper;
import com.fenreren.cloud.util.GlideUtil;
import com.fenreren.cloud.util.SPUtils;

public class ExclusiveGameAdapter extends BaseQuickAdapter<ExclusiveBean, BaseViewHolder> {


    public ExclusiveGameAdapter() {
        super(R.layout.item_exclusive_game);
    }

    @Override
    protected void convert(BaseViewHolder helper, ExclusiveBean item) {
        GlideUtil.load(mContext, helper.getView(R.id.iv_cover), item.getGame_icon());
        helper.setText(R.id.tv_name, item.getGame_name());
        //游戏标签
        final LinearLayout llTags = helper.getView(R.id.ll_tags);
        // Rows are reused, so the previous item's tags are cleared first.
        llTags.removeAllViews();
        if (item.getTags() != null && !item.getTags().isEmpty()) {
            int i = 0;
            for (String tag : item.getTags()) {
                TextView tvTag = (TextView) LayoutInflater.from(mContext).inflate(R.layout.item_game_tag, llTags, false);
                tvTag.setText(tag);
                llTags.addView(tvTag);
                // The check runs after each tag is added, so the loop stops with three tags in: i
                // is 0, 1, then 2 when it breaks.
                if (i++ >= 2) {
                    break;
                }
            }
        }
        //点击事件
        helper.getView(R.id.tv_play).setOnClickListener(v -> {
            SPUtils.put("KEY_FLOATING_IMG_URL", item.getGame_icon());
            // mContext must be an AppCompatActivity, or this cast throws on tap.
            ServiceHelper.getInstance().connect((AppCompatActivity) mContext, item.getProduct_code());
        });
    }
}
