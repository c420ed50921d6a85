/*
 * Shows suggested users when a follow list is empty, with avatar, name, reason and a follow
 * button. The button's look comes from the item's follow flag. Tapping an unfollowed row calls the
 * attention endpoint with the user id, and on success it sets the flag and rebinds the row, which
 * switches the button to its followed style.
 */
package com.lanvivia.voicemodel.ui.adapter;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.BaseAdapter;
import com.lanvivia.voicemodel.component.CommonSubscriber;
import com.lanvivia.voicemodel.model.FollowModel2;
import com.lanvivia.voicemodel.net.HttpRequest;
import com.lanvivia.voicemodel.net.response.DLApiResponse;
import com.lanvivia.voicemodel.utils.GlideUtil;
import com.lanvivia.voicemodel.utils.RxUtil;
import com.lanvivia.voicemodel.utils.ScreenUtil;
import com.lanvivia.voicemodel.utils.ToastUtil;
import com.lanvivia.voicemodel.utils.Utils;

public class EmptyDataAdapter extends BaseAdapter<FollowModel2.DataBean> {

    public EmptyDataAdapter() {
        super(R.layout.item_follow_empty);
    }

    @Override
    protected void convert(BaseViewHolder helper, FollowModel2.DataBean item, int position) {
        super.convert(helper, item, position);
        ImageView headImage = helper.getView(R.id.iv_icon);
        TextView followTv = helper.getView(R.id.tv_follow);
        // Assumes getUser() is non-null; the same is true for the name on the next lines.
        GlideUtil.loadImage(mContext, item.getUser().getAvatar(), headImage,
                null, ScreenUtil.dp2px(40));
        helper.setText(R.id.tv_name, item.getUser().getRealname());
        helper.setText(R.id.tv_tag, item.getReason());
        if (item.isFollow()) {
            followTv.setBackgroundResource(R.drawable.solid_f4f6f8_r20);
            // Clears the follow icon that the unfollowed branch adds, since recycled views keep
            // their compound drawables.
            followTv.setCompoundDrawables(null, null, null, null);
            followTv.setTextColor(mContext.getResources().getColor(R.color.cl_99));
            followTv.setText(Utils.getString(R.string.voice_text_has_follow));
        } else {
            followTv.setBackgroundResource(R.drawable.solid_3781ff_r20);
            Drawable drawable = mContext.getResources().getDrawable(R.mipmap.friend_fans_icon_follow);
            // The intrinsic-bounds variant sizes the icon itself; plain setCompoundDrawables would
            // draw nothing for a drawable with empty bounds.
            followTv.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            followTv.setTextColor(mContext.getResources().getColor(R.color.cl_ff));
            followTv.setText(Utils.getString(R.string.voice_text_follow));
        }
        followTv.setOnClickListener(v -> {
            // Tapping a row that is already followed does nothing.
            if (!item.isFollow()) {
                HttpRequest.instance()
                        .getBaseService(0)
                        .attention(String.valueOf(item.getUser_id()))
                        .compose(RxUtil.rxSchedulerHelper())
                        .subscribe(new CommonSubscriber<DLApiResponse<Object>>() {
                            @Override
                            public void onNext(DLApiResponse<Object> response) {
                                try {
                                    // Code 100 is taken as success. Any other code shows the
                                    // server message as a toast.
                                    if (response.getCode() == 100) {
                                        ToastUtil.show(R.string.voice_text_follow_success);
                                        item.setFollow(true);
                                        // The position is the one captured at bind time; the
                                        // rebind runs the followed branch above.
                                        notifyItemChanged(position);
                                    } else {
                                        ToastUtil.show(response.getMessage());
                                    }
                                } catch (Exception ignored) {
                                }
                            }
                        });
            }
        });
    }
}
