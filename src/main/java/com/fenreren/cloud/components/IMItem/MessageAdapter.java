/*
 * Shows a list of live chat messages in a RecyclerView, one TextView per item, built in code.
 * LiveMessageConvert.convert produces each item's styled text every time the item is bound. The
 * adapter keeps the caller's list by reference, and setNewData only swaps that reference, so a
 * notify call is needed afterwards for the view to refresh.
 */
package com.fenreren.cloud.components.IMItem;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lornelia.gamestream.core.widget.broadcastfloatwindow.DlLiveChatControlView;
import com.lanvivia.voicemodel.utils.ScreenUtil;

import java.util.List;

/**
 * @name MessageAdapter
 * @descrip 直播消息Recycle Adapter
 */
public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.MessageHolder> {

    private List<DlLiveChatControlView.Message> mMessages;
    private final Context mContext;

    public MessageAdapter(Context context, List<DlLiveChatControlView.Message> messages) {
        mContext = context;
        mMessages = messages;
    }

    public void setNewData(List<DlLiveChatControlView.Message> list) {
        mMessages = list;
    }

    @Override
    public MessageHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        TextView item = initItemView();
        return new MessageHolder(item);
    }

    @Override
    public void onBindViewHolder(MessageHolder messageHolder, int i) {
        // Always true for holders from onCreateViewHolder; conversion runs on every bind, so spans
        // are rebuilt whenever a row scrolls back into view.
        if (messageHolder.itemView instanceof TextView) {
            CharSequence convert = LiveMessageConvert.convert(mContext, mMessages.get(i));
            ((TextView) messageHolder.itemView).setText(convert);
        }
    }

    @Override
    public int getItemCount() {
        return mMessages.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the default type, so all rows share the one TextView layout.
        return super.getItemViewType(position);
    }

    static class MessageHolder extends RecyclerView.ViewHolder {
        public MessageHolder(TextView itemView) {
            super(itemView);
        }
    }

    private TextView initItemView() {
        TextView view = new TextView(mContext);
        view.setTextSize(10);
        view.setLineSpacing(ScreenUtil.dp2px(2), 1);
        // Converts dp to pixels with rounding: at density 1.5, 8 dp gives (int) 12.5 = 12 px and 6
        // dp gives 9 px; the bottom padding stays 0.
        int padding =(int) (8 * mContext.getResources().getDisplayMetrics().density + 0.5f);
        view.setPadding(padding, (int) (6 * mContext.getResources().getDisplayMetrics().density + 0.5f), padding, 0);
        view.setTextColor(Color.parseColor("#B0CBDC"));
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        int margin = (int) (4 * mContext.getResources().getDisplayMetrics().density + 0.5f);
        params.topMargin = margin;
        view.setLayoutParams(params);
        return view;

    }
}
