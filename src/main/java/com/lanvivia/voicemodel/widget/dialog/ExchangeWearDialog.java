/*
 * Shows a cancelable dimmed dialog with a text message and two buttons. Cancel only closes it. The
 * bind button formats a URI with a tab index derived from the type given at construction, opens it
 * through ActUtils.startServiceInfoActivity, then closes the dialog.
 */
package com.lanvivia.voicemodel.widget.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.R2;
import com.lanvivia.voicemodel.base.dialog.CommonDimDialog;
import com.lanvivia.voicemodel.utils.ActUtils;

/**
 * des: 兑换佩戴弹窗
 */
public class ExchangeWearDialog extends CommonDimDialog {

    private String content;
    private int mType;

    @BindView(R2.id.tv_exchange_cont)
    TextView tvExchange;

    public ExchangeWearDialog(Context context, String content,int type) {
        super(context);
        this.content = content;
        this.mType = type;
        setContentView(R.layout.dialog_exchange_wear);
    }


    @Override
    protected void initView() {
        super.initView();
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        // initView dereferences tvExchange, so the binding has to be in place before it runs.
        tvExchange.setText(content);
    }

    @OnClick({R2.id.tv_cancel, R2.id.tv_bind})
    public void openClick(View view){
        int id = view.getId();
        if (id == R.id.tv_cancel) {
            dismiss();
        } else if (id == R.id.tv_bind) {
            // The tab index is the type minus two. For example, type 3 formats the URI with
            // tab_position=1.
            mType = mType - 2;
            String openUrl = "beltetra://wear?tab_position=%d";
            String uri = String.format(openUrl, mType);
            ActUtils.startServiceInfoActivity(mContext,uri);
            dismiss();
        }
    }
}
