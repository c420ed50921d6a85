/*
 * Binds member rows of a voice room: name, avatar, an invite button, owner or fans-group badges
 * and an avatar frame. The owner id, fans-group name and invite switch are fixed at construction,
 * while the fans-group member count is pushed later through setFansSize and read only on the
 * owner's row. Each row goes through either an owner layout or a member layout. The member branch
 * first resets the shared badge view, so a recycled owner row does not keep its label.
 */
package com.lanvivia.voicemodel.ui.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.App;
import com.lanvivia.voicemodel.base.BaseAdapter;
import com.lanvivia.voicemodel.model.UserBean;
import com.lanvivia.voicemodel.utils.FansAnimManager;
import com.lanvivia.voicemodel.utils.GlideUtil;
import com.lanvivia.voicemodel.utils.LogUtil;
import com.lanvivia.voicemodel.utils.ScreenUtil;
import com.lanvivia.voicemodel.utils.Utils;
import com.lanvivia.voicemodel.utils.ViewUtil;
import com.lanvivia.voicemodel.widget.FixSvgaImageView;

public class VoiceRoomUserAdapter extends BaseAdapter<UserBean> {

    private static final String TAG = "VoiceRoomUserAdapter";

    /**
     * Only affects the invite button; owner and current-user rows never show it, even when this is
     * true.
     */
    boolean showInvite;
    private int mFansSize;
    private String ownerId;
    private String fanName;

    public VoiceRoomUserAdapter(boolean showInvite, String ownerId, String fanName) {
        super(R.layout.item_voice_room_user);
        this.showInvite = showInvite;
        this.ownerId = ownerId;
        this.fanName = fanName;
    }

    /**
     * Stores the count and rebinds only position 0; the count is read in the owner branch of
     * convert, so it shows at once only if the owner's row is at position 0, otherwise on that
     * row's next bind.
     */
    public void setFansSize(int mFansSize) {
        this.mFansSize = mFansSize;
        notifyItemChanged(0);
    }

    @Override
    protected void convert(BaseViewHolder helper, UserBean item) {
        super.convert(helper, item);
        // Ids are compared with TextUtils.equals, so a null user id with a null ownerId also
        // counts as the owner.
        boolean isOwer = TextUtils.equals(item.getUserId(), ownerId);

        View viewDividing = helper.getView(R.id.view_dividing);

        TextView tv_name = helper.getView(R.id.tv_name);
        tv_name.setText(item.getRealName());

        TextView btnInvite = helper.getView(R.id.btn_invite);
        boolean self = TextUtils.equals(App.getUid(), item.getUserId());
        // Example: with showInvite true, another member's row is VISIBLE; the same row for the
        // current user or for the owner is GONE.
        btnInvite.setVisibility(showInvite && !isOwer && !self ? View.VISIBLE : View.GONE);
        helper.addOnClickListener(R.id.btn_invite);

        GlideUtil.loadImage(mContext, item.getAvatar(), (ImageView) helper.getView(R.id.iv_head), null, ScreenUtil.dp2px(40));
        LogUtil.d1(TAG, "iv_head = " + helper.getView(R.id.iv_head));

        LinearLayout ll_fans = helper.getView(R.id.ll_fans);

        TextView tv_fan_group = helper.getView(R.id.tv_fan_group);

        TextView iv_flag = helper.getView(R.id.iv_flag);

        RelativeLayout rl_fans = helper.getView(R.id.rl_fans);
        TextView tv_fan_name = helper.getView(R.id.tv_fan_name);
        ImageView iv_fans_tag = helper.getView(R.id.iv_fans_tag);
        TextView tv_group_number = helper.getView(R.id.tv_group_number);
        TextView tv_group_chat = helper.getView(R.id.tv_group_chat);

        // Child click ids are registered on every row, including views the branches below may
        // hide.
        helper.addOnClickListener(R.id.tv_fan_group);
        helper.addOnClickListener(R.id.iv_head);
        helper.addOnClickListener(R.id.tv_group_chat);
        //房主与普通用户区分显示
        if (isOwer) {
            // tv_fan_group, ll_fans, viewDividing and tv_group_chat switch together: false here,
            // true in the member branch.
            ViewUtil.setGone(false, tv_fan_group, ll_fans, viewDividing,tv_group_chat);
            rl_fans.setVisibility(View.GONE);
            iv_flag.setVisibility(View.VISIBLE);
            iv_flag.setText(Utils.getString(R.string.voice_text_owner_flag));
            helper.setBackgroundRes(R.id.iv_flag, R.drawable.bg_ff5050_r4);
            // Clears any drawables left on the badge from a recycled member row.
            iv_flag.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);

            // Uses the count last given to setFansSize; it is 0 until that method is called.
            tv_group_number.setText(Utils.getString(R.string.voice_fan_group_member_number, mFansSize));
        } else {
            ViewUtil.setGone(true, tv_fan_group, ll_fans, viewDividing,tv_group_chat);

            int level = item.getLevel();
            // Reset before the branch, since a recycled owner row still carries the owner text and
            // red background.
            iv_flag.setText("");
            iv_flag.setBackgroundResource(0);

            // A level of 0 or below takes the plain branch even for a fans-group member, so
            // getLevelIcon is only asked for positive levels.
            if (item.isFansGroup() && level > 0) {
                rl_fans.setVisibility(View.VISIBLE);
                iv_flag.setVisibility(View.GONE);
                iv_fans_tag.setImageResource(FansAnimManager.getLevelIcon(level));

                // Every fans badge shows the one group name passed to the constructor.
                tv_fan_name.setText(fanName);
            } else {
                rl_fans.setVisibility(View.GONE);
                iv_flag.setVisibility(View.VISIBLE);
                // Member without a fans level: the badge stays visible but has no text, background
                // or drawables.
                iv_flag.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
            }
        }
        //用户头像框
        String header_frame = item.getHeader_frame();
        FixSvgaImageView frame = helper.getView(R.id.svg_wear);
        // Passes the header frame, the SVGA view and a 40dp size to Utils.isCheckImgType, as the
        // other adapters do.
        Utils.isCheckImgType(mContext, header_frame, frame, ScreenUtil.dp2px(40));
    }
}
