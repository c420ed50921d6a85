/*
 * Binds EntertainModel.Room items to room grid cards: a cover scaled to half the screen width,
 * room and owner names, hot value, lock and red envelope markers, and one tag chosen by room
 * state. convert picks the tag, and updateDrawable sizes the SVGA flag, stores its type as the
 * view tag and loads the asset through selectSvg. onViewAttachedToWindow reads that stored type
 * back to load the animation again when a card returns to the window, so the three methods rely on
 * the tag set in updateDrawable.
 */
package com.lanvivia.voicemodel.ui.fragment.voice.groupPet;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.BaseAdapter;
import com.lanvivia.voicemodel.model.EntertainModel;
import com.lanvivia.voicemodel.utils.GlideUtil;
import com.lanvivia.voicemodel.utils.ScreenUtil;
import com.lanvivia.voicemodel.utils.SvgaKit;
import com.lanvivia.voicemodel.utils.Utils;
import com.lanvivia.voicemodel.utils.ViewUtil;
import com.lanvivia.voicemodel.widget.FixSvgaImageView;
import com.lanvivia.voicemodel.widget.RoundImageView;

public class RoomGridAdapter extends BaseAdapter<EntertainModel.Room> {

    public RoomGridAdapter() {
        super(R.layout.layout_item_room_grid);
    }

