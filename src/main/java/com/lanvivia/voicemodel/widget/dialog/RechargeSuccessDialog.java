/*
 * Shows a recharge-result dialog built on AlertDialog that fills its texts from a result model and
 * passes button taps to a callback the caller supplies. Views are bound in onCreate and unbound in
 * dismiss. The two buttons call keepWatch or startGame only after setCallBack has supplied a
 * callback.
 */
package com.lanvivia.voicemodel.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.callback.IRechargeCallback;
import com.lanvivia.voicemodel.model.RecruitResultModel;
import com.lanvivia.voicemodel.utils.Utils;

public class RechargeSuccessDialog extends AlertDialog {

    /**
     * May be null; then onCreate leaves the texts as the layout defines them.
     */
    private final RecruitResultModel mResultModel;
    @BindView(R.id.tv_money)
    TextView mTvMoney;
    @BindView(R.id.tv_hot_value)
    TextView mTvHotValue;
    @BindView(R.id.tv_intimacy)
    TextView mTvIntimacy;
    private IRechargeCallback mCallBack;
    private Unbinder mBind;

    public RechargeSuccessDialog(Context context,RecruitResultModel resultModel) {
        super(context, R.style.CommonDialog);
        mResultModel = resultModel;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_recharge_success);
        // Binding has to follow setContentView, since it looks up views in the content just set;
        // the Unbinder is kept so dismiss can release it.
        mBind = ButterKnife.bind(this);
        if(mResultModel!=null) {
            // append keeps the text already in the layout and adds the amount after it.
            mTvMoney.append(String.valueOf(mResultModel.getYundou()));

            // The amount is multiplied by 100 for display, e.g. an amount of 6 shows 600; the same
            // value fills the intimacy text below.
            mTvHotValue.setText(Utils.getString(R.string.voice_recharge_add_hot_value,mResultModel.getAmount()*100));
            mTvIntimacy.setText(Utils.getString(R.string.voice_text_add_intimacy,mResultModel.getAmount()*100));
        }

    }

    private void test(){
        mTvHotValue.setText(Utils.getString(R.string.voice_recharge_add_hot_value,1000));
        mTvIntimacy.setText(Utils.getString(R.string.voice_text_add_intimacy,1000));
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Bindings are released on dismiss, after the window closes.
        Utils.safeUnbind(mBind);
    }

    @OnClick({R.id.iv_keep_watch, R.id.iv_start_game})
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_keep_watch:
                if (mCallBack!=null){
                    mCallBack.keepWatch();
                }
                break;
            case R.id.iv_start_game:
                if (mCallBack!=null){
                    mCallBack.startGame();
                }
                break;
        }
    }


    @Override
    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        super.setOnDismissListener(listener);
    }

    public void setCallBack(IRechargeCallback callBack) {
        mCallBack = callBack;
    }
}
