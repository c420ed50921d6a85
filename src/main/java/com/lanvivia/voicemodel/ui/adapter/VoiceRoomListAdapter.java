/*
 * Binds chat room rows showing the room name, logo, a speaker count out of eight and an owner tag
 * for rooms the current user owns.
 */
package com.lanvivia.voicemodel.ui.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.App;
import com.lanvivia.voicemodel.base.BaseAdapter;
import com.lanvivia.voicemodel.model.ChatroomInfos;
import com.lanvivia.voicemodel.utils.GlideUtil;

/**
 * 聊天室列表适配器
 */
public class VoiceRoomListAdapter extends BaseAdapter<ChatroomInfos.ChatRoomInfo> {

    /**
     * Overwritten on every convert call, so outside convert these hold the views of the most
     * recently bound row, not those of any particular room.
     */
    TextView tv_room_name;
    TextView tv_voice_num;
    ImageView iv_room_icon;
    private TextView tv_owner_tag;

    public VoiceRoomListAdapter() {
        super(R.layout.item_voice_room);
    }

    @Override
    protected void convert(BaseViewHolder helper, ChatroomInfos.ChatRoomInfo item) {
        super.convert(helper, item);

        tv_voice_num = helper.getView(R.id.tv_voice_num);
        tv_room_name = helper.getView(R.id.tv_room_name);
        iv_room_icon = helper.getView(R.id.iv_room_icon);
        tv_owner_tag = helper.getView(R.id.tv_owner_tag);

        // TextUtils.equals also returns true when both uids are null, which shows the owner tag
        // for that row.
        if (TextUtils.equals(item.getOwner().getUid() , App.getUid())){
            tv_owner_tag.setVisibility(View.VISIBLE);
        }else {
            tv_owner_tag.setVisibility(View.GONE);
        }

        tv_room_name.setText(item.getRoomName());
        GlideUtil.loadImage(mContext, item.getRoomLogo(), iv_room_icon, null, 0);
        // Fixed denominator: a speaker count of 3 shows "3/8".
        tv_voice_num.setText(item.getSpeakerCount() + "/" + 8);
    }
}