    @Override
    protected void convert(BaseViewHolder helper, EntertainModel.Room item, int position) {
        super.convert(helper, item, position);
        if (item instanceof EntertainModel.Room) {
            RoundImageView ivRoomCover = helper.getView(R.id.iv_room_cover);
            TextView tvRoomName = helper.getView(R.id.tv_room_name);
            TextView tvUserName = helper.getView(R.id.tv_user_name);
            TextView tvHot = helper.getView(R.id.tv_hot);
            LinearLayout llTag = helper.getView(R.id.ll_tag);
            TextView tvGameName = helper.getView(R.id.tv_game_name);
            FixSvgaImageView svgFlag = helper.getView(R.id.svg_flag);
            ImageView ivEnvelope = helper.getView(R.id.iv_envelope);

            RelativeLayout rlCustom = helper.getView(R.id.rl_custom);
            ImageView ivCustom = helper.getView(R.id.iv_custom);
            TextView tvCustom = helper.getView(R.id.tv_custom);
            // Only view type 0 is bound; cards of any other type are left as the layout inflates
            // them.
            int adapterType = helper.getItemViewType();
            //数据类型
            if (adapterType == 0) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ivRoomCover.getLayoutParams();
                // The cover height follows the screen width, not the image: on a 1080 px wide
                // screen where sp2px(16) gives 48 px, the height is 540 - 48 = 492 px.
                params.height = ScreenUtil.getScreenW() / 2 - ScreenUtil.sp2px(16);
                ivRoomCover.setLayoutParams(params);
                GlideUtil.loadImage(mContext, item.getLogo(), ivRoomCover);
                tvRoomName.setText(item.getRoom_name());
                tvUserName.setText(item.getUser().getRealName());
                tvHot.setText(item.getHotValue() + "");
                // The lock icon is hidden when the password is empty and shown otherwise.
                ViewUtil.setGone(TextUtils.isEmpty(item.getPassword()), helper.getView(R.id.iv_pwd_lock));

                //超级红包标记
                ViewUtil.isSuperEnvelope(item.getIs_redEnvelop(), ivEnvelope);

                // An empty array means no gradient is applied; the custom branch leaves it empty,
                // so llTag keeps its previous background while hidden.
                int[] colors = new int[0];
                // Reset the custom and standard tag visibility on every bind, because rows are
                // recycled and the custom branch flips them.
                rlCustom.setVisibility(View.GONE);
                llTag.setVisibility(View.VISIBLE);
                // Branches are tried in order, so a room matching the first test gets flag type 1
                // even if its battle status is also 2.
                if (item.getRoom_type() == 2 && item.getRoom_sub_type() == 2) {
                    colors = new int[]{Color.parseColor("#36E699"), Color.parseColor("#00BD9D")};
                    tvGameName.setText(Utils.getString(R.string.voice_relay_state_success));
                    updateDrawable(1, svgFlag);
                } else if (item.getBattle_status() == 2) {
                    colors = new int[]{Color.parseColor("#47ACF4"), Color.parseColor("#3781FF")};
                    tvGameName.setText(Utils.getString(R.string.voice_text_proceeding));
                    updateDrawable(2, svgFlag);
                } else if (item.getRoomGroupEntertainment() != null
                        && !TextUtils.isEmpty(item.getRoomGroupEntertainment().getUrl())) {
                    //自定义tag
                    rlCustom.setVisibility(View.VISIBLE);
                    llTag.setVisibility(View.GONE);
                    String text = item.getRoomGroupEntertainment().getDescription().trim();
                    RelativeLayout.LayoutParams paramsT =(RelativeLayout.LayoutParams) tvCustom.getLayoutParams();
                    paramsT.rightMargin = ScreenUtil.dp2px(4);
                    tvCustom.setLayoutParams(paramsT);

                    // The image width grows with the description at 10dp per character plus 28dp,
                    // so a 4-character text gives 68dp; an empty text leaves width 0 and the
                    // fallback of 30dp is used.
                    int width = 0;
                    if (!TextUtils.isEmpty(text)) {
                        tvCustom.setText(text);
                        width = text.length() * 10;
                    }
                    RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) ivCustom.getLayoutParams();
                    params2.height =  ScreenUtil.dp2px(20);
                    if (width>0){
                        params2.width = ScreenUtil.dp2px(width+28);
                    }else {
                        params2.width = ScreenUtil.dp2px(30);
                    }

                    ivCustom.setLayoutParams(params2);
                    GlideUtil.loadImage(mContext, item.getRoomGroupEntertainment().getUrl(), ivCustom,
                            new RequestListener() {
                                @Override
                                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                                    // If the custom image fails to load, the whole custom tag is
                                    // hidden; returning false leaves Glide's usual failure
                                    // handling in place.
                                    rlCustom.setVisibility(View.GONE);
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                                    return false;
                                }
                            });
                } else {
                    // With no game name the standard tag is hidden, but the flag below is still
                    // sized and loaded.
                    if (TextUtils.isEmpty(item.getGame_name())) {
                        llTag.setVisibility(View.GONE);
                    } else {
                        tvGameName.setText(item.getGame_name());
                    }
                    colors = new int[]{Color.parseColor("#B3000000"), Color.parseColor("#B3000000")};
                    // Room type 2 picks flag type 4 here; every other room type picks 3.
                    if (item.getRoom_type() == 2) {
                        updateDrawable(4, svgFlag);
                    } else {
                        updateDrawable(3, svgFlag);
                    }
                }
                if (colors.length>0){
                    GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
                    // Radii are pairs in the order top-left, top-right, bottom-right, bottom-left,
                    // giving 4dp corners at top-left and bottom-right and 1dp at the other two.
                    gd.setCornerRadii(new float[]{ScreenUtil.dp2px(4), ScreenUtil.dp2px(4),
                            ScreenUtil.dp2px(1), ScreenUtil.dp2px(1),
                            ScreenUtil.dp2px(4), ScreenUtil.dp2px(4),
                            ScreenUtil.dp2px(1), ScreenUtil.dp2px(1)});
                    llTag.setBackground(gd);
                }
            }
        }
    }

    /**
     * Makes the flag visible at 12dp high with a width per type (1: 16dp, 2: 20dp, 3 and 4: 12dp;
     * other types keep the current width), saves the type as the view tag for
     * onViewAttachedToWindow, then loads the matching asset.
     */
    private void updateDrawable(int type, FixSvgaImageView svgaView) {
        svgaView.setVisibility(View.VISIBLE);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) svgaView.getLayoutParams();
        params.height = ScreenUtil.dp2px(12);
        if (type == 1) {
            params.width = ScreenUtil.dp2px(16);
        }
        if (type == 2) {
            params.width = ScreenUtil.dp2px(20);
        } else if (type == 3 || type == 4) {
            params.width = ScreenUtil.dp2px(12);
        }
        svgaView.setLayoutParams(params);
        svgaView.setTag(type);

        selectSvg(type, svgaView);
    }

    /**
     * Loads one bundled SVGA asset for each type from 1 to 4; any other type loads nothing and
     * leaves the view as it was.
     */
    private void selectSvg(int type, FixSvgaImageView svgaView) {
        if (type == 1) {
            SvgaKit.getInstance().loadAssetSvga("room_cover_relay.svga", svgaView);
        } else if (type == 2) {
            SvgaKit.getInstance().loadAssetSvga("room_cover_pk.svga", svgaView);
        } else if (type == 3) {
            SvgaKit.getInstance().loadAssetSvga("room_cover_voice.svga", svgaView);
        } else if (type == 4) {
            SvgaKit.getInstance().loadAssetSvga("room_cover_game.svga", svgaView);
        }

    }

    @Override
    public void onViewAttachedToWindow(@NonNull BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        FixSvgaImageView svgFlag = holder.getView(R.id.svg_flag);
        LinearLayout llTag = holder.getView(R.id.ll_tag);
        // Restarts the flag animation from the type stored by updateDrawable, only for cards whose
        // standard tag is showing.
        if (llTag != null && llTag.getVisibility()==View.VISIBLE){
            int type = (int) svgFlag.getTag();
            selectSvg(type, svgFlag);
        }

    }

}
