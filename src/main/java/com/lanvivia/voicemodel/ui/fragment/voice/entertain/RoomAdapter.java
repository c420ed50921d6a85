/*
 * Binds one room entry to a row of the room list: cover, name, owner avatar and name, hot value,
 * an optional tag image, a lock icon when the room has a password, a room-type label and a
 * "proceeding" PK badge. The label text comes from the room's audio tag, with fallbacks taken from
 * the shared dataTag list. checkTag then looks that text up in the same list to pick the label's
 * gradient. onViewAttachedToWindow reloads the two SVGA flag animations, based on the visibility
 * that setData left on each row.
 */
package com.lanvivia.voicemodel.ui.fragment.voice.entertain;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.BaseAdapter;
import com.lanvivia.voicemodel.model.EntertainModel;
import com.lanvivia.voicemodel.model.VoiceTagInfo;
import com.lanvivia.voicemodel.utils.GlideUtil;
import com.lanvivia.voicemodel.utils.ScreenUtil;
import com.lanvivia.voicemodel.utils.SvgaKit;
import com.lanvivia.voicemodel.utils.Utils;
import com.lanvivia.voicemodel.utils.ViewUtil;
import com.lanvivia.voicemodel.utils.VoiceTagUtils;
import com.lanvivia.voicemodel.widget.FixSvgaImageView;
import com.lanvivia.voicemodel.widget.RoundImageView;

import java.util.List;

public class RoomAdapter extends BaseAdapter<EntertainModel.Room> {

    /**
     * Built once per adapter. setData reads entries 2 and 8 by index, so the list must hold at
     * least nine entries. checkTag scans it by name.
     */
    private List<VoiceTagInfo> dataTag = VoiceTagUtils.initTagList();

    public RoomAdapter() {
        super(R.layout.layout_item_room);
    }

    @Override
    protected void convert(BaseViewHolder helper, EntertainModel.Room item, int position) {
        super.convert(helper, item, position);

        // item already has the Room type, so this check is false only for a null item, which is
        // then left unbound.
        if (item instanceof EntertainModel.Room) {
            // Only rows of view type 0 get room data; rows of any other type keep what
            // super.convert set.
            if (helper.getItemViewType() == 0) {
                setData(helper, item, position);
            }
        }

    }


