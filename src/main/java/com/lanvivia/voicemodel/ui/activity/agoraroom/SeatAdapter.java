/*
 * Fills one seat cell of item_voice_seat for each SeatBean. Seats with an index below 8 are
 * ordinary and the others are VIP seats, and each group shows a locked, empty or occupied state.
 * Holders are recycled, so each branch resets the padding, text size, backgrounds and visibilities
 * that other branches change. When the adapter is attached, it adds a decoration that puts a top
 * gap above every item after position 3.
 */
package com.lanvivia.voicemodel.ui.activity.agoraroom;

import android.graphics.Rect;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.BaseAdapter;
import com.lanvivia.voicemodel.model.SeatBean;
import com.lanvivia.voicemodel.utils.GlideUtil;
import com.lanvivia.voicemodel.utils.ScreenUtil;
import com.lanvivia.voicemodel.utils.SvgaKit;
import com.lanvivia.voicemodel.utils.Utils;
import com.lanvivia.voicemodel.utils.ViewUtil;
import com.lanvivia.voicemodel.widget.FixSvgaImageView;
import com.lanvivia.voicemodel.widget.RoundImageView;
import com.lanvivia.voicemodel.widget.VoiceView;
import com.opensource.svgaplayer.SVGAImageView;

public class SeatAdapter extends BaseAdapter<SeatBean> {
    private static final String TAG = "SeatAdapter";

    public SeatAdapter() {
        super(R.layout.item_voice_seat);
    }

