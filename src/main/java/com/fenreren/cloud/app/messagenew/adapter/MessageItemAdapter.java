/*
 * Renders ConversationModel rows with an avatar, name, last message, @ marker, unread badge and
 * time. Positions 0 and 1 are fixed entries with built-in icons and no long-click. Later rows are
 * chats: when one lacks an avatar or title, getInfo fetches it from the server. On success it
 * patches the matching row and updates ImGroupManager; on error it removes the row and the
 * conversation. The unread badge gets its background from the count and notificationStatus, and
 * its size from the number of digits.
 */
package com.fenreren.cloud.app.messagenew.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvivia.voicemodel.base.BaseAdapter;
import com.lanvivia.voicemodel.component.CommonSubscriber;
import com.lanvivia.voicemodel.model.ChatInfoModel;
import com.lanvivia.voicemodel.model.ConversationModel;
import com.lanvivia.voicemodel.net.HttpRequest;
import com.lanvivia.voicemodel.net.response.DLApiResponse;
import com.lanvivia.voicemodel.utils.GlideUtil;
import com.lanvivia.voicemodel.utils.ImGroupManager;
import com.lanvivia.voicemodel.utils.RxUtil;
import com.lanvivia.voicemodel.utils.ScreenUtil;
import com.lanvivia.voicemodel.utils.StringUtil;
import com.lanvivia.voicemodel.utils.TimeUtils;
import com.fenreren.cloud.R;

public class MessageItemAdapter extends BaseAdapter<ConversationModel> {
    public MessageItemAdapter() {
        super(R.layout.item_message);
    }

    @Override
    protected void convert(BaseViewHolder helper, ConversationModel item, int position) {
        super.convert(helper, item, position);
        RelativeLayout rlLayout = helper.getView(R.id.rl_layout);
        ImageView ivChatCover = helper.getView(R.id.iv_chat_cover);
        TextView tvChatName = helper.getView(R.id.tv_chat_name);
        TextView tvChatContent = helper.getView(R.id.tv_chat_content);
        TextView tvIsAt = helper.getView(R.id.tv_isAt);
        TextView tvUnreadCount = helper.getView(R.id.tv_unread_count);
        TextView tvTime = helper.getView(R.id.tv_time);

        // Forces the avatar to a 40dp square. The cast requires the avatar's parent to be a
        // RelativeLayout.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ivChatCover.getLayoutParams();
        params.height = ScreenUtil.dp2px(40);
        params.width = ScreenUtil.dp2px(40);
        ivChatCover.setLayoutParams(params);

        // Registers rl_layout so that taps reach the adapter's item-child click listener.
        helper.addOnClickListener(R.id.rl_layout);

        // Hidden by default because holders are recycled; only non-type-3 chats with isAtType show
        // it.
        tvIsAt.setVisibility(View.GONE);
        // The first two positions use fixed mipmap icons and show the model's title and content as
        // given.
        if (position < 2) {
            if (position == 0) {
                GlideUtil.loadImage(mContext, R.mipmap.ic_system_beltetra, ivChatCover, null, ScreenUtil.dp2px(40));
            } else {
                GlideUtil.loadImage(mContext, R.mipmap.ic_activity, ivChatCover, null, ScreenUtil.dp2px(40));
            }
            tvChatName.setText(item.getGroupTitle());
            tvChatContent.setText(item.getContent());
        } else {
            // Long-press is registered only for chat rows, so the two fixed rows cannot be
            // long-pressed.
            helper.addOnLongClickListener(R.id.rl_layout);
            // If either field is empty, the avatar and name are left unset on this bind and a
            // request is started. Each bind of such a row starts another request until both fields
            // are filled.
            if (StringUtil.isEmpty(item.getPortraitUrl()) || StringUtil.isEmpty(item.getGroupTitle())) {
                getInfo(item.getTargetId(), item.getConversationType(), position);
            } else {
                GlideUtil.loadImage(mContext, item.getPortraitUrl(), ivChatCover, null, ScreenUtil.dp2px(40));
                tvChatName.setText(item.getGroupTitle());
            }
            // Type 3 shows the content alone. Other types prefix the sender's name and a
            // full-width colon.
            if (item.getConversationType() == 3) {
                tvChatContent.setText( item.getContent());
            } else {
                if (item.isAtType()) {
                    tvIsAt.setVisibility(View.VISIBLE);
                }
                tvChatContent.setText(item.getSenderUserName() + "：" + item.getContent());
            }
        }
        // A zero or negative sent time leaves tvTime unchanged.
        if (item.getSentTime() > 0) {
            tvTime.setText(TimeUtils.getFormToString(item.getSentTime()));
        }

        int unreadMessageCount = item.getUnreadMessageCount();
        // For example, 5 unread gives the small badge showing "5". 42 gives the larger badge
        // showing "42". 150 gives the larger badge showing "99+". notificationStatus 1 switches
        // either badge to its grey variant.
        if (unreadMessageCount > 0) {
            tvUnreadCount.setVisibility(View.VISIBLE);
            if (unreadMessageCount > 9) {
                setBadgeGreater(item.getNotificationStatus(), tvUnreadCount);
            } else {
                setBadge(item.getNotificationStatus(), tvUnreadCount);
            }

            if (unreadMessageCount > 99) {
                tvUnreadCount.setText("99+");
            } else {
                tvUnreadCount.setText("" + unreadMessageCount);
            }

        } else {
            tvUnreadCount.setVisibility(View.INVISIBLE);
        }
        // The size is set even when the badge is invisible, and INVISIBLE still takes up layout
        // space. The width is 16dp below 10, 20dp below 100 and 26dp otherwise, with a height of
        // 16dp. The cast requires a LinearLayout parent.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tvUnreadCount.getLayoutParams();
        if (unreadMessageCount < 10) {
            layoutParams.width = ScreenUtil.dp2px(16);
            layoutParams.height = ScreenUtil.dp2px(16);
        } else if (unreadMessageCount < 100) {
            layoutParams.width = ScreenUtil.dp2px(20);
            layoutParams.height = ScreenUtil.dp2px(16);
        } else {
            layoutParams.width = ScreenUtil.dp2px(26);
            layoutParams.height = ScreenUtil.dp2px(16);
        }
        tvUnreadCount.setLayoutParams(layoutParams);
    }