    private void setData(BaseViewHolder helper, final EntertainModel.Room item, final int position) {

        RoundImageView ivRoomCover = helper.getView(R.id.iv_room_cover);
        TextView tvRoomName = helper.getView(R.id.tv_room_name);
        RoundImageView ivUserCover = helper.getView(R.id.iv_user_cover);
        TextView tvUserName = helper.getView(R.id.tv_user_name);
        ImageView tag = helper.getView(R.id.tv_tag);
        TextView tvHot = helper.getView(R.id.tv_hot);
        LinearLayout llAudio = helper.getView(R.id.ll_audio);
        TextView tvAudioTag = helper.getView(R.id.tv_audio_tag);
        FixSvgaImageView ivRoomFlag = helper.getView(R.id.iv_room_flag);
        ImageView ivEnvelope = helper.getView(R.id.iv_envelope);
        TextView tvFlag = helper.getView(R.id.tv_flag);
        FixSvgaImageView svgFlag = helper.getView(R.id.svg_flag);
        LinearLayout llTag = helper.getView(R.id.ll_tag);
        ImageView ivPwdLock = helper.getView(R.id.iv_pwd_lock);

        // Visibility is set on both branches because rows are recycled, and a previous row's state
        // would otherwise remain.
        if (item.getTag() != null) {
            tag.setVisibility(View.VISIBLE);
            GlideUtil.loadImage(this.mContext, item.getTag().getUrl(), tag);
        } else {
            tag.setVisibility(View.GONE);
        }

        // The avatar and the lock icon get opposite flags, switched on whether a password is set.
        // TextUtils.isEmpty also treats null as no password.
        if (TextUtils.isEmpty(item.getPassword())) {
            ViewUtil.setGone(false, ivUserCover);
            ViewUtil.setGone(true, ivPwdLock);
        } else {
            ViewUtil.setGone(true, ivUserCover);
            ViewUtil.setGone(false, ivPwdLock);
        }

        //加载超级红包
        ViewUtil.isSuperEnvelope(item.getIs_redEnvelop(), ivEnvelope);

        GlideUtil.loadImage(this.mContext, item.getLogo(), ivRoomCover);

        tvRoomName.setText(item.getRoom_name());

        // getUser() is dereferenced without a check, so every bound room must carry a non-null
        // user.
        GlideUtil.loadImage(this.mContext, item.getUser().getAvatar(), ivUserCover);
        tvUserName.setText(item.getUser().getRealName());

        // The value is converted to a String on purpose, because setText(int) would treat a bare
        // int as a string resource id.
        tvHot.setText(item.getHotValue() + "");

        // 房間類型
        String tagName = item.getAudio_tag();

        // Example: an empty or null audio tag shows the name of entry 2. A tag equal to the
        // localized play-together text shows the name of entry 8. Any other tag is shown as it is.
        if (TextUtils.isEmpty(tagName)) {
            tagName = dataTag.get(2).getName();
        } else if (Utils.getString(R.string.voice_text_play_together).equals(tagName)) {
            tagName = dataTag.get(8).getName();
        }

        SvgaKit.getInstance().loadAssetSvga("room_cover_voice.svga", ivRoomFlag);

        tvAudioTag.setText(tagName);
        tvAudioTag.setTextColor(ContextCompat.getColor(mContext, R.color.white));

        // This must run after tagName is resolved, so that the fallback names can also match a
        // gradient.
        checkTag(tagName, llAudio);
        // 2 正在进行
        if (item.getBattle_status() == 2) {
            int[] colors = new int[]{Color.parseColor("#3781FF"), Color.parseColor("#47ACF4")};
            tvFlag.setText(R.string.voice_text_proceeding);

            SvgaKit.getInstance().loadAssetSvga("room_cover_pk.svga", svgFlag);

            GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
            // The radii array holds an x,y pair per corner in the order top-left, top-right,
            // bottom-right, bottom-left. Here only the two bottom corners are rounded, by 4dp.
            gradientDrawable.setCornerRadii(new float[]{0, 0, 0, 0, ScreenUtil.dp2px(4), ScreenUtil.dp2px(4), ScreenUtil.dp2px(4), ScreenUtil.dp2px(4)});
            llTag.setBackground(gradientDrawable);
            llTag.setVisibility(View.VISIBLE);
        } else {
            // Hidden for every other status, so a recycled row never keeps a badge from an earlier
            // PK room.
            llTag.setVisibility(View.GONE);
        }
    }

    @Override
    public void onViewAttachedToWindow(@NonNull BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        FixSvgaImageView svgFlag = holder.getView(R.id.svg_flag);
        LinearLayout llTag = holder.getView(R.id.ll_tag);
        LinearLayout llAudio = holder.getView(R.id.ll_audio);
        FixSvgaImageView ivRoomFlag = holder.getView(R.id.iv_room_flag);

        // getView can return null when a row's layout lacks these ids, so each view is checked
        // before use.
        if (llTag != null && llTag.getVisibility() == View.VISIBLE) {
            SvgaKit.getInstance().loadAssetSvga("room_cover_pk.svga", svgFlag);
        }

        if (llAudio != null && llAudio.getVisibility() == View.VISIBLE) {
            SvgaKit.getInstance().loadAssetSvga("room_cover_voice.svga", ivRoomFlag);
        }

    }

    /**
     * 根據name匹配tag
     */
    private void checkTag(String tag, LinearLayout llAudio) {
        // The background is cleared first, so a tag with no matching name ends up with no
        // gradient. The first match wins because of the break. Color.parseColor throws on a
        // malformed color string, so every entry's start and end colors must be valid, such as
        // "#RRGGBB".
        int size = dataTag.size();
        llAudio.setBackground(null);
        for (int i = 0; i < size; i++) {
            if (dataTag.get(i).getName().contentEquals(tag)) {
                String startColor = dataTag.get(i).getStartColor();
                String endColor = dataTag.get(i).getEndColor();

                int[] colors = new int[]{Color.parseColor(startColor), Color.parseColor(endColor)};
                GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
                gradientDrawable.setCornerRadius(ScreenUtil.dp2px(4));
                llAudio.setBackground(gradientDrawable);

                break;
            }
        }
    }


}
