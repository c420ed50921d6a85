/*
 * Binds manager rows in one of two modes fixed at construction. In VOICE_MANAGER mode, the current
 * user's row gets an owner label and the tv_mine marker. Other rows in that mode show a fan-group
 * icon picked from FansAnimManager.lvSIcons by the user's group level. In any other mode, each row
 * gets a white tag reading super manager or group admin, based on getIs_super.
 */
package com.lanvivia.voicemodel.ui.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.App;
import com.lanvivia.voicemodel.base.BaseAdapter;
import com.lanvivia.voicemodel.model.ManagerModel;
import com.lanvivia.voicemodel.utils.FansAnimManager;
import com.lanvivia.voicemodel.utils.GlideUtil;
import com.lanvivia.voicemodel.utils.ScreenUtil;
import com.lanvivia.voicemodel.utils.Utils;

/**
 * 语音房全部管理展示adapter
 */
public class AllManagerAdapter extends BaseAdapter<ManagerModel> {

    /**
     * Compared against mode in convert; any value other than VOICE_MANAGER takes the chat-manager
     * branch.
     */
    public static final int VOICE_MANAGER = 1;
    public static final int CHAT_MANAGER = 2;
    private int mode;
    private int mUserLevel;

    public AllManagerAdapter(int mode) {
        super(R.layout.item_all_manager);
        this.mode = mode;
    }

    public AllManagerAdapter(int mode, int level) {
        this(mode);
        mUserLevel = level;
    }

    @Override
    protected void convert(BaseViewHolder helper, ManagerModel item) {
        super.convert(helper, item);
        helper.setText(R.id.tv_name, item.getUser().getRealName());
        ImageView headIv = (ImageView) helper.getView(R.id.iv_icon);
        GlideUtil.loadImage(mContext, item.getUser().getAvatar(), headIv, null, ScreenUtil.dp2px(40));
        if (mode == VOICE_MANAGER) {
            helper.setVisible(R.id.iv_fun, true);
            TextView tagTv = helper.getView(R.id.tv_tag);
            ImageView tagIv = helper.getView(R.id.iv_tag);
            TextView nameTv = helper.getView(R.id.tv_fan_name);
            RelativeLayout rlTag = helper.getView(R.id.rl_tag);
            // Compares the row's uid with the logged-in user's id. Both tag views are set on every
            // bind because rows are recycled across users.
            if (item.getUser().getUid().equals(App.getUserBean().getUserId())) {
                tagTv.setText(Utils.getString(R.string.voice_text_owner_flag));
                tagTv.setBackgroundResource(R.drawable.solid_ff9914_r20_line);
                helper.setVisible(R.id.tv_mine, true);
                tagTv.setVisibility(View.VISIBLE);
                rlTag.setVisibility(View.GONE);
            } else {
                // In BaseViewHolder, setGone(id, visible) shows the view when visible is true and
                // hides it when false. So this call hides tv_mine, and setGone(R.id.tv_tag, true)
                // below shows tv_tag.
                helper.setGone(R.id.tv_mine, false);
                tagTv.setVisibility(View.GONE);
                rlTag.setVisibility(View.VISIBLE);
                try {
                    nameTv.setText(Utils.getString(R.string.voice_text_fan_group));
                    // The group level indexes the icon array directly, so level 3 picks
                    // lvSIcons[3]. A null anywhere in the user, fans or group chain, or an
                    // out-of-range level, lands in the catch, which hides the whole fan tag.
                    tagIv.setImageResource(FansAnimManager.lvSIcons[item.getUser().getFans().getGroup().getLevel()]);
                } catch (Exception e) {
                    rlTag.setVisibility(View.GONE);
                }
            }
        } else {
            helper.setGone(R.id.iv_fun, false);
            helper.setGone(R.id.tv_tag, true);
            TextView tagTv = helper.getView(R.id.tv_tag);
            // Only getIs_super() == 1 counts as super manager; every other value is shown as group
            // admin.
            if (item.getIs_super() == 1) {
                tagTv.setText(Utils.getString(R.string.voice_text_super_manager));
                tagTv.setBackgroundResource(R.drawable.solid_3781ff_r2);
            } else {
                tagTv.setText(Utils.getString(R.string.voice_text_group_admin));
                tagTv.setBackgroundResource(R.drawable.solid_30ce89_r2);
            }
            tagTv.setTextColor(Color.WHITE);
        }
    }
}
