/*
 * Holds the views of one text-only system-message row, which has no image. The views are looked up
 * by id once, in the constructor. The fields are public so MessageAdapterNew2 can set them while
 * binding.
 */
package com.fenreren.cloud.app.messagenew.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenreren.cloud.R;

public class MessageTextViewHolder extends RecyclerView.ViewHolder {
    public LinearLayout llMessage;

    public TextView tvTime;

    public TextView tvTitle;

    public TextView tvMessageInfo;

    public RelativeLayout rlCheckDetail;

    public View viewLine;

    public View vPoint;

    public MessageTextViewHolder(View itemView) {
        super(itemView);
        llMessage = itemView.findViewById(R.id.ll_message);
        tvTime = itemView.findViewById(R.id.tv_time);
        tvTitle = itemView.findViewById(R.id.tv_message_title);
        tvMessageInfo = itemView.findViewById(R.id.tv_message_info);
        rlCheckDetail = itemView.findViewById(R.id.rl_check_detail);
        // The divider comes from view_line_second here, whereas the graphic holder uses view_line.
        viewLine = itemView.findViewById(R.id.view_line_second);
        vPoint = itemView.findViewById(R.id.view_point);
    }
}
