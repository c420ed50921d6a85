/*
 * Binds each GroupInfo member to a row showing a 40dp avatar, the real name and one badge chosen
 * by the constructor flags: an admin tag when isManager is set, otherwise a VIP icon for group
 * type 1 or a fan-level icon and fan name for any other type. A tap on the avatar passes the
 * member's uid to the listener set through setOnUserHeadListener, and is ignored while no listener
 * is set.
 */
package com.lanvivia.voicemodel.ui.activity.chatIm;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.BaseAdapter;
import com.lanvivia.voicemodel.model.GroupInfo;
import com.lanvivia.voicemodel.ui.adapter.ChatRoomAdapter;
import com.lanvivia.voicemodel.utils.FansAnimManager;
import com.lanvivia.voicemodel.utils.GlideUtil;
import com.lanvivia.voicemodel.utils.ScreenUtil;
import com.lanvivia.voicemodel.utils.SystemUtil;

public class ChatUserInfoAdapter extends BaseAdapter<GroupInfo> {
    private OnUserHeadListener listener;
    /**
     * Group type from the constructor; 1 selects the VIP badge branch in convert, every other
     * value selects the fan-level branch.
     */
    private int mGroupType = 1;
    /**
     * When true, convert only toggles the admin tag and never touches the VIP or level views.
     */
    private boolean isManager = false;
    public ChatUserInfoAdapter(int type,boolean isManager) {
        super(R.layout.item_chat_info_view);
        mGroupType = type;
        this.isManager = isManager;
    }

    public void setOnUserHeadListener(OnUserHeadListener listener){
        this.listener=listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, GroupInfo item) {
        super.convert(helper, item);
        final ImageView ivHead = helper.getView(R.id.iv_head);
        TextView tvName = helper.getView(R.id.tv_name);
        ImageView ivVip = helper.getView(R.id.iv_vip);
        TextView tvManager = helper.getView(R.id.tv_manager);
        RelativeLayout rlLevel = helper.getView(R.id.rl_level);
        // The avatar size is reset to 40dp on every bind; the cast requires the avatar's parent in
        // item_chat_info_view to be a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ivHead.getLayoutParams();
        layoutParams.width = ScreenUtil.dp2px(40);
        layoutParams.height = ScreenUtil.dp2px(40);
        ivHead.setLayoutParams(layoutParams);
        ivHead.setOnClickListener(v -> {
            if (listener!=null){
                listener.userItem(item.getUid());
            }
        });
        tvName.setText(item.getRealname());
        GlideUtil.loadImage(mContext, item.getAvatar(), ivHead, null, ScreenUtil.dp2px(48));
        if (isManager){
            if (item.getIsAdmin() == 1){
                tvManager.setVisibility(View.VISIBLE);
            }else {
                tvManager.setVisibility(View.GONE);
            }
        }else {
            // group type 1: chat room, show VIP badge instead of fan level
            if (mGroupType == 1) {
                rlLevel.setVisibility(View.GONE);
                // VIP status is compared as the string "1"; any other value, null included, hides
                // the VIP icon.
                if ("1".equals(item.getVip_status())) {
                    ivVip.setVisibility(View.VISIBLE);
                    if (item.getVip_grade() > 0) {
                        // The grade is treated as 1-based and clamped to the last icon: with three
                        // icons, grade 1 picks index 0 and grade 5 picks min(2, 4) = 2.
                        ivVip.setImageResource(ChatRoomAdapter.vipIcons[Math.min(ChatRoomAdapter.vipIcons.length - 1, item.getVip_grade() - 1)]);
                    }
                } else {
                    ivVip.setVisibility(View.GONE);
                }
            } else {
                if (item.getLevel() > 0) {
                    rlLevel.setVisibility(View.VISIBLE);
                    ivVip.setVisibility(View.GONE);
                    // The raw level is first reduced to a group level by
                    // SystemUtil.getFanGroupLevel, and that result picks the icon.
                    int groupLevel = SystemUtil.getFanGroupLevel(item.getLevel());
                    helper.setImageResource(R.id.iv_level, FansAnimManager.getLevelIcon(groupLevel));
                    helper.setText(R.id.tv_fan_name,item.getFansNike());
                } else {
                    rlLevel.setVisibility(View.GONE);
                }
            }
        }

    }

    public interface OnUserHeadListener{
        void userItem(String uid);
    }

}
