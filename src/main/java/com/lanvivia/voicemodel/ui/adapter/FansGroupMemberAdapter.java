/*
 * Binds fans-group member rows with the avatar, the name, an intimacy value shortened past 10000,
 * the group's fan name, a level icon from the member's own level, and the header frame that
 * Utils.isCheckImgType loads into an SVGA view. Avatar taps are registered as child clicks, so the
 * adapter's child-click listener handles them.
 */
package com.lanvivia.voicemodel.ui.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.BaseAdapter;
import com.lanvivia.voicemodel.model.UserBean;
import com.lanvivia.voicemodel.utils.FansAnimManager;
import com.lanvivia.voicemodel.utils.GlideUtil;
import com.lanvivia.voicemodel.utils.ScreenUtil;
import com.lanvivia.voicemodel.utils.Utils;
import com.lanvivia.voicemodel.widget.FixSvgaImageView;

import java.util.List;

public class FansGroupMemberAdapter extends BaseAdapter<UserBean> {
    private String fanName;

    public FansGroupMemberAdapter(List<UserBean> userModelList, String fanName) {
        super(R.layout.item_fans_group_member, userModelList);
        this.fanName = fanName;
    }

    @Override
    protected void convert(BaseViewHolder helper, UserBean item) {
        super.convert(helper, item);
        helper.addOnClickListener(R.id.iv_head);
        GlideUtil.loadImage(mContext, item.getAvatar(), helper.<ImageView>getView(R.id.iv_head), null, 40, 40);

        int value = item.getIntimacy();
        String curL;
        // Values of 10000 or more are shown in units of ten thousand with one decimal. For
        // example, 12345 gives 1.2345, which prints as "1.2万"; 9999 prints as "9999".
        if (value >= 10000) {
            curL = String.format("%.1f万", (double)value / 10000);
        } else {
            curL = String.valueOf(value);
        }
        // The level icon uses the level stored on the member, not one derived from intimacy.
        int level = item.getLevel();
        helper.setText(R.id.tv_name, item.getRealName())
                .setText(R.id.tv_value, curL + " 亲密值")
                .setText(R.id.tv_fan_name, fanName)
                .setImageResource(R.id.iv_level,FansAnimManager.getLevelIcon(level));
        String svga_url = item.getHeader_frame();
        FixSvgaImageView svga = helper.getView(R.id.svg_wear);
        Utils.isCheckImgType(mContext,svga_url,svga, ScreenUtil.dp2px(40f));
    }
}
