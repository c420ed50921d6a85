/*
 * Lists SystemMessage items with two row layouts: content_type 2 uses the text layout and every
 * other message uses the graphic layout with an image. After setViewHeader(true), an extra header
 * row sits at position 0 and each message index shifts by one. getItemViewType, onBindViewHolder
 * and getItemCount must therefore all apply that same offset. A message with click_type 0 fires no
 * callback and hides its check-detail area and divider. readMessage marks one message or all
 * messages read and then redraws.
 */
package com.fenreren.cloud.app.messagenew.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lornelia.gamestream.core.utils.OnNoDoubleClickListener;
import com.lanvivia.voicemodel.utils.TimeUtils;
import com.fenreren.cloud.R;
import com.fenreren.cloud.bean.SystemMessage;
import com.fenreren.cloud.util.GlideUtil;

import java.util.ArrayList;
import java.util.List;

public class MessageAdapterNew2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<SystemMessage> messages = new ArrayList<>();
    private OnItemEventListener mListener;
    private final Context mContext;
    /**
     * The flag is only stored and no refresh is requested, so a change appears after the next
     * notify from setData, addData or readMessage.
     */
    private boolean needReverseLayout;

    public MessageAdapterNew2(Context context) {
        this.mContext = context;
    }

    public void setViewHeader(boolean needReverseLayout) {
        this.needReverseLayout = needReverseLayout;
    }

    @Override
    public int getItemViewType(int position) {
        if (needReverseLayout) {
            if (position == 0) {
                return 2;
            } else {
                if (messages.get(position - 1) != null && messages.get(position - 1).getContent_type() == 2) {
                    return 1;
                } else {
                    return 0;
                }
            }
        } else {
            if (messages.get(position) != null && messages.get(position).getContent_type() == 2) {
                return 1;
            } else {
                return 0;
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any type other than 0 or 1 gets the header layout.
        if (viewType == 0) {
            return new MessageGraphicViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_message_graphic, parent, false));
        } else if (viewType == 1) {
            return new MessageTextViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_message_text, parent, false));
        } else {
            return new HeaderViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_message_header, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The header row has no data to bind.
        if (needReverseLayout) {
            if (position == 0) {
                return;
            }
        }
        // Subtracts the header offset so that row 1 reads messages[0] when the header is shown.
        final SystemMessage message = messages.get(needReverseLayout ? position - 1 : position);
        if (message == null) {
            return;
        }

        // The view type is recomputed from the adapter position, so the cast below matches the
        // holder created for this position.
        int itemViewType = getItemViewType(position);
        if (itemViewType == 0) {
            MessageGraphicViewHolder messageGraphicViewHolder = (MessageGraphicViewHolder) holder;
            messageGraphicViewHolder.tvTime.setText(TimeUtils.getFormToString(message.getCreate_at()));
            GlideUtil.load(mContext, messageGraphicViewHolder.ivMessage, message.getImage_url());
            messageGraphicViewHolder.tvTitle.setText(message.getTitle());
            messageGraphicViewHolder.tvMessageInfo.setText(message.getContent());
            messageGraphicViewHolder.llMessage.setOnClickListener(new OnNoDoubleClickListener() {
                @Override
                protected void onNoDoubleClick(View v) {
                    // A click_type of 0 suppresses the callback. The same test hides rlCheckDetail
                    // and viewLine below.
                    if (mListener != null && message.getClick_type() != 0) {
                        mListener.onItemClicked(message);
                    }
                }
            });
            messageGraphicViewHolder.vPoint.setVisibility("0".equals(message.is_read()) ? View.VISIBLE : View.GONE);
            messageGraphicViewHolder.rlCheckDetail.setVisibility(message.getClick_type() == 0 ? View.GONE : View.VISIBLE);
            messageGraphicViewHolder.viewLine.setVisibility(message.getClick_type() == 0 ? View.GONE : View.VISIBLE);
        } else if (itemViewType == 1) {
            MessageTextViewHolder messageTextViewHolder = (MessageTextViewHolder) holder;
            messageTextViewHolder.tvTime.setText(TimeUtils.getFormToString(message.getCreate_at()));
            messageTextViewHolder.tvTitle.setText(message.getTitle());
            messageTextViewHolder.tvMessageInfo.setText(message.getContent());
            messageTextViewHolder.llMessage.setOnClickListener(new OnNoDoubleClickListener() {
                @Override
                protected void onNoDoubleClick(View v) {
                    if (mListener != null && message.getClick_type() != 0) {
                        mListener.onItemClicked(message);
                    }
                }
            });
            // Rows with click_type 0 may show up to 20 lines of content; clickable rows are
            // limited to 3 lines.
            if (message.getClick_type() == 0) {
                messageTextViewHolder.tvMessageInfo.setMaxLines(20);
            } else {
                messageTextViewHolder.tvMessageInfo.setMaxLines(3);
            }
            messageTextViewHolder.vPoint.setVisibility("0".equals(message.is_read()) ? View.VISIBLE : View.GONE);
            messageTextViewHolder.rlCheckDetail.setVisibility(message.getClick_type() == 0 ? View.GONE : View.VISIBLE);
            messageTextViewHolder.viewLine.setVisibility(message.getClick_type() == 0 ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        if (needReverseLayout) {
            // The extra row is the header at position 0.
            return messages.size() + 1;
        } else {
            return messages.size();
        }
    }

    public void setData(List<SystemMessage> messages) {
        // Keeps the caller's list rather than a copy; addData and readMessage act on that list.
        this.messages = messages;
        notifyDataSetChanged();
    }

    public void addData(List<SystemMessage> messages) {
        if (messages == null) {
            return;
        }
        this.messages.addAll(messages);
        notifyDataSetChanged();
    }

    /**
     * When isAllRead is 1, every message is set to "1". Otherwise only messages whose id equals
     * systemMessage's id are changed. With a null systemMessage and isAllRead other than 1,
     * nothing changes, but the list is still redrawn.
     */
    public void readMessage(SystemMessage systemMessage, int isAllRead) {
        for (SystemMessage message : messages) {
            if (isAllRead == 1) {
                message.set_read("1");
            } else {
                if (systemMessage != null && message.getId() == systemMessage.getId()) {
                    message.set_read("1");
                }
            }
        }
        notifyDataSetChanged();
    }

    public List<SystemMessage> getDatas() {
        return messages;
    }

    public void setOnItemEventListener(OnItemEventListener mListener) {
        this.mListener = mListener;
    }

    public interface OnItemEventListener {

        /**
         * 点击跳详情
         */
        void onItemClicked(SystemMessage systemMessage);
    }

    /**
     * Holds the header row, which has no bound fields.
     */
    static class HeaderViewHolder extends RecyclerView.ViewHolder {

        public HeaderViewHolder(View itemView) {
            super(itemView);
        }

    }
}
