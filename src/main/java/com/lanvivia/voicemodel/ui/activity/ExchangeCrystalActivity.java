/*
 * Lets the user exchange a whole number of units from a balance passed in through the "money"
 * extra of launch. A TextWatcher checks each edit against the range 1 to the balance: it drops the
 * last typed character when the value is out of range and enables or disables the submit button.
 * Submit parses the field and passes the count to the presenter, whose answer arrives in
 * ExchangeResult. That method shows a dialog and, on success, subtracts the count from the
 * displayed balance.
 */
package com.lanvivia.voicemodel.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.BaseActivity;
import com.lanvivia.voicemodel.contract.ExchangeCrystalContract;
import com.lanvivia.voicemodel.presenter.ExchangeCrystalPresenter;
import com.lanvivia.voicemodel.utils.BigDecimalTools;
import com.lanvivia.voicemodel.utils.OnLayUtils;
import com.lanvivia.voicemodel.utils.ToastUtil;
import com.lanvivia.voicemodel.utils.Utils;
import com.lanvivia.voicemodel.widget.dialog.TipsOneDialog;

public class ExchangeCrystalActivity extends BaseActivity<ExchangeCrystalPresenter> implements ExchangeCrystalContract.View{

    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.tv_balance)
    TextView tvBalance;
    @BindView(R.id.et_number)
    EditText etNumber;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;

    /*********************************************************************************************
     *                             member variables
     **********************************************************************************************/
    private TipsOneDialog dialogT;
    /**
     * Current balance, read from the intent and reduced after each successful exchange.
     */
    private double mMoney = 0;
    /**
     * The count last submitted; ExchangeResult subtracts it from the balance.
     */
    private int number = 0;

    @Override
    protected int getLayoutById() {
        return R.layout.activity_exchange_crystal;
    }

    public static void launch(Context context, double money) {
        Intent intent = new Intent(context, ExchangeCrystalActivity.class);
        intent.putExtra("money", money);
        context.startActivity(intent);
    }
    @Override
    protected void initViewAndData(Bundle save) {
        iv_back.setOnClickListener(view -> finish());
        tv_title.setText(R.string.voice_crystal_exchange);
        // Defaults to 0 when the extra is missing, which makes every entry fail the range check.
        mMoney = getIntent().getDoubleExtra("money", 0);
        tvBalance.setText(Utils.getString(R.string.voice_text_balance_2,mMoney));
        setTextHint();

        etNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                if (!TextUtils.isEmpty(charSequence)) {
                    int dm = Integer.parseInt(charSequence.toString());
                    // With a balance of 12.5, typing "13" fails because 13 > 12.5 and the field is
                    // cut back to "1". That setText runs this watcher again with "1", which
                    // enables submit.
                    if (dm < 1 || dm > mMoney) {
                        ToastUtil.show(R.string.voice_need_int_above_1);
                        etNumber.setText(charSequence.subSequence(0, charSequence.length() - 1));
                        // Moves the cursor to the end after the replacement text is set.
                        etNumber.setSelection(etNumber.getText().length());
                        // Only a value below 1 disables submit here; for a value that is too
                        // large, the re-run on the shortened text decides the button state.
                        if (dm < 1) {
                            updateSubmitOff();
                        }
                    } else {
                        updateSubmitOn();
                    }
                } else {
                    updateSubmitOff();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    private void setTextHint() {
        etNumber.setHint(R.string.voice_need_int_above_1);
    }

    private void updateSubmitOff() {
        tvSubmit.setEnabled(false);
        tvSubmit.setBackgroundResource(R.drawable.solid_c4c4c4_r22);
        etNumber.setTextSize(14);
    }

    private void updateSubmitOn() {
        tvSubmit.setEnabled(true);
        tvSubmit.setBackgroundResource(R.drawable.solid_ff9914_r22);
        etNumber.setTextSize(22);
    }
    @OnClick(R.id.tv_submit)
    public void onSub() {
        String dm = etNumber.getText().toString();
        if (TextUtils.isEmpty(dm)) {
            ToastUtil.show(R.string.voice_input_exchange_count);
        } else {
            number = Integer.parseInt(dm);
            mPresenter.putExchange(number);
        }
    }
    @Override
    public void ExchangeResult(boolean result) {
        // The dialog is created on first use and cleared when dismissed, so a result after a
        // dismissal gets a new dialog.
        if (null == dialogT) {
            dialogT = new TipsOneDialog(mContext);
            dialogT.setOnDismissListener(dialog -> dialogT = null);
        }

        // Clearing the field runs the watcher with empty text, which disables submit whatever the
        // result.
        etNumber.setText("");
        if (result) {
            dialogT.showData(Utils.getString(R.string.reminder), Utils.getString(R.string.voice_crystal_exchange_success));
            // The subtraction goes through BigDecimalTools on string forms and is parsed back, so
            // 12.5 minus 3 gives 9.5.
            mMoney = Double.parseDouble(BigDecimalTools.subtract("" + mMoney, "" + number, 2));
            tvBalance.setText(Utils.getString(R.string.voice_text_balance_2,mMoney));
            setTextHint();
            //流水日志
            OnLayUtils.onLayCommunityExchange(10, number);
        } else {
            dialogT.showData(Utils.getString(R.string.reminder), Utils.getString(R.string.voice_crystal_exchange_failure));
        }
        dialogT.show();

    }

}
