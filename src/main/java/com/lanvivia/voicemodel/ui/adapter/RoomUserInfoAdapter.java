/*
 * Binds one room member row: avatar, name, an optional fan-group badge and a head frame. The badge
 * appears only for members of the fan group whose level is above zero. It shows the group name
 * given to the constructor and a level icon looked up through FansAnimManager.
 */
package com.lanvivia.voicemodel.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.BaseAdapter;
import com.lanvivia.voicemodel.model.UserBean;
import com.lanvivia.voicemodel.utils.FansAnimManager;
import com.lanvivia.voicemodel.utils.GlideUtil;
import com.lanvivia.voicemodel.utils.ScreenUtil;
import com.lanvivia.voicemodel.utils.Utils;
import com.lanvivia.voicemodel.widget.FixSvgaImageView;

public class RoomUserInfoAdapter extends BaseAdapter<UserBean> {

    /**
     * One value shared by all rows, so every visible badge shows the same group name.
     */
    private String fanName;//守护粉丝组名

    public RoomUserInfoAdapter(String name) {
        super(R.layout.item_room_user_info);
        this.fanName = name;
    }

    @Override
    protected void convert(BaseViewHolder helper, UserBean item) {
        super.convert(helper, item);
        helper.addOnClickListener(R.id.iv_head);
        GlideUtil.loadImage(mContext, item.getAvatar(), (ImageView) helper.getView(R.id.iv_head), null, 40, 40);
        helper.setText(R.id.tv_name, item.getRealName());
        int level = item.getLevel();
        RelativeLayout relativeLayout = helper.getView(R.id.rl_fans);//粉丝守护布局

        // A group member at level 0 gets no badge, the same as a non-member. For example,
        // isFansGroup true with level 0 sets the badge to GONE.
        if(item.isFansGroup() && level > 0){ //粉丝守护并且有等级
            relativeLayout.setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_fan_name,fanName).setImageResource(R.id.iv_level, FansAnimManager.getLevelIcon(level));
        }else {
            relativeLayout.setVisibility(View.GONE);
        }

        String headGear = item.getHeader_frame();
        FixSvgaImageView gear = helper.getView(R.id.svg_wear);
        // The head-frame value and a 40 dp size are handed to Utils.isCheckImgType together with
        // the frame view.
        Utils.isCheckImgType(mContext,headGear,gear,ScreenUtil.dp2px(40));
        helper.addOnClickListener(R.id.iv_head);
    }
}
