/*
 * Binds one room entry per row: the host avatar, room name, host name, heat value, tag or
 * recommended label, a red-envelope icon, a live indicator and an avatar frame. convert runs for
 * each bound row. It sets the envelope image, the live GIF and ll_type in both branches of their
 * conditions, so a recycled row does not keep another room's choice for them. For a followed room
 * of type 2, the live GIF is replaced by a framed background animation inside ll_type.
 */
package com.lanvivia.voicemodel.ui.adapter;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.App;
import com.lanvivia.voicemodel.base.BaseAdapter;
import com.lanvivia.voicemodel.model.ServiceChatRoomModel;
import com.lanvivia.voicemodel.utils.GlideUtil;
import com.lanvivia.voicemodel.utils.ScreenUtil;
import com.lanvivia.voicemodel.utils.Utils;
import com.lanvivia.voicemodel.utils.ViewUtil;
import com.lanvivia.voicemodel.widget.FixSvgaImageView;

public class ServiceInfoRoomAdapter extends BaseAdapter<ServiceChatRoomModel.RoomInfo> {
    /**
     * Passes the row layout to BaseAdapter; every view id looked up in convert must exist in
     * item_service_info_room.
     */
    public ServiceInfoRoomAdapter() {
        super(R.layout.item_service_info_room);
    }

    @Override
    protected void convert(BaseViewHolder helper, ServiceChatRoomModel.RoomInfo item) {
        super.convert(helper, item);
        ImageView ivEnvelope = helper.getView(R.id.iv_envelope);
        // Gold envelope for a super red envelope, the regular one otherwise; the image is picked
        // before the visibility call below, which receives the inverse of isRedEnvelope.
        if (item.isIs_super_redEnvelope()) {
            ivEnvelope.setImageResource(R.mipmap.home_gold_envelopes_small);
        } else {
            ivEnvelope.setImageResource(R.mipmap.home_img_hongbao_small);
        }
        ViewUtil.setGone(!item.isRedEnvelope(), helper.getView(R.id.iv_envelope));
        GlideUtil.loadImage(mContext, item.getUser().getAvatar(), helper.getView(R.id.iv_cover), null,
                40, 40, R.mipmap.voice_default_3);
        ServiceChatRoomModel.RoomInfo.TagInfo tagInfo = item.getTag();
        // A missing tag becomes an empty string, so the label text and the visibility check below
        // both work on a non-null value.
        String content = tagInfo == null ? "" : tagInfo.getTag();
        // The tag label shows the recommend string only when is_recommended equals 1; any other
        // value, for example 0 or 2, falls back to the tag text.
        helper.setText(R.id.tv_room_title, item.getRoom_name())
                .setText(R.id.tv_owner_name, item.getUser().getRealName())
                .setText(R.id.tv_hot_value, String.valueOf(item.getHotValue()))
                .setText(R.id.tv_room_tag, item.getIs_recommended() == 1 ? Utils.getString(R.string.voice_text_recommend) : content);

        //标记我的直播间
        ViewUtil.setGone(!TextUtils.equals(App.getUid(), item.getUser().getUid()), helper.getView(R.id.tv_my_room));

        //标记标签
        View tagTV = helper.getView(R.id.tv_room_tag);
        // Visibility is decided from the tag text alone, not from is_recommended: a recommended
        // room with a null tag gets the recommend text above but passes true to this call.
        ViewUtil.setGone(TextUtils.isEmpty(content), tagTV);

        //是否是直播
        ImageView ivLive = helper.getView(R.id.iv_live);
        // Room type 2 is the live case and gets the animated GIF.
        if (item.getRoom_type() == 2) {
            ivLive.setVisibility(View.VISIBLE);
            GlideUtil.loadGif(mContext, R.drawable.colored_live , ivLive);
        } else {
            // Clearing the image as well as hiding the view keeps a recycled row from holding the
            // previous room's GIF.
            ivLive.setImageResource(0);
            ivLive.setVisibility(View.GONE);
        }

        //是否是关注直播间
        if (item.isAttention() && item.getRoom_type() == 2) {
            // BaseViewHolder.setGone(id, visible) shows the view when visible is true, so this
            // shows ll_type and hides the GIF loaded above; the looping flag animation takes its
            // place.
            helper.setGone(R.id.ll_type, true);
            helper.setGone(R.id.iv_live, false);
            ImageView liveFlag = helper.getView(R.id.iv_room_flag);
            liveFlag.setBackgroundResource(R.drawable.animation_video_room);
            Drawable background = liveFlag.getBackground();
            // The check guards the cast in case the resource does not inflate to an
            // AnimationDrawable; start() is needed because an animation list set as a background
            // does not play by itself.
            if (background instanceof AnimationDrawable) {
                AnimationDrawable drawable = (AnimationDrawable) background;
                drawable.start();
            }
        } else {
            helper.setGone(R.id.ll_type,false);
            // Shows the GIF again only for type 2, matching the earlier branch, and hides ll_type
            // for every room that is not both followed and live.
            helper.setGone(R.id.iv_live, item.getRoom_type() == 2);
        }
        String header_frame = item.getUser().getHeader_frame();
        FixSvgaImageView frame = helper.getView(R.id.svg_wear);
        // Hands the header frame value, the SVGA view and a 40dp size to Utils.isCheckImgType.
        Utils.isCheckImgType(mContext,header_frame,frame, ScreenUtil.dp2px(40));

    }
}