    /**
     * Chooses the badge background for counts of 10 or more: grey when notificationStatus is 1,
     * normal otherwise.
     */
    private void setBadgeGreater(int notificationStatus, TextView tvUnreadCount) {
        if (notificationStatus == 1) {
            tvUnreadCount.setBackgroundResource(R.drawable.shape_msg_badge_grey_r8);
        } else {
            tvUnreadCount.setBackgroundResource(R.drawable.shape_msg_badge_r8);
        }
    }

    /**
     * Chooses the badge background for counts from 1 to 9: grey when notificationStatus is 1,
     * normal otherwise.
     */
    private void setBadge(int notificationStatus, TextView tvUnreadCount) {
        if (notificationStatus == 1) {
            tvUnreadCount.setBackgroundResource(R.drawable.shape_msg_badge_grey);
        } else {
            tvUnreadCount.setBackgroundResource(R.drawable.shape_msg_badge);
        }
    }

    /**
     * Asks base service 0 for the conversation's details. position is used only by the error path
     * below.
     */
    private void getInfo(String targetId, int conversationType, int position) {
        HttpRequest.instance().getBaseService(0).getConversation(targetId, conversationType)
                .compose(RxUtil.rxSchedulerHelper())
                .subscribe(new CommonSubscriber<DLApiResponse<ChatInfoModel>>() {
                    @Override
                    public void onNext(DLApiResponse<ChatInfoModel> response) {
                        // Only code 100 with a non-null temp updates anything. Other responses
                        // leave the row unfilled, so its next bind requests again.
                        if (response.getCode() == 100) {
                            ChatInfoModel temp = response.getTemp();
                            if (temp != null) {
                                String groupCode = temp.getGroupCode();
                                // Finds the row by matching targetId to groupCode rather than by
                                // the captured position, skips rows with an empty id and stops at
                                // the first match.
                                for (int i = 0; i < getData().size(); i++) {
                                    String targetId = getData().get(i).getTargetId();
                                    if (StringUtil.isEmpty(targetId)) {
                                        continue;
                                    }
                                    if (targetId.equals(groupCode)) {
                                        int groupType = temp.getGroupType();
                                        getData().get(i).setGroupTitle(temp.getGroupName());
                                        getData().get(i).setPortraitUrl(temp.getGroupAvatar());
                                        getData().get(i).setConversationType(groupType);
                                        String conversationName = "";
                                        // The IM name gets ":official" for type 1 and ":fans" for
                                        // type 2, is the plain group name for type 3, and is an
                                        // empty string for any other type.
                                        if (groupType == 1) {
                                            conversationName = temp.getGroupName() + ":official";
                                        } else if (groupType == 2) {
                                            conversationName = temp.getGroupName() + ":fans";
                                        } else if (groupType == 3) {
                                            conversationName = temp.getGroupName();
                                        }
                                        // Rebinds the patched row; its fields are now filled, so
                                        // the bind draws them instead of requesting again.
                                        notifyItemChanged(i);
                                        ImGroupManager.INSTANCE().updateConversationInfo(groupType, temp.getGroupCode(), conversationName, temp.getGroupAvatar());
                                        break;
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        // Removes the row at the position captured when the request was made, then
                        // drops the conversation from ImGroupManager.
                        remove(position);
                        ImGroupManager.INSTANCE().removeConversation(conversationType, targetId);
                    }
                });
    }
}
