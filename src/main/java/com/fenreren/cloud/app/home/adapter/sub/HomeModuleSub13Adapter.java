/*
 * Binds chat room cards: the anchor cover, user and room names, a hot value, a type row for rooms
 * of type 2 and a red envelope icon. Type 2 rooms show the game name next to an animated flag;
 * other rooms show the chat_friend string instead.
 */
package com.fenreren.cloud.app.home.adapter.sub;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.lornelia.dlbaselib.recyclerview.BaseQuickAdapter;
import com.lornelia.dlbaselib.recyclerview.BaseViewHolder;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.fenreren.cloud.R;
import com.fenreren.cloud.app.home.adapter.HomeModuleAdapterNew;
import com.fenreren.cloud.bean.HomeGameBean;

import java.util.List;

public class HomeModuleSub13Adapter extends BaseQuickAdapter<HomeGameBean, BaseViewHolder> {
    public HomeModuleSub13Adapter(List<HomeGameBean> data) {
        super(R.layout.item_item_home_model_13, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeGameBean item) {
        HomeModuleAdapterNew.dispatchLiveFlag(helper,item);
        // The cover is set only when the anchor has a non-empty cover URL; otherwise the view
        // keeps whatever controller it already had.
        if (item.getRecommended_anchor() != null && !TextUtils.isEmpty(item.getRecommended_anchor().getCover())) {
            SimpleDraweeView simpleDraweeView = helper.getView(R.id.iv_cover);
            DraweeController controller = Fresco.newDraweeControllerBuilder().setUri(item.getRecommended_anchor().getCover()).setAutoPlayAnimations(true).build();
            simpleDraweeView.setController(controller);
        }
        helper.setText(R.id.tv_user_name, item.getRealname());
        helper.setText(R.id.tv_room_info, item.getRoom_name());
        helper.setText(R.id.tv_count, String.valueOf(item.getHotValue()));

        helper.setGone(R.id.ll_type, 2 == item.getRoom_type());
        if (2 == item.getRoom_type()) {
            helper.setText(R.id.tv_room_desc, item.getGame_name());
            ImageView ivRoomFlag = helper.getView(R.id.iv_room_flag);
            // Setting the background resource on each bind gives a fresh drawable, and an
            // AnimationDrawable does not run until start is called; the instanceof check skips
            // start if the resource is not an animation.
            ivRoomFlag.setBackgroundResource(R.drawable.animation_video_room);
            Drawable background = ivRoomFlag.getBackground();
            if (background instanceof AnimationDrawable) {
                ((AnimationDrawable) background).start();
            }
        } else {
            helper.setText(R.id.tv_room_desc, mContext.getString(R.string.chat_friend));
        }

        ImageView ivEnvelopes = helper.getView(R.id.iv_envelope);
        // As in the other live room cards, the picture follows the super flag and visibility
        // follows getHasRedEnvelopes.
        if (item.getHasSuperRedEnvelopes()) {
            ivEnvelopes.setImageResource(R.mipmap.home_gold_envelopes);
        } else {
            ivEnvelopes.setImageResource(R.mipmap.home_img_hongbao2);
        }
        helper.setGone(R.id.iv_envelope, item.getHasRedEnvelopes());
    }
}
