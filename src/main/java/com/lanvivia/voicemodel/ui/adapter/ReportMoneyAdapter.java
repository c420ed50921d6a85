/*
 * Renders withdrawal records: the description, the formatted time, the amount with a leading
 * minus, and a coloured status label. Three status strings are recognised: pending, completed and
 * failed. Only failed rows get a warning icon beside the status and a tap handler that opens an
 * explanatory dialog with a single acknowledge button.
 */
package com.lanvivia.voicemodel.ui.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.BaseAdapter;
import com.lanvivia.voicemodel.model.ConvertReportModel;
import com.lanvivia.voicemodel.utils.TimeUtils;
import com.lanvivia.voicemodel.utils.Utils;
import com.lanvivia.voicemodel.widget.dialog.AlertDialog;

/**
 * 提现记录
 */
public class ReportMoneyAdapter extends BaseAdapter<ConvertReportModel> {

    public ReportMoneyAdapter() {
        super(R.layout.item_money_report);
    }

    @Override
    protected void convert(BaseViewHolder helper, ConvertReportModel item) {
        super.convert(helper, item);
        helper.setText(R.id.tv_action, item.getDescription());
        helper.setText(R.id.tv_time, TimeUtils.dateToStampMdHm(item.getCreated_at()));
        // The minus sign is added as text, so an amount of 50 displays as -50.
        helper.setText(R.id.tv_money, "-"+item.getAmount());
        TextView textView = helper.getView(R.id.tv_status);
        // Starts empty, so a status other than the three below shows no text.
        String status = "";
        // The status must not be null, because equals is called on it.
        if(item.getStatus().equals("pending")){
            status = Utils.getString(R.string.voice_text_withdrawing);
            helper.setTextColor(R.id.tv_status, mContext.getResources().getColor(R.color.cl_ff9914));
        }else if(item.getStatus().equals("completed")) {
            status = Utils.getString(R.string.voice_has_complete);
            helper.setTextColor(R.id.tv_status, mContext.getResources().getColor(R.color.cl_99));
        }else if(item.getStatus().equals("failed")){
            status = Utils.getString(R.string.voice_text_withdraw_failure);
            helper.setTextColor(R.id.tv_status, mContext.getResources().getColor(R.color.cl_ff5050));
        }
        helper.setText(R.id.tv_status, status);

        // Rows are recycled, so both branches set the icon and the listener. Otherwise a failed
        // row's icon and tap handler would carry over to a later row.
        if(item.getStatus().equals("failed")){
            textView.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.mipmap.income_icon_fail_prompt), null,
                    null, null);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A fresh dialog is built on each tap. Hiding the left button leaves only the
                    // acknowledge button on the right.
                    AlertDialog alertDialog = new AlertDialog(mContext);
                    alertDialog.setLeftButtonVisibility(false);
                    alertDialog.setContent(Utils.getString(R.string.voice_text_withdraw_failure));

                    alertDialog.setHint(Utils.getString(R.string.voice_text_withdraw_failure_content));
                    alertDialog.setRightButton(Utils.getString(R.string.voice_know));
                    alertDialog.show();
                }
            });
        }else{
            // Clears any failure icon and tap handler that this view held from an earlier failed
            // row.
            textView.setCompoundDrawables(null,null,null,null);
            textView.setOnClickListener(null);
        }
    }
}
