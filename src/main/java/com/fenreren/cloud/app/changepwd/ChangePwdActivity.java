/*
 * Screen for setting a new password with a verification code. It shows the phone number, masked
 * when an 11-character number is passed in, and gets a token from a verification dialog before
 * asking the presenter for a code. It then sends the code and both password entries to the
 * presenter. The contract's startTimeCountDown, cancelTimeCountDown and showTipMsg give the
 * presenter a way to update the screen. The get-code label doubles as state: while a countdown
 * runs it shows seconds instead of its idle text, which blocks new requests.
 */
package com.fenreren.cloud.app.changepwd;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.beltetra.matisse.utils.NetUtil;
import com.lornelia.base.widget.dlsnakbar.DLSnackbar;
import com.fenreren.cloud.R;
import com.fenreren.cloud.core.base.BaseAcitivity;
import com.fenreren.cloud.util.FastClickUtil;
import com.fenreren.cloud.wiget.dialog.VerificationDialog;
import com.fenreren.cloud.wiget.view.PwdToggle;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class ChangePwdActivity extends BaseAcitivity implements ChangePwdContract.View {

    @BindView(R.id.changePwdAct_target_view) LinearLayout mTargetView;
    @BindView(R.id.changePwdAct_phoneNum) EditText mEditPhoneNum;
    @BindView(R.id.changePwdAct_getVerifyCode) TextView mGetVerifyCode;
    @BindView(R.id.changePwdAct_verifyCode) EditText mEditVerifyCode;
    @BindView(R.id.changePwdAct_newPsw) PwdToggle mToggleNewPwd;
    @BindView(R.id.changePwdAct_newPsw_repeat) PwdToggle mToggleNewPwdRepeat;

    /**
     * Countdown length in ticks; with the one-second period used below, this is sixty seconds.
     */
    private static final int GET_VERIFYCODE_TIME = 60;

    /**
     * Number used for requests: the intent value when it is masked on screen, otherwise re-read
     * from the field on each click.
     */
    private String mPhoneNum;
    /**
     * Ticks left in the current countdown, decremented on the UI thread.
     */
    private int mTimeCount;
    private Timer mTimer;
    private TimerTask mTimerTask;
    private ChangePwdContract.Presenter mPresenter;
    private VerificationDialog mVerifyDialog;

    /**
     * start ChangePwdActivity without waiting for a result
     * @param activity
     * @param title
     * @param phoneNum
     */
    public static void startActivity(Activity activity, String title, String phoneNum){
        Intent intent = new Intent(activity, ChangePwdActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("phoneNum", phoneNum);
        activity.startActivity(intent);
    }

    /**
     * start ChangePwdActivity for result
     * @param activity
     * @param title
     * @param phoneNum
     * @param requestCode
     */
    public static void startActivityForResult(Activity activity, String title, String phoneNum, int requestCode){
        Intent intent = new Intent(activity, ChangePwdActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("phoneNum", phoneNum);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected View getLoadingTargetView() {
        return mTargetView;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_password;
    }



    @Override
    protected void initViews(Bundle savedInstanceState) {
        // The presenter is created here and not stored; mPresenter is filled only when
        // setPresenter is called.
        new ChangePwdPresenter(this).start();
        Intent intent = getIntent();
        String phoneNum = intent.getStringExtra("phoneNum");
        mPhoneNum = phoneNum;
        // Only an 11-character number is masked: characters 0–2 and 8–10 stay and five asterisks
        // replace 3–7, keeping the length at 11. The field is then locked, so later clicks use the
        // intent value rather than the masked text.
        if (!TextUtils.isEmpty(phoneNum) && phoneNum.length() == 11){
            // mask the middle digits of the phone number
            StringBuilder builder = new StringBuilder();
            builder.append(phoneNum.substring(0, 3))
                    .append("*****")
                    .append(phoneNum.substring(8));
            mEditPhoneNum.setText(builder.toString());
            mEditPhoneNum.setEnabled(false);
            mEditPhoneNum.setClickable(false);
        }
        mGetVerifyCode.setClickable(true);
        mToggleNewPwd.setHint(getString(R.string.newPsw));
        mToggleNewPwdRepeat.setHint(getString(R.string.newPsw1));
        mToggleNewPwd.setToggleBackground(R.drawable.selector_pwd_toggle_black);
        mToggleNewPwdRepeat.setToggleBackground(R.drawable.selector_pwd_toggle_black);

        mTimeCount = GET_VERIFYCODE_TIME;
    }

    @Override
    public void onNetChangeListener(int netType) {

    }

    @Override
    public void setPresenter(ChangePwdContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @OnClick(R.id.changePwdAct_getVerifyCode)
    public void getVerifyCodeClicked(){
        if (FastClickUtil.isFastClick()){
            return;
        }
        CharSequence text = mGetVerifyCode.getText();
        // Matching the idle label is what gates requests: during a countdown the label reads
        // seconds, so clicks do nothing until cancelTimeCountDown restores it.
        if (text.equals(getString(R.string.getVerifyCode))){
            if (mEditPhoneNum.isEnabled()){
                mPhoneNum = mEditPhoneNum.getText().toString();
            }
            if (!NetUtil.isNetAvailable(this)){
                showTipMsg(getString(R.string.no_net), 2, -1);
                return;
            }
            // The dialog and its callback are built once and reused; only a successful check
            // forwards the returned token, with the phone number, to the presenter.
            if (mVerifyDialog == null){
                mVerifyDialog = new VerificationDialog(this);
                mVerifyDialog.setCallback(new VerificationDialog.Callback() {
                    @Override
                    public void onResult(boolean verifyResult, String validate) {
                        if (verifyResult){
                            mPresenter.getVerifyCode(mPhoneNum, validate);
                        }
                    }
                });
            }
            mVerifyDialog.getVerifyCodeAndShow(mPhoneNum);
        }
    }

    @OnClick(R.id.changePwdAct_OkBtn)
    public void okBtnClicked(){
        if (FastClickUtil.isFastClick()){
            return;
        }
        if (mEditPhoneNum.isEnabled()){
            mPhoneNum = mEditPhoneNum.getText().toString();
        }
        // Four entries: phone, entered code and both password fields; nothing is validated here,
        // including whether the two passwords match.
        Map<String, String> param = new HashMap<>(4);
        param.put("mobile", mPhoneNum);
        param.put("yzm", mEditVerifyCode.getText().toString());
        param.put("pwd", mToggleNewPwd.getInputPsw());
        param.put("pwd2", mToggleNewPwdRepeat.getInputPsw());
        mPresenter.setNewPwd(param);
    }

    /**
     * start timing
     */
    @Override
    public void startTimeCountDown(){
        // The count is reset on each start, so a repeated request restarts from sixty.
        mTimeCount = GET_VERIFYCODE_TIME;
        if (mTimer == null) {
            mTimer = new Timer();
        }
        if (mTimerTask == null) {
            mTimerTask = new TimerTask() {
                @Override
                public void run() {
                    // Timer tasks run on a background thread, so view changes are posted to the UI
                    // thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mTimeCount <= 0) {
                                cancelTimeCountDown();
                            } else {
                                mGetVerifyCode.setText(mTimeCount + getString(R.string.second));
                                mGetVerifyCode.setTextColor(getResources().getColor(R.color.gray_text));
                                mGetVerifyCode.setClickable(false);
                                mTimeCount--;
                            }
                        }
                    });
                }
            };
        }
        // The first tick runs at once, then one runs every 1000 ms; starting from 60, the label
        // shows 60 down to 1, and the 61st tick finds zero and cancels.
        mTimer.schedule(mTimerTask, 0, 1000);
    }


    @Override
    public void cancelTimeCountDown(){
        mGetVerifyCode.setText(getString(R.string.getVerifyCode));
        mGetVerifyCode.setTextColor(getResources().getColor(R.color.black));
        mGetVerifyCode.setClickable(true);
        if (mTimerTask != null) {
            mTimerTask.cancel();
        }
        if (mTimer != null) {
            mTimer.cancel();
        }
        // A cancelled Timer cannot schedule again, so both are cleared and startTimeCountDown
        // builds fresh ones.
        mTimerTask = null;
        mTimer = null;
    }

    @Override
    public void showTipMsg(String s, int preDefinedStyleError, int duration) {
        // The snackbar is attached to the window's decor view rather than to a view in the layout.
        DLSnackbar.make(getWindow().getDecorView(), s, duration).setPreDefinedStyle(preDefinedStyleError).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the timer so no more ticks are posted to the views of a destroyed screen, then
        // releases the presenter.
        cancelTimeCountDown();
        if (mPresenter !=null){
            mPresenter.onDestroy();
        }
    }
}
