/*
 * Binds one goods entry per row of the item_expand_filter_list layout, showing the cover image,
 * goods name, game name, heat count and a type label. The base adapter calls convert each time a
 * row is bound, and every view in the row is written from that row's item alone.
 */
package com.fenreren.cloud.app.expandmall.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lornelia.dlbaselib.recyclerview.BaseQuickAdapter;
import com.lornelia.dlbaselib.recyclerview.BaseViewHolder;
import com.fenreren.cloud.R;
import com.fenreren.cloud.bean.ExpandGoodsBean;
import com.fenreren.cloud.util.GlideUtil;

public class FilterExpandAdapter extends BaseQuickAdapter<ExpandGoodsBean.ListBean, BaseViewHolder> {
    public FilterExpandAdapter() {
        super(R.layout.item_expand_filter_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, ExpandGoodsBean.ListBean item) {
        View convertView = helper.itemView;
        ImageView ivCover = convertView.findViewById(R.id.iv_expand);
        // Loads the icon URL into the cover through the shared Glide helper, passing
        // R.mipmap.voice_default_1 as the default image resource.
        GlideUtil.loadImage(mContext, item.getGoods_icon(), ivCover, R.mipmap.voice_default_1);
        TextView tvName = convertView.findViewById(R.id.tv_expand_name);
        tvName.setText(item.getGoods_name());
        TextView tvGameTags = convertView.findViewById(R.id.tv_game_name);
        tvGameTags.setText(item.getGame_name());
        TextView tvFire = convertView.findViewById(R.id.tv_expand_fire);
        // Heat is a number, so it goes through String.valueOf first; an int passed straight to
        // setText would be read as a string resource id.
        tvFire.setText(String.valueOf(item.getTotal_heat()));
        TextView tvType = convertView.findViewById(R.id.tv_type_name);
        int type = item.getType();
        // Type codes 1 to 4 each map to a fixed label. Any other code matches no case, so setText
        // is not called and the view keeps whatever text it already held.
        switch (type){
            case 1:
                tvType.setText("模组");
                break;
            case 2:
                tvType.setText("工具");
                break;
            case 3:
                tvType.setText("DLC");
                break;
            case 4:
                tvType.setText("存档");
                break;
        }
    }
}
