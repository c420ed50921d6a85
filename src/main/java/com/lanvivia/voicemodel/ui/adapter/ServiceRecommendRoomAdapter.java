/*
 * Binds recommended-user rows: avatar, name, the reason text, a right-hand button with three
 * looks, and an avatar frame. A non-null attention user takes priority over the follow flag when
 * styling the button. The button is registered as a child click target, so taps on it reach the
 * adapter's item-child click listener rather than the row click.
 */
package com.lanvivia.voicemodel.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.BaseAdapter;
import com.lanvivia.voicemodel.model.FollowModel;
import com.lanvivia.voicemodel.model.HomeAttentionModel;
import com.lanvivia.voicemodel.utils.GlideUtil;
import com.lanvivia.voicemodel.utils.ScreenUtil;
import com.lanvivia.voicemodel.utils.Utils;
import com.lanvivia.voicemodel.widget.FixSvgaImageView;

public class ServiceRecommendRoomAdapter extends BaseAdapter<HomeAttentionModel.HomeAttention> {
    public ServiceRecommendRoomAdapter() {
        super(R.layout.item_service_info_recomemt_room);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeAttentionModel.HomeAttention item) {
        super.convert(helper, item);
        GlideUtil.loadImageWthRes(mContext, item.getUser().getAvatar(), helper.getView(R.id.iv_head), null, ScreenUtil.dp2px(40), 0,R.mipmap.voice_default_3);
        helper.setText(R.id.tv_name, item.getUser().getRealName())
                .setText(R.id.tv_reason, item.getReason());
        FollowModel.DataBean.AttentionUserBean attention_user = item.getAttention_user();
        TextView right_button = helper.getView(R.id.tv_right_button);
        // Attention user present: the living label on tab_follow with text colour -1, which as an
        // ARGB int is opaque white.
        if (attention_user != null) {
            right_button.setBackgroundResource(R.drawable.tab_follow);
            right_button.setText(Utils.getString(R.string.voice_text_living));
            right_button.setTextColor(-1);
        }else if(item.getUser()!=null){
            boolean follow = item.isFollow();
            right_button.setText(follow ? Utils.getString(R.string.voice_text_has_follow)
                    : Utils.getString(R.string.voice_text_follow));
            if (follow){
                right_button.setTextColor(mContext.getResources().getColor(R.color.cl_c4c4c4));
                right_button.setBackgroundResource(R.drawable.stroke_e3e3e3_w1_r22);
            }else {
                right_button.setTextColor(mContext.getResources().getColor(R.color.cl_3781ff));
                right_button.setBackgroundResource(R.drawable.shape_stroke_3781ff_w1_r20);
            }
        }
        // Registered on every bind, whichever of the three looks the button shows.
        helper.addOnClickListener(R.id.tv_right_button);
        String header_frame = item.getUser().getHeader_frame();
        FixSvgaImageView frame = helper.getView(R.id.svg_wear);
        // The frame is sized to 40dp, the same as the avatar loaded at the top.
        Utils.isCheckImgType(mContext, header_frame, frame, ScreenUtil.dp2px(40));
    }
}
