/*
 * Runs the withdrawal screen. The balance comes from the "money" extra, and the user types a whole
 * amount. A text watcher checks each edit, shows the amount left after a 3% deduction and turns
 * the convert button on or off. convert() re-parses the amount and sends it to the presenter.
 * convertResult() then subtracts that amount from the shown balance and shows a one-button
 * confirmation dialog.
 */
package com.lanvivia.voicemodel.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.BaseActivity;
import com.lanvivia.voicemodel.contract.ConvertMoneyContract;
import com.lanvivia.voicemodel.presenter.ConvertMoneyPresenter;
import com.lanvivia.voicemodel.utils.OnLayUtils;
import com.lanvivia.voicemodel.utils.ToastUtil;
import com.lanvivia.voicemodel.utils.Utils;
import com.lanvivia.voicemodel.widget.dialog.AlertDialog;

public class ConvertMoneyActivity extends BaseActivity<ConvertMoneyPresenter> implements ConvertMoneyContract.View {

    @BindView(R.id.tv_balance)
    TextView tv_balance;
    @BindView(R.id.et_money)
    TextView et_money;
    @BindView(R.id.btn_convert_money)
    Button btn_convert_money;
    @BindView(R.id.tv_balance_tip)
    TextView tv_balance_tip;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.iv_back)
    ImageView iv_back;
    /**
     * Displayed balance; after a successful request it is reduced locally, not reloaded.
     */
    private double mBalance;
    /**
     * Looked up by hand in initViewAndData rather than bound by annotation, so it must be set
     * before the text watcher first fires.
     */
    TextView mTvFinalMoney;


    /**
     * Starts the screen with the balance passed as a double under "money".
     */
    public static void launch(Context context, double money) {
        Intent intent = new Intent(context, ConvertMoneyActivity.class);
        intent.putExtra("money", money);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutById() {
        return R.layout.activity_money_convert;
    }

    @Override
    protected void initViewAndData(Bundle savedInstanceState) {
        mTvFinalMoney = findViewById(R.id.tv_final_money);
        initView();
    }
    /**
     * Amount parsed by the last convert() call; convertResult() subtracts this value, so it must
     * stay unchanged while a request is in flight.
     */
    private int money;

    /**
     * Hides the net-amount line and greys out and disables the convert button.
     */
    private void editNon() {
        mTvFinalMoney.setVisibility(View.GONE);
        btn_convert_money.setBackgroundResource(R.drawable.solid_c4c4c4_r22);
        btn_convert_money.setEnabled(false);
    }

    private void initView() {
        iv_back.setOnClickListener(view -> finish());
        tv_title.setText(R.string.voice_text_withdraw);
        // Defaults to 0 without the extra, in which case any positive amount shows the
        // over-balance tip.
        mBalance = getIntent().getDoubleExtra("money", 0);
        tv_balance.setText(getString(R.string.voice_withdraw_balance, mBalance));
        et_money.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s.toString())) {
                    editNon();
                } else {
                    int money = 0;
                    try {
                        // Input that is not an integer, such as "1.5", or is beyond int range
                        // makes decode throw, and the button is disabled.
                        money = Integer.decode(et_money.getText().toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                        editNon();
                        return;
                    }
                    if (money > 20000) {
                        // Clearing the field fires this watcher again with empty text, which takes
                        // the editNon() branch as well.
                        et_money.setText("");
                        editNon();
                        return;
                    }
                    // An amount above the balance only reveals the tip; the button is still
                    // enabled, and convert() uses the tip's visibility to refuse the request.
                    if (money > mBalance) {
                        tv_balance_tip.setVisibility(View.VISIBLE);
                    } else {
                        tv_balance_tip.setVisibility(View.GONE);
                    }
                    // Net after the 3% deduction: typing 100 gives 100 - 3 = 97, shown as "97.00";
                    // typing 0 gives 0, which the next line shows as "0".
                    double finalMoney = money - money * 0.03;
                    mTvFinalMoney.setText("到账金额：" + (finalMoney > 0 ? String.format("%.2f", (finalMoney)) : 0 + ""));
                    editNotNon();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    private void editNotNon() {
        mTvFinalMoney.setVisibility(View.VISIBLE);
        btn_convert_money.setBackgroundResource(R.drawable.solid_ff9914_r22);
        btn_convert_money.setEnabled(true);
    }

    /**
     * Re-parses the field. It sends a request only when the tip is hidden and the net is positive.
     * For example, 0 gives 0 - 0 = 0 and -5 gives -4.85, and both get the error toast.
     */
    @OnClick(R.id.btn_convert_money)
    public void convert() {
        try {
            money = Integer.valueOf(et_money.getText().toString());
        } catch (NumberFormatException e) {
            ToastUtil.show(R.string.voice_withdraw_err_count);
            return;
        }
        if (tv_balance_tip.getVisibility() == View.GONE && money - money * 0.03 > 0) {
            showProgress();
            mPresenter.convertMoney(money);
        } else {
            ToastUtil.show(R.string.voice_withdraw_err_count);
        }

    }

    /**
     * Presenter callback after the withdrawal request. It stops progress, lowers the local balance
     * by the requested amount, reports the exchange and shows the confirmation dialog.
     */
    @Override
    public void convertResult(int code) {
        stopProgress();
        mBalance -= money;
        OnLayUtils.onLayCommunityExchange(9, money);

        tv_balance.setText(getString(R.string.voice_withdraw_balance, mBalance));
        AlertDialog mDialog = new AlertDialog(ConvertMoneyActivity.this);
        // Hiding the left button leaves a single button, and that button only dismisses the
        // dialog.
        mDialog.setLeftButtonVisibility(false);
        mDialog.setHint(Utils.getString(R.string.voice_withdraw_dialog_content));
        mDialog.setContent(Utils.getString(R.string.voice_withdraw_send_apply));
        mDialog.setRightButton(Utils.getString(R.string.voice_text_relay_user_know));
        mDialog.setmOnRightClickListener(mDialog::dismiss);
        mDialog.show();
    }


}
