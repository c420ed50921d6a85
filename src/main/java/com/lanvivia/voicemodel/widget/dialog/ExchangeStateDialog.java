/*
 * Shows the result of an exchange as a main message, an optional description and a button that
 * closes the dialog. State 1 hides the description and state 2 shows it.
 */
package com.lanvivia.voicemodel.widget.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.R2;
import com.lanvivia.voicemodel.base.dialog.CommonDimDialog;

public class ExchangeStateDialog extends CommonDimDialog {

    @BindView(R2.id.tv_exchange_cont)
    TextView tvExchangeCont;
    @BindView(R2.id.tv_exchange_des)
    TextView tvExchangeDes;
    @BindView(R2.id.tv_bind)
    TextView tvBind;

    private String cont, des;
    private int mState;

    /**
     * initView reads these three fields, so they are assigned before setContentView.
     */
    public ExchangeStateDialog(@NonNull Context context, int state, String cont, String des) {
        super(context);
        this.mState = state;
        this.cont = cont;
        this.des = des;
        setContentView(R.layout.dialog_exchange_state);
    }

    @Override
    protected void initView() {
        super.initView();
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        tvExchangeCont.setText(cont);
        tvExchangeDes.setText(des);
        // Any state other than 1 or 2 leaves the description's visibility as the layout defines
        // it.
        if (mState == 1) {
            tvExchangeDes.setVisibility(View.GONE);
        } else if (mState == 2) {
            tvExchangeDes.setVisibility(View.VISIBLE);
        }
    }

    @OnClick({R2.id.tv_bind})
    public void onBind(View view) {
        if (view.getId() == R.id.tv_bind) {
            dismiss();
        }
    }
}
