/*
 * Drives a two-mode phone screen. It binds a new number when no valid number arrives in the
 * intent, and otherwise shows the current number masked and asks for a code before continuing.
 * Getting a code first passes the checks in canRequestNetInterface, then opens a
 * VerificationDialog whose success callback sends the number and code to the presenter. The OK
 * button sends the number and the typed code. The view methods run a countdown on the code button,
 * and refresh switches between modes, remembering a number that the bind mode then refuses.
 */
package com.fenreren.cloud.app.bindphone;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.beltetra.matisse.utils.NetUtil;
import com.lornelia.base.widget.dlsnakbar.DLSnackbar;
import com.fenreren.cloud.R;
import com.fenreren.cloud.core.base.BaseAcitivity;
import com.fenreren.cloud.core.common.component.titlebar.DLTitleBar;
import com.fenreren.cloud.util.FastClickUtil;
import com.fenreren.cloud.wiget.dialog.VerificationDialog;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 绑定手机
 */
public class BindPhoneNumActivity extends BaseAcitivity implements BindPhoneNumContract.View {

    /**
     * Intent extra key for the number that is currently bound.
     */
    public final static String PHONE_NUMBER_KEY = "ccom.fenreren.cloud.app.bindphone.BindphoneNumActivity.PHONE_NUMBER_KEY";
    /**
     * Number of countdown ticks; the timer fires once per 1000 ms.
     */
    private final static int TOTAL_COUNTDOWN_NUM = 60;

    @BindView(R.id.title_bar)
    DLTitleBar mTitleBar;

    @BindView(R.id.bindphoneact_targetview)
    ViewGroup mTargetView;

    @BindView(R.id.bindPhoneAct_phoneNum)
    EditText mEditPhoneNum;           //输入手机号的EditText

    @BindView(R.id.bindPhoneAct_getVerifyCode)
    TextView mGetVerifyCode;             //获取验证码

    @BindView(R.id.bindPhoneAct_verifyCode)
    EditText mEditVerifyCode;         //验证验证码的EditText

    @BindView(R.id.bindPhoneAct_OkBtn)
    Button mBtnOk;                    //确认或者下一步按钮

    private BindPhoneNumContract.Presenter mPresenter;

    /**
     * When true, the editable phone field supplies the number; when false, mPhoneNum from the
     * intent does.
     */
    private boolean isFirstBindPhonePage;                        //是否是绑定手机界面,默认为非绑定界面

    private int mNumCount;

    private Timer mTimer;

    private TimerTask mTimerTask;

    private VerificationDialog mVerifyDialog;

    private String mPhoneNum;

