/*
 * Binds one goods entry per row of item_expand_my_list, showing the cover image, goods name, the
 * item's created_at time in tv_buy_time and a type label. convert fills every view on each bind.
 * The time string is cut down to a date by formatDate before it is shown.
 */
package com.fenreren.cloud.app.expandmall.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lornelia.dlbaselib.recyclerview.BaseQuickAdapter;
import com.lornelia.dlbaselib.recyclerview.BaseViewHolder;
import com.fenreren.cloud.R;
import com.fenreren.cloud.bean.ExpandMyGoodBean;
import com.fenreren.cloud.util.GlideUtil;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MyExpandAdapter extends BaseQuickAdapter<ExpandMyGoodBean.ListBean, BaseViewHolder> {
    public MyExpandAdapter() {
        super(R.layout.item_expand_my_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, ExpandMyGoodBean.ListBean item) {
        View convertView = helper.itemView;
        ImageView ivCover = convertView.findViewById(R.id.iv_expand);
        GlideUtil.loadImage(mContext, item.getGoods_icon(), ivCover, R.mipmap.voice_default_1);
        TextView tvName = convertView.findViewById(R.id.tv_expand_name);
        tvName.setText(item.getGoods_name());
        TextView tvTime = convertView.findViewById(R.id.tv_buy_time);
        // created_at comes as a full timestamp string, and only its date part is displayed.
        tvTime.setText(formatDate(item.getCreated_at()));
        TextView tvType = convertView.findViewById(R.id.tv_type_name);
        int type = item.getType();
        // Codes 1 to 4 map to the same labels as the filter list. Other codes leave the text
        // unchanged.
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

    /**
     * Parses from index 0 using the pattern yyyy-MM-dd HH:mm:ss, then prints again as yyyy-MM-dd,
     * which drops the time of day. Text after the seconds is not examined. Both formatters use the
     * default locale and time zone, so the printed day is the parsed day.
     */
    private String formatDate(String time) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = df.parse(time, new ParsePosition(0));
        SimpleDateFormat df2 = new SimpleDateFormat("yyyy-MM-dd");
        return df2.format(date);
    }
}
