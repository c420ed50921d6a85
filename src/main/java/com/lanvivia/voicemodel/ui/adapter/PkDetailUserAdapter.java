/*
 * Binds PK seat entries into rows with avatar, head frame, PK crystal value, name and mute icon. A
 * locked seat shows a lock image and an empty-seat name built from its seat index. An unlocked
 * seat with no user id shows a chair image and the same kind of name. An occupied seat shows the
 * user's name.
 */
package com.lanvivia.voicemodel.ui.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.BaseAdapter;
import com.lanvivia.voicemodel.model.SeatBean;
import com.lanvivia.voicemodel.utils.GlideUtil;
import com.lanvivia.voicemodel.utils.ScreenUtil;
import com.lanvivia.voicemodel.utils.Utils;
import com.lanvivia.voicemodel.widget.FixSvgaImageView;

public class PkDetailUserAdapter extends BaseAdapter<SeatBean> {
    public PkDetailUserAdapter() {
        super(R.layout.layout_pk_detail_user);
    }

    @Override
    protected void convert(BaseViewHolder helper, SeatBean item, int position) {
        super.convert(helper, item);
        ImageView ivHead = helper.getView(R.id.iv_head);
        // An empty avatar skips loading, and the view keeps its current image unless the lock or
        // chair branch below replaces it.
        if (!TextUtils.isEmpty(item.getUserAvatar())) {
            GlideUtil.loadImageUrl(mContext, item.getUserAvatar(), ivHead,ivHead.getDrawable(),ScreenUtil.dp2px(40F));
        }

        FixSvgaImageView svgImg = helper.getView(R.id.svg_wear);
        Utils.isCheckImgType(mContext,item.getHeader_frame(),svgImg ,ScreenUtil.dp2px(40));

        TextView tvCrystal = helper.getView(R.id.tv_crystal);
        // A null or empty PK crystal shows 0 instead of being passed to the converter.
        if (TextUtils.isEmpty(item.getPkCrystal())) {
            tvCrystal.setText("0");
        } else {
            tvCrystal.setText(Utils.crystalConvert(item.getPkCrystal()));
        }

        TextView tvName = helper.getView(R.id.tv_name);
        // The lock is checked before the user id, so a locked seat shows the lock image and the
        // empty-seat name even when a user id is set.
        if (item.getLock() == 1) {
            ivHead.setImageResource(R.mipmap.room_icon_lock);
            tvName.setText(Utils.getString(R.string.voice_relay_empty_name, item.getSeatIndex()));
        } else {
            if (TextUtils.isEmpty(item.getUserId())) {
                ivHead.setImageResource(R.mipmap.room_icon_chair);
                tvName.setText(Utils.getString(R.string.voice_relay_empty_name, item.getSeatIndex()));
            } else {
                tvName.setText(item.getUserName());
            }
        }

        ImageView imgMute = helper.getView(R.id.iv_mute);
        // Both branches set the visibility, so a recycled row does not keep another seat's mute
        // icon.
        if (item.getMute() == 1) {
            imgMute.setVisibility(View.VISIBLE);
        } else {
            imgMute.setVisibility(View.GONE);
        }

    }
}
