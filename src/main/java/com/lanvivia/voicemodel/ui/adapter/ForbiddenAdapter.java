/*
 * Lists the muted members of one group, each with the time the mute expires. When the adapter was
 * built with the admin flag, each row shows a cancel button. The button calls the cancel-mute API
 * for this group and user. On success it removes the row and sends the group no-talk IM for that
 * user; on failure it shows a toast. Without the admin flag the button is hidden.
 */
package com.lanvivia.voicemodel.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.BaseAdapter;
import com.lanvivia.voicemodel.component.CommonSubscriber;
import com.lanvivia.voicemodel.model.ForbiddenModel;
import com.lanvivia.voicemodel.net.HttpRequest;
import com.lanvivia.voicemodel.net.response.DLApiResponse;
import com.lanvivia.voicemodel.utils.GlideUtil;
import com.lanvivia.voicemodel.utils.ImGroupManager;
import com.lanvivia.voicemodel.utils.RxUtil;
import com.lanvivia.voicemodel.utils.ScreenUtil;
import com.lanvivia.voicemodel.utils.TimeUtils;
import com.lanvivia.voicemodel.utils.ToastUtil;
import com.lanvivia.voicemodel.utils.Utils;

public class ForbiddenAdapter extends BaseAdapter<ForbiddenModel> {
    private boolean mIsAdmin;
    private String groupId;
    public ForbiddenAdapter(String groupId, boolean isAdmin) {
        super(R.layout.item_forbidden_room);
        this.groupId = groupId;
        this.mIsAdmin = isAdmin;
    }

    @Override
    protected void convert(BaseViewHolder helper, final ForbiddenModel item) {
        super.convert(helper, item);
        GlideUtil.loadImage(mContext, item.getUser().getAvatar(), helper.<ImageView>getView(R.id.iv_head), null, ScreenUtil.dp2px(30f));
        helper.setText(R.id.tv_name, item.getUser().getRealName());

        // The expiry value is formatted by TimeUtils.longToStamp and inserted into the
        // voice_mute_util string.
        helper.setText(R.id.tv_forbidden_time, Utils.getString(R.string.voice_mute_util,TimeUtils.longToStamp(item.getExpire())));
        TextView tv = helper.getView(R.id.tv_cancel_forbidden);
        if (mIsAdmin) {
            tv.setVisibility(View.VISIBLE);
        } else {
            tv.setVisibility(View.GONE);
        }
        // The listener is attached for every row, but it can only be reached when the button is
        // visible, that is, for admins.
        helper.getView(R.id.tv_cancel_forbidden).setOnClickListener(v-> {
            HttpRequest.instance().getBaseService(0).cancelGroupForbidden(groupId, item.getUser().getUserId())
                    .compose(RxUtil.rxSchedulerHelper())
                    .subscribe(new CommonSubscriber<DLApiResponse<Object>>() {
                        @Override
                        public void onNext(DLApiResponse<Object> response) {
                            // Only response code 100 counts as success. Any other code reaching
                            // onNext shows the failure toast.
                            if (response.getCode() == 100) {
                                // 取消禁言成功
                                // 移除该item
                                remove(mData.indexOf(item));
                                ImGroupManager.INSTANCE().sendNoTalkGroupIm(item.getUser().getUserId(),"", 0, null);
                            } else {
                                ToastUtil.show("取消失败");
                            }
                        }
                    });
        });
    }
}
