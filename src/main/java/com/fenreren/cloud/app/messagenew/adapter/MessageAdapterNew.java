/*
 * Shows MessageData.Message items in a RecyclerView. Each row has a title, content, icon, unread
 * badge, pin icon and a relative send time. The caller fills the list with setData or addData and
 * registers an OnItemEventListener. Tapping a row hides its unread badge before notifying the
 * listener. The delete button removes the item, redraws the whole adapter and then reports the
 * deletion. getTime turns the ctime seconds into a clock time, a "days ago" text or a year-month
 * date.
 */
package com.fenreren.cloud.app.messagenew.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evvovia.base.components.AppInfo;
import com.lornelia.gamestream.core.utils.OnNoDoubleClickListener;
import com.fenreren.cloud.R;
import com.fenreren.cloud.bean.MessageData;
import com.fenreren.cloud.util.GlideUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class MessageAdapterNew extends RecyclerView.Adapter<MessageAdapterNew.MessageViewHolder> {
    /**
     * setData replaces this list with the caller's list itself rather than a copy. After that,
     * addData and deletes change the caller's list.
     */
    private List<MessageData.Message> datas = new ArrayList<>();
    private OnItemEventListener mListener;
    /**
     * The pattern is built from the localized year and month strings when the class is
     * initialized, so AppInfo's context must be available before this class is first used.
     * SimpleDateFormat is not thread-safe, which is why getTime formats under a lock on each
     * formatter.
     */
    private static final SimpleDateFormat SDF_YM = new SimpleDateFormat("yy" + AppInfo.getContext().getString(R.string.year) + "MM" + AppInfo.getContext().getString(R.string.month));
    private static final SimpleDateFormat SDF_HM = new SimpleDateFormat("HH:mm");
    private final Context mContext;

    public MessageAdapterNew(Context context) {
        this.mContext = context;
    }

    @Override
    public MessageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MessageViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_message_new, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MessageViewHolder holder, int position) {
        final MessageData.Message message = datas.get(position);
        holder.tvTitle.setText(message.getMsg_title());
        holder.tvContent.setText(message.getMsg_content());
        GlideUtil.load(mContext, holder.imgIcon, message.getImage_url());
        // An unread first row uses its own tvNewFirst badge, other unread rows use tvNew, and read
        // rows hide both. Both views are set in every branch because holders are recycled.
        if (position == 0 && "0".equals(message.getIs_read())) {
            holder.tvNew.setVisibility(View.GONE);
            holder.tvNewFirst.setVisibility(View.VISIBLE);
        } else if ("0".equals(message.getIs_read())) {
            holder.tvNew.setVisibility(View.VISIBLE);
            holder.tvNewFirst.setVisibility(View.GONE);
        } else {
            holder.tvNew.setVisibility(View.GONE);
            holder.tvNewFirst.setVisibility(View.GONE);
        }

        if ("1".equals(message.getIs_top())){
            holder.imgStickyTop.setVisibility(View.VISIBLE);
        }else {
            holder.imgStickyTop.setVisibility(View.GONE);
        }

        // isDigitsOnly rejects signs and other characters, so only an unsigned digit string is
        // parsed, as seconds. Anything else clears the time text.
        if (!TextUtils.isEmpty(message.getCtime()) && TextUtils.isDigitsOnly(message.getCtime())) {
            holder.tvTime.setText(getTime(Long.parseLong(message.getCtime())));
        } else {
            holder.tvTime.setText("");
        }
        // The listener captures the message and position at bind time. The notifyDataSetChanged
        // call after a delete rebinds the rows, so the captured positions are refreshed.
        holder.flMsgLayout.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Only the views are hidden here; is_read on the message stays "0". The badge
                // comes back on the next bind unless the listener updates the data.
                if ("0".equals(message.getIs_read())){
                    holder.tvNewFirst.setVisibility(View.GONE);
                    holder.tvNew.setVisibility(View.GONE);
                }
                if (mListener != null) {
                    mListener.onItemClicked(message, position);
                }
            }
        });

        holder.btnDel.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                //移除
                datas.remove(message);
                notifyDataSetChanged();
                if (mListener != null) {
                    mListener.onItemDel(message, position);
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        return datas.size();
    }

    public void setData(List<MessageData.Message> data) {
        this.datas = data;
        notifyDataSetChanged();
    }

    public void addData(List<MessageData.Message> data) {
        // A null list is ignored. Otherwise the items are appended to whichever list setData
        // installed.
        if (data==null)return;
        datas.addAll(data);
        notifyDataSetChanged();
    }


    public List<MessageData.Message> getDatas() {
        return datas;
    }

    public void setOnItemEventListener(OnItemEventListener mListener) {
        this.mListener = mListener;
    }


    /**
     * Looks up each row view by id once, when the holder is created, so binding needs no further
     * searches.
     */
    static class MessageViewHolder extends RecyclerView.ViewHolder {
        ImageView imgIcon;
        TextView tvTitle;
        TextView tvContent;
        TextView tvNew;
        TextView tvNewFirst;
        Button btnDel;
        TextView tvTime;
        FrameLayout flMsgLayout;
        ImageView imgStickyTop;

        public MessageViewHolder(@NonNull View itemView) {
            super(itemView);
            imgIcon = itemView.findViewById(R.id.img_msg_icon);
            imgStickyTop = itemView.findViewById(R.id.img_sticky_top);
            tvNewFirst = itemView.findViewById(R.id.tv_msg_new_first);
            tvNew = itemView.findViewById(R.id.tv_msg_new);
            tvTitle = itemView.findViewById(R.id.tv_msg_title);
            tvTime = itemView.findViewById(R.id.tv_msg_time);
            tvContent = itemView.findViewById(R.id.tv_msg_content);
            btnDel = itemView.findViewById(R.id.btn_msg_del);
            flMsgLayout = itemView.findViewById(R.id.fl_msg_layout);
        }
    }

    public interface OnItemEventListener {
        void onItemClicked(MessageData.Message message, int position);

        void onItemDel(MessageData.Message message, int position);
    }

    /**
     * v is in seconds and is multiplied by 1000 to give milliseconds. days counts whole 24-hour
     * periods and truncates. For example, a message sent 30 hours ago gives 1 and the days_ago
     * text, one sent 10 hours ago gives 0 and an HH:mm time, and one sent 40 days ago gives a
     * year-month date. A send time more than a day ahead gives a negative count, which also takes
     * the days_ago branch.
     */
    private String getTime(long v) {
        long curTime = System.currentTimeMillis();
        long sendTime = v * 1000;
        // 1000*60*60*24 is 86,400,000 and fits in an int. The difference stays a long until the
        // quotient is cast.
        int days = (int) ((curTime - sendTime) / (1000 * 60 * 60 * 24));
        if (days == 0) {
            synchronized (SDF_HM) {
                return SDF_HM.format(sendTime);
            }
        } else if (days <= 31) {
            // days is passed as a String, so the days_ago resource needs a placeholder that
            // accepts a string, such as %s.
            return String.format(mContext.getString(R.string.days_ago), days + "");
        } else {
            synchronized (SDF_YM) {
                return SDF_YM.format(sendTime);
            }
        }
    }
}