    /**
     * Set by refresh. Until then it is null, so the same-number check in canRequestNetInterface
     * cannot match.
     */
    private String mFirstPageValidPhoneNum;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_phonenum;
    }

    @Override
    protected View getLoadingTargetView() {
        return mTargetView;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        //在这里实现或构建presenter,以至于在需要的时候实现运行网络请求；
        new BindPhoneNumPresenter(this).start();
        //获取输入进来的手机号码
        String phoneNum = getIntent().getStringExtra(PHONE_NUMBER_KEY);
        // mPhoneNum is stored inside the condition, so it keeps the intent value in both branches.
        // A null value, an empty value or one of any length other than 11 selects bind mode.
        if (TextUtils.isEmpty(mPhoneNum = phoneNum) || phoneNum.length() != 11) {
            mEditPhoneNum.setEnabled(true);
            mBtnOk.setText(getString(R.string.ok));
            mTitleBar.setTitle(getString(R.string.bindPhone));
            this.isFirstBindPhonePage = true;
        } else {
            // For example, 12345678901 becomes 123****901, because substring(8) keeps only the
            // last three characters.
            String tempPhoneNum = phoneNum.substring(0, 3) + "****" + phoneNum.substring(8);
            mEditPhoneNum.setText(tempPhoneNum);
            // The field holds masked text, so requests in this mode read mPhoneNum rather than the
            // field.
            mEditPhoneNum.setEnabled(false);
            mBtnOk.setText(getString(R.string.next_step));
            mTitleBar.setTitle(getString(R.string.modifyPhone));
            this.isFirstBindPhonePage = false;
        }
        /**绑定手机的第一步默认是可点击验证码按钮的*/
        mGetVerifyCode.setClickable(true);
        mGetVerifyCode.setTextColor(getResources().getColor(R.color.black));
    }

    @Override
    public void setPresenter(BindPhoneNumContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @OnClick(R.id.bindPhoneAct_getVerifyCode)
    public void getVerifyCodeClicked() {
        /**
         * 防止重复点击
         */
        if (!FastClickUtil.isFastClick()) {
            // During the countdown the text is a number of seconds, so taps do nothing until
            // cancelTimeCountDown restores this label.
            if (mGetVerifyCode.getText().equals(getString(R.string.getVerifyCode))) {
                //获取验证码接口
                if (!canRequestNetInterface()) {
                    return;
                }

                // The dialog is built once and reused. Its callback reads isFirstBindPhonePage
                // when the result arrives, so a later refresh changes which number is sent.
                if (mVerifyDialog == null) {
                    mVerifyDialog = new VerificationDialog(this);
                    mVerifyDialog.setCallback(new VerificationDialog.Callback() {
                        @Override
                        public void onResult(boolean success, String code) {
                            if (success) {
                                String phoneNum = BindPhoneNumActivity.this.isFirstBindPhonePage ? mEditPhoneNum.getText().toString() : mPhoneNum;
                                mPresenter.getVerifyCode(phoneNum, code, isFirstBindPhonePage);
                            }
                        }
                    });
                }
                // The dialog gets the same number that its callback will send to the presenter.
                if (!this.isFirstBindPhonePage) {
                    mVerifyDialog.getVerifyCodeAndShow(mPhoneNum);
                } else {
                    mVerifyDialog.getVerifyCodeAndShow(mEditPhoneNum.getText().toString());
                }
            }
        }
    }

    @OnClick(R.id.bindPhoneAct_OkBtn)
    public void okBtnClicked() {
        // The fast-click check is written inverted here compared with getVerifyCodeClicked, but
        // the effect is the same: a rapid second tap is dropped.
        if (FastClickUtil.isFastClick()) {
            return;
        }
        //确认接口和下一步
        if (!canRequestNetInterface()) {
            return;
        }
        String phoneNum = this.isFirstBindPhonePage ? mEditPhoneNum.getText().toString() : mPhoneNum;
        // The code is not checked here, so an empty code still reaches the presenter.
        String verifyCode = mEditVerifyCode.getText().toString();
        mPresenter.okActionBtnClicked(phoneNum, verifyCode, isFirstBindPhonePage);
    }

    /**
     * The checks run in order: network, then an 11-character number (length only, not digits),
     * then in bind mode a refusal of the number stored by refresh. The first failure shows a tip
     * and stops.
     */
    private boolean canRequestNetInterface() {
        if (!NetUtil.isNetAvailable(this)) {
            this.showTipMsg(this.getString(R.string.no_net), 2, -1);
            return false;
        }
        String phone = this.isFirstBindPhonePage ? mEditPhoneNum.getText().toString() : mPhoneNum;
        if (TextUtils.isEmpty(phone) || phone.length() != 11) {
            this.showTipMsg(this.getString(R.string.input_phoneNum), 2, -1);
            return false;
        }
        //判断第一步输入的手机号是否和原来的绑定手机一样
        if (isFirstBindPhonePage && phone.equals(mFirstPageValidPhoneNum)) {
            this.showTipMsg(this.getString(R.string.input_bind_phoneNum_same), 2, -1);
            return false;
        }
        return true;
    }

    @Override
    public void startTimeCountDown() {
        // The count is reset to 60 on every call.
        mNumCount = TOTAL_COUNTDOWN_NUM;
        // The timer and task are created only when null. cancelTimeCountDown nulls both, so the
        // next start builds fresh ones, because a cancelled Timer cannot schedule again.
        if (mTimer == null) {
            mTimer = new Timer();
        }

        if (mTimerTask == null) {
            mTimerTask = new TimerTask() {
                @Override
                public void run() {
                    // The Timer thread only posts work. The label and mNumCount are changed on the
                    // UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The first tick runs at once and shows 60. Ticks count down to 1, and
                            // the 61st tick, about 60 seconds in, finds 0 and restores the button.
                            if (mNumCount <= 0) {
                                cancelTimeCountDown();
                            } else {
                                mGetVerifyCode.setText(mNumCount + getString(R.string.second));
                                mGetVerifyCode.setTextColor(getResources().getColor(R.color.gray_text));
                                mGetVerifyCode.setClickable(false);
                                mNumCount--;
                            }
                        }
                    });
                }
            };
        }
        mTimer.schedule(mTimerTask, 0, 1000);
    }

    @Override
    public void cancelTimeCountDown() {
        // This restores the exact label that getVerifyCodeClicked compares against, which unlocks
        // the button again.
        mGetVerifyCode.setText(getString(R.string.getVerifyCode));
        mGetVerifyCode.setTextColor(getResources().getColor(R.color.black));
        mGetVerifyCode.setClickable(true);
        if (mTimerTask != null) {
            mTimerTask.cancel();
        }
        if (mTimer != null) {
            mTimer.cancel();
        }
        mTimer = null;
        mTimerTask = null;
    }

    @Override
    public void verifyCodeRequestFocus() {
        // The null check covers calls after the binding's unbind has set this field to null.
        if (this.mEditVerifyCode != null)
            mEditVerifyCode.requestFocus();
    }

    @Override
    public void refresh(boolean isFirstPage, String validBindPhoneNum) {
        // The number is stored before the branch, so both modes keep it.
        this.mFirstPageValidPhoneNum = validBindPhoneNum;
        // The countdown stops so the code button is usable straight away after the switch.
        cancelTimeCountDown();
        if (isFirstPage) {
            this.isFirstBindPhonePage = true;

            mEditPhoneNum.getText().clear();
            mEditPhoneNum.setHint(getString(R.string.hint_new_phone_number));
            mEditPhoneNum.setEnabled(true);
            mEditPhoneNum.requestFocus();

            mEditVerifyCode.getText().clear();
            mEditVerifyCode.setHint(getString(R.string.input_verifyCode));
            mBtnOk.setText(getString(R.string.ok));
            mTitleBar.setTitle(getString(R.string.bindPhone));
        } else {
            this.isFirstBindPhonePage = false;
            mBtnOk.setText(getString(R.string.next_step));
            mTitleBar.setTitle(getString(R.string.modifyPhone));
        }

    }

    @Override
    public void showTipMsg(String msg, int messageType, int duration) {
        // The snackbar is attached to the decor view, and messageType selects one of its
        // predefined styles.
        DLSnackbar.make(getWindow().getDecorView(),msg,duration)
                .setPreDefinedStyle(messageType)
                .show();
    }

    @Override
    protected void onDestroy() {
        // Only the timer is stopped here; its fields stay set. The presenter is released after
        // super.onDestroy.
        if (mTimerTask != null) {
            mTimerTask.cancel();
        }
        if (mTimer != null) {
            mTimer.cancel();
        }
        super.onDestroy();
        if (mPresenter != null)
            mPresenter.onDestroy();
    }

    @Override
    public void onNetChangeListener(int status) {

    }
}
