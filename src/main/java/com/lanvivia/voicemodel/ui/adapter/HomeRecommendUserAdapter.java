/*
 * Binds one recommended-user row on the home page: the user's name, the reason text and an avatar,
 * then a single follow label whose text, colours, background and selected flag depend on the item.
 * The label's states are checked in a fixed order. A positive live status wins over follow state,
 * follow state wins over the check for the signed-in user's own entry, and any remaining case gets
 * the add-follow style. No click handler is set here, so the label only shows state.
 */
package com.lanvivia.voicemodel.ui.adapter;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.App;
import com.lanvivia.voicemodel.base.BaseAdapter;
import com.lanvivia.voicemodel.model.HomeAttentionModel;
import com.lanvivia.voicemodel.utils.GlideUtil;
import com.lanvivia.voicemodel.utils.ScreenUtil;
import com.lanvivia.voicemodel.utils.Utils;

/**
 * @desc : 首页推荐~
 */
public class HomeRecommendUserAdapter extends BaseAdapter<HomeAttentionModel.HomeAttention> {

    public HomeRecommendUserAdapter() {
        super(R.layout.item_home_recommend_user);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeAttentionModel.HomeAttention item, int position) {
        super.convert(helper, item, position);

        helper.setText(R.id.tv_name, item.getUser().getRealName())
                .setText(R.id.tv_reason, item.getReason());
        GlideUtil.loadImage(mContext, item.getUser().getAvatar(), (ImageView) helper.getView(R.id.iv_head),
                null, ScreenUtil.dp2px(40));

        boolean isFollow = item.isFollow();
        item.getAttention_user();

        // 关注状态
        TextView vMedal = (TextView) helper.getView(R.id.tv_follow);

        // A live status above zero means the user is in a room. The value 1 shows the living text,
        // and any other positive value, such as 2, shows the on-mic text. This branch runs before
        // the follow check, so a followed user who is live still shows the live label.
        if (item.getLive_status() > 0) {
            vMedal.setBackgroundResource(R.drawable.tab_follow);
            if (item.getLive_status() == 1) {
                vMedal.setText(Utils.getString(R.string.voice_text_living));
            } else {
                vMedal.setText(Utils.getString(R.string.voice_text_on_mic));
            }
            vMedal.setTextColor(0xffffffff);
        } else  if (isFollow) {
            vMedal.setSelected(false);
            vMedal.setText(Utils.getString(R.string.voice_text_has_follow));
            vMedal.setBackgroundResource(R.drawable.stroke_e3e3e3_w1_r22);
            vMedal.setTextColor(Utils.getColor(R.color.cl_e3));
        } else if (TextUtils.equals(item.getUser().getUid(), App.getUid())) {
            vMedal.setSelected(false);
            vMedal.setText(Utils.getString(R.string.voice_text_recommend_myself));
            vMedal.setBackgroundResource(R.drawable.stroke_e3e3e3_w1_r22);
            vMedal.setTextColor(Utils.getColor(R.color.cl_e3));
        } else {
            // The selected flag is true only in this add-follow state; the followed and self
            // branches set it to false.
            vMedal.setText(Utils.getString(R.string.voice_text_add_follow));
            vMedal.setSelected(true);
            vMedal.setBackgroundResource(R.drawable.shape_stroke_3781ff_w1_r20);
            vMedal.setTextColor(Utils.getColor(R.color.cl_3781FF));
        }
    }
}
