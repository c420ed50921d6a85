/*
 * Binds HotLive entries into item_service_voice_pop rows: room name, real name and hot value as
 * text, plus the logo image loaded through GlideUtil with the adapter's context.
 */
package com.fenreren.cloud.wiget.adapter;

import android.widget.ImageView;

import com.lornelia.dlbaselib.recyclerview.BaseQuickAdapter;
import com.lornelia.dlbaselib.recyclerview.BaseViewHolder;
import com.fenreren.cloud.R;
import com.fenreren.cloud.bean.HotLive;
import com.fenreren.cloud.util.GlideUtil;

public class ServiceVoiceAdapter extends BaseQuickAdapter<HotLive, BaseViewHolder> {

    public ServiceVoiceAdapter() {
        super(R.layout.item_service_voice_pop);
    }

    @Override
    protected void convert(BaseViewHolder holder, HotLive item) {
        holder.setText(R.id.tv_room_title, item.getRoom_name());
        GlideUtil.load(mContext, (ImageView) holder.getView(R.id.iv_picture), item.getLogo());
        holder.setText(R.id.tv_user_name, item.getRealname());
        // The hot value is turned into its decimal text before display, so a number is never
        // handed to setText as an int.
        holder.setText(R.id.tv_hot_value, String.valueOf(item.getHotValue()));
    }


}
