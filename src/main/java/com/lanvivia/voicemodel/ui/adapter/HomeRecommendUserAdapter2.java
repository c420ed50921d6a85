/*
 * Binds recommended-user rows with the same label rules as the home list, using a different item
 * layout and a fixed 40 by 40 avatar with a default image. It also puts a click handler on the
 * follow label. For a live user the click opens their room. For an unfollowed user other than the
 * signed-in one, it sends a follow request. On success it sets the item's follow flag and rebinds
 * that row, so convert runs again and the label switches to the followed style. Clicks on a
 * followed user or on one's own entry do nothing.
 */
package com.lanvivia.voicemodel.ui.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.App;
import com.lanvivia.voicemodel.base.BaseAdapter;
import com.lanvivia.voicemodel.component.CommonSubscriber;
import com.lanvivia.voicemodel.model.HomeAttentionModel;
import com.lanvivia.voicemodel.net.HttpRequest;
import com.lanvivia.voicemodel.net.response.DLApiResponse;
import com.lanvivia.voicemodel.utils.GlideUtil;
import com.lanvivia.voicemodel.utils.RoomUtil;
import com.lanvivia.voicemodel.utils.RxUtil;
import com.lanvivia.voicemodel.utils.ToastUtil;
import com.lanvivia.voicemodel.utils.Utils;

/**
 * @desc : 首页推荐~
 */
public class HomeRecommendUserAdapter2 extends BaseAdapter<HomeAttentionModel.HomeAttention> {

    public HomeRecommendUserAdapter2() {
        super(R.layout.item_search_recommend_user);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeAttentionModel.HomeAttention item, int position) {
        super.convert(helper, item, position);

        helper.setText(R.id.tv_name, item.getUser().getRealName())
                .setText(R.id.tv_reason, item.getReason());
        GlideUtil.loadImage(mContext, item.getUser().getAvatar(), (ImageView) helper.getView(R.id.iv_head),
                null, 40, 40, R.mipmap.voice_default_3);

        // This value is captured once per bind, and the click lambda reads this copy. The row is
        // rebound after a successful follow, which gives the listener the new state.
        boolean isFollow = item.isFollow();

        // 关注状态
        TextView vMedal = (TextView) helper.getView(R.id.tv_follow);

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
            vMedal.setText(Utils.getString(R.string.voice_text_add_follow));
            vMedal.setSelected(true);
            vMedal.setBackgroundResource(R.drawable.shape_stroke_3781ff_w1_r20);
            vMedal.setTextColor(Utils.getColor(R.color.cl_3781FF));
        }


        // The listener is set again on every bind, so it closes over the item now shown and not
        // the one a recycled view held before.
        vMedal.setOnClickListener(v->{
            // This mirrors the label: any positive status enters the room, but only when the
            // context is an Activity. Otherwise the click returns without doing anything.
            if (item.getLive_status() > 0) {
                if(mContext instanceof Activity){
                    RoomUtil.enterRoomWithScheme(item.getRoom_id(), (Activity) mContext);
                }
                return;
            }
            String uid = item.getUser().getUid();
            // This is the same test the label uses for its add-follow state, so a request is sent
            // only when that label is showing.
            if (!isFollow && !TextUtils.equals(uid, App.getUid())) {
                HttpRequest.instance().getBaseService(0).attention(uid)
                        .compose(RxUtil.rxSchedulerHelper())
                        .subscribe(new CommonSubscriber<DLApiResponse<Object>>() {
                            @Override
                            public void onNext(DLApiResponse<Object> response) {
                                // Code 100 counts as success. Any other code shows the server's
                                // message as a toast and leaves the item as it was.
                                if (response.getCode() == 100) {
                                    ToastUtil.show(R.string.voice_text_follow_success);
                                    item.setFollow(true);
                                    // The position is looked up when the response arrives, so the
                                    // right row is found even if items moved in the meantime. A
                                    // result of -1 means the item is gone, and nothing is
                                    // refreshed. Header views are counted in adapter positions, so
                                    // item index 3 with one header is adapter row 4.
                                    int index = getData().indexOf(item);
                                    if (index >= 0) {
                                        notifyItemChanged(index + getHeaderLayoutCount());
                                    }
                                } else {
                                    ToastUtil.show(response.getMessage());
                                }
                            }
                        });
            }
        });
    }
}