    @Override
    protected void convert(BaseViewHolder holder, SeatBean item) {
        super.convert(holder, item);
        RoundImageView imageView = holder.getView(R.id.iv_item_voice_man);
        // An avatar is loaded only for a non-empty URL; otherwise the image view keeps whatever
        // the branches below set.
        if (!TextUtils.isEmpty(item.getUserAvatar())) {
            GlideUtil.loadImageUrl(mContext, item.getUserAvatar(), imageView, imageView.getDrawable(), ScreenUtil.dp2px(48.0F));
        }
        TextView tvCrystal = holder.getView(R.id.tv_crystal);
        TextView tvNickName = holder.getView(R.id.tv_item_voice_man);
        VoiceView voiceView = holder.getView(R.id.voice_view);
        ImageView ivMute = holder.getView(R.id.iv_mute);
        // Only a mute value of 1 shows the icon, and every other value hides it.
        if (item.getMute() == 1) {//麦位禁言
            ivMute.setVisibility(View.VISIBLE);
        } else {
            ivMute.setVisibility(View.GONE);
        }
        // The speaking animation needs both the excite flag and a user name; otherwise it is
        // stopped, so a recycled cell does not keep animating.
        if (item.isExcite() && !TextUtils.isEmpty(item.getUserName())) {
            voiceView.excite(true);
        } else {
            voiceView.stopAnim();
        }
        holder.setText(R.id.tv_seat_num, item.getSeatIndex() + "");
        // Indices 0 to 7 take the ordinary layout and 8 and up take the VIP layout; for example,
        // index 7 is ordinary and index 8 is VIP.
        if (item.getSeatIndex() < 8) {
            ViewUtil.setVisible(true, imageView);
            holder.setVisible(R.id.tv_boss_up_mic, false).setVisible(R.id.ll_seat_crystal, true);
            holder.setGone(R.id.iv_svga_seat, true);
            // Undoes the 4/2dp padding, 8sp text and rounded background that a VIP cell previously
            // bound to this holder may have set.
            tvNickName.setPadding(0, 0, 0, 0);
            tvNickName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            tvNickName.setBackgroundResource(0);
            // The lock is checked before the user, so a locked seat shows the lock icon and
            // placeholder name even when a user id is present.
            if (item.getLock() == 1) {
                imageView.setImageResource(R.mipmap.room_icon_lock);
                // The placeholder name is formatted with the seat index.
                tvNickName.setText(Utils.getString(R.string.voice_relay_empty_name, item.getSeatIndex()));
                holder.setGone(R.id.tv_seat_num, false);
            } else {
                // A seat counts as empty when its user id is empty, whatever the user name holds.
                if (TextUtils.isEmpty(item.getUserId())) {//空麦
                    imageView.setImageResource(R.mipmap.room_icon_chair);
                    tvNickName.setText(Utils.getString(R.string.voice_relay_empty_name, item.getSeatIndex()));
                    holder.setGone(R.id.tv_seat_num, false);
                } else  {
                    tvNickName.setText(item.getUserName());
                    holder.setGone(R.id.tv_seat_num, true);
                }
            }
        } else {
            //VIP 麦位
            if (item.getLock() == 1) { //锁麦
                ViewUtil.setVisible(true, imageView);
                tvNickName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8);
                imageView.setImageResource(R.mipmap.room_icon_lock);
                tvNickName.setText(R.string.voice_boss_seat);
                tvNickName.setBackgroundResource(R.drawable.solid_00_r12);
                holder.setGone(R.id.tv_seat_num, false);
                holder.setGone(R.id.iv_svga_seat, false);
                holder.setVisible(R.id.tv_boss_up_mic, false).setVisible(R.id.ll_seat_crystal, false);
                tvNickName.setPadding(ScreenUtil.dp2px(4.0F), ScreenUtil.dp2px(2.0F), ScreenUtil.dp2px(4.0F), ScreenUtil.dp2px(2.0F));
            } else if (TextUtils.isEmpty(item.getUserId())) { //空麦
                tvNickName.setText(R.string.voice_boss_seat);
                holder.setGone(R.id.iv_svga_seat, true);
                // The asset animation is requested again on every bind of an empty VIP seat, at a
                // size of 55 by 55.
                SvgaKit.getInstance().loadAssetSvga("img_room_boss_seat.svga", (SVGAImageView) holder.getView(R.id.iv_svga_seat), 55, 55);
                tvNickName.setBackgroundResource(R.drawable.solid_00_r12);
                tvNickName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8);
                tvNickName.setPadding(ScreenUtil.dp2px(4.0F), ScreenUtil.dp2px(2.0F), ScreenUtil.dp2px(4.0F), ScreenUtil.dp2px(2.0F));
                imageView.setBackgroundResource(R.drawable.grant_ff9750_ffbf00);
                // The transparent image lets the gradient background set just above show through.
                imageView.setImageResource(R.drawable.shape_transparent);
                holder.setVisible(R.id.tv_boss_up_mic, true).setVisible(R.id.ll_seat_crystal, false);
                holder.setGone(R.id.tv_seat_num, false);
            } else {//有麦
                ViewUtil.setVisible(true, imageView);
                // Clears the gradient that the empty-VIP branch may have left on this recycled
                // image view.
                imageView.setBackgroundResource(0);
                holder.setGone(R.id.iv_svga_seat, false);
                tvNickName.setPadding(0, 0, 0, 0);
                tvNickName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                tvNickName.setBackgroundResource(0);
                tvNickName.setText(item.getUserName());
                holder.setVisible(R.id.tv_boss_up_mic, false).setVisible(R.id.ll_seat_crystal, true);
                holder.setGone(R.id.tv_seat_num, true);
            }
        }
        // A missing crystal value shows "0"; any other value is formatted by Utils.crystalConvert.
        if (TextUtils.isEmpty(item.getSeatCrystal())) {
            tvCrystal.setText("0");
        } else {
            tvCrystal.setText(Utils.crystalConvert(item.getSeatCrystal()));
        }
        FixSvgaImageView svgaImageView = holder.getView(R.id.svg_wear);
        // An empty frame clears the view; otherwise Utils.isCheckImgType receives the frame value
        // to display at 40dp.
        if (TextUtils.isEmpty(item.getHeader_frame())) {
            svgaImageView.setImageResource(0);
        } else {
            Utils.isCheckImgType(mContext, item.getHeader_frame(), svgaImageView, ScreenUtil.dp2px(40.0F));
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The decoration is added each time the adapter is attached to a RecyclerView.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int position = parent.getChildPosition(view);
                // Positions 0 to 3 get no extra space; position 4 and every later one get a top
                // offset of dp2px(6).
                if (position > 3) {
                    outRect.top = ScreenUtil.dp2px(6.0F);
                }
            }
        });
    }

}
