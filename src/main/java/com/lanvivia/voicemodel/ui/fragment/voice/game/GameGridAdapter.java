/*
 * Fills grid cells with room cards built from EntertainModel.Room items and spaces them out.
 * convert binds data only for view type 0. setData fills in the cover, names, hot value, lock icon
 * and owner, and for relay rooms it adds a gradient tag with an SVGA flag.
 * onAttachedToRecyclerView adds the cell spacing. onViewAttachedToWindow reloads the flag
 * animation when a card whose tag is visible comes back on screen.
 */
package com.lanvivia.voicemodel.ui.fragment.voice.game;

import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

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

public class GameGridAdapter extends BaseAdapter<EntertainModel.Room> {

    public GameGridAdapter() {
        super(R.layout.item_game_grild);
    }

    @Override
    protected void convert(BaseViewHolder holder, EntertainModel.Room item, int position) {
        super.convert(holder, item, position);
        // Other view types get only the base binding from super.convert.
        if (item instanceof EntertainModel.Room && holder.getItemViewType() == 0) {
            setData(holder, item, position);
        }
    }

    private void setData(BaseViewHolder helper, EntertainModel.Room room, int position) {
        RoundImageView ivRoomCover = helper.getView(R.id.iv_room_cover);
        TextView tvRoomName = helper.getView(R.id.tv_room_name);
        TextView tvGameType = helper.getView(R.id.tv_game_type);
        TextView tv_game_name = helper.getView(R.id.tv_game_name);
        FixSvgaImageView svgFlag = helper.getView(R.id.svg_flag);
        LinearLayout llTag = helper.getView(R.id.ll_tag);
        TextView tvHot = helper.getView(R.id.tv_hot);
        ImageView ivEnvelope = helper.getView(R.id.iv_envelope);
        TextView tv_owner_name = helper.getView(R.id.tv_owner_name);

        //超级红包
        ViewUtil.isSuperEnvelope(room.getIs_redEnvelop(), ivEnvelope);

        GlideUtil.loadImage(mContext, room.getLogo(), ivRoomCover);
        tvRoomName.setText(room.getRoom_name());
        tvGameType.setText(room.getGame_name());
        // Joining it with an empty string turns the hot value into text for setText.
        tvHot.setText("" + room.getHotValue());
        // TextUtils.isEmpty is true for both null and empty, so in either case the lock icon is
        // hidden.
        ViewUtil.setGone(TextUtils.isEmpty(room.getPassword()), helper.getView(R.id.iv_pwd_lock));
        if (room.getUser() != null && !TextUtils.isEmpty(room.getUser().getRealName())) {
            tv_owner_name.setText(room.getUser().getRealName());
        } else {
            tv_owner_name.setText("");
        }
        // The tag appears only when room_type and room_sub_type are both 2. The else branch hides
        // it, which also clears a tag left over on a reused holder.
        if (room.getRoom_type() == 2 && room.getRoom_sub_type() == 2) {
            int color3 = Color.parseColor("#36E699");
            int color4 = Color.parseColor("#00BD9D");
            int[] colors = {color3, color4};
            tv_game_name.setText(Utils.getString(R.string.voice_relay_state_success));
            SvgaKit.getInstance().loadAssetSvga("room_cover_relay.svga", svgFlag);
            //动态部分设置参数
            GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
            // The radii come in x,y pairs in the order top-left, top-right, bottom-right,
            // bottom-left. That gives 4dp at top-left and bottom-right and 1dp at the other two
            // corners.
            drawable.setCornerRadii(new float[]{ScreenUtil.dp2px(4), ScreenUtil.dp2px(4), ScreenUtil.dp2px(1), ScreenUtil.dp2px(1), ScreenUtil.dp2px(4), ScreenUtil.dp2px(4), ScreenUtil.dp2px(1), ScreenUtil.dp2px(1)});
            llTag.setBackground(drawable);
            llTag.setVisibility(View.VISIBLE);
        } else {
            llTag.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Each cell gets an 8dp top gap. Cells at even layout positions also get an 8dp right gap:
        // positions 0 and 2 have it, 1 and 3 don't, which separates left and right cells when rows
        // hold two.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.top = ScreenUtil.dp2px(8);
                int position = parent.getChildLayoutPosition(view);
                if (position % 2 == 0) {
                    outRect.right = ScreenUtil.dp2px(8);
                }
            }
        });
    }

    @Override
    public void onViewAttachedToWindow(BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        FixSvgaImageView svgFlag = holder.getView(R.id.svg_flag);
        LinearLayout llTag = holder.getView(R.id.ll_tag);
        // setData leaves ll_tag visible only for relay rooms, so its visibility decides whether
        // the flag animation restarts. The null check covers layouts that have no ll_tag.
        if (llTag != null && llTag.getVisibility() == View.VISIBLE) {
            SvgaKit.getInstance().loadAssetSvga("room_cover_relay.svga", svgFlag);
        }
    }
}
