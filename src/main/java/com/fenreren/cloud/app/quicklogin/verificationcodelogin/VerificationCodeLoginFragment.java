/*
 * Phone-number entry screen with two modes chosen by the isLogin argument: login, which shows the
 * logo and quick-login options, and mobile check, which shows back, reset-password and mRlKf. A
 * tap on the send button must pass fast-click filtering, QuickLoginView.hasRead and a one-minute
 * throttle read from SPUtils. It is then handed to the presenter created at the end of
 * onViewCreated. The presenter answers through startVerification or onVerificationSuccess, which
 * pass the number on to the host's OnVerificationEventListener.
 */
package com.fenreren.cloud.app.quicklogin.verificationcodelogin;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenreren.cloud.R;
import com.fenreren.cloud.core.base.BaseFragment;
import com.fenreren.cloud.core.common.component.tools.StatusBarTools;
import com.fenreren.cloud.core.validator.CheckUtil;
import com.fenreren.cloud.util.DLSnackbarUtil;
import com.fenreren.cloud.util.FastClickUtil;
import com.fenreren.cloud.util.SPUtils;
import com.fenreren.cloud.wiget.view.QuickLoginView;

public class VerificationCodeLoginFragment extends BaseFragment implements VerificationCodeLoginContract.View, View.OnClickListener {

    /**
     * Bundle keys written by newInstance and read back in onViewCreated.
     */
    private static final String KEY_VERIFICATION_IS_LOGIN = "KEY_VERIFICATION_IS_LOGIN";
    private static final String KEY_VERIFICATION_PHONE_NUMBER = "KEY_VERIFICATION_PHONE_NUMBER";

    @BindView(R.id.frame_fragment_verification_code_loading)
    View mLoadingView;

    @BindView(R.id.ll_fragment_verification_code_back)
    LinearLayout mLlBack;

    @BindView(R.id.tv_reset_password)
    TextView mTvResetPassword;

    @BindView(R.id.iv_fragment_verification_code_logo)
    ImageView mIvLogo;

    @BindView(R.id.et_frag_verification_code_input_phone_number)
    EditText mEtInputPhoneNumber;
    @BindView(R.id.tv_frag_verification_code_send_verification_code)
    TextView mTvSendVerification;

    @BindView(R.id.tv_kf)
    TextView mTvKf;

    @BindView(R.id.rl_kf)
    RelativeLayout mRlKf;

    @BindView(R.id.quick_login_verification_code)
    QuickLoginView mQuickLoginView;

    private VerificationCodeLoginContract.Presenter mPresenter;

    /**
     * Must be set before a send succeeds: startVerification and onVerificationSuccess call it
     * without a null check, and only the back click checks.
     */
    private OnVerificationEventListener mListener;

    private boolean isLogin;
    private String mStrPhoneNumber;

    public static VerificationCodeLoginFragment newInstance(boolean isLogin, String phoneNumber) {
        VerificationCodeLoginFragment fragment = new VerificationCodeLoginFragment();
        Bundle args = new Bundle();
        args.putBoolean(KEY_VERIFICATION_IS_LOGIN, isLogin);
        args.putString(KEY_VERIFICATION_PHONE_NUMBER, phoneNumber);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_verification_code_login, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Without arguments isLogin stays false and the number null, giving mobile-check mode with
        // an empty field.
        if (getArguments() != null) {
            isLogin = getArguments().getBoolean(KEY_VERIFICATION_IS_LOGIN);
            mStrPhoneNumber = getArguments().getString(KEY_VERIFICATION_PHONE_NUMBER);
        }

        CheckUtil.addPhoneLengthCheck(mEtInputPhoneNumber, mTvSendVerification);
        String sendTip = isLogin ? view.getContext().getString(R.string.verification_code_login_str)
                : view.getContext().getString(R.string.sms_verification);
        mTvSendVerification.setText(sendTip);

        // Prefills only a non-empty, all-digit value: "123" is shown, while "12-3" leaves the
        // field empty.
        if (!TextUtils.isEmpty(mStrPhoneNumber) && TextUtils.isDigitsOnly(mStrPhoneNumber)) {
            mEtInputPhoneNumber.setText(mStrPhoneNumber);
            // Puts the cursor after the prefilled digits.
            mEtInputPhoneNumber.setSelection(mEtInputPhoneNumber.getText().length());
        }
        mRlKf.setVisibility(isLogin ? View.GONE : View.VISIBLE);
        mTvKf.setOnClickListener(this);
        mTvKf.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mTvResetPassword.setVisibility(isLogin ? View.INVISIBLE : View.VISIBLE);
        mIvLogo.setVisibility(isLogin ? View.VISIBLE : View.INVISIBLE);

        mTvSendVerification.setOnClickListener(this);
        mLlBack.setVisibility(!isLogin ? View.VISIBLE : View.GONE);
        mLlBack.setOnClickListener(this);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mLlBack.getLayoutParams();

        // Top margin for the back row: px60 when the status bar is transparent, px30 otherwise, so
        // the row sits below the status bar.
        int statusBarPadding = StatusBarTools.supportTransparentStatusBar() ? mLlBack.getResources().getDimensionPixelSize(R.dimen.px60)
                : mLlBack.getResources().getDimensionPixelSize(R.dimen.px30);

        layoutParams.setMargins(mLlBack.getResources().getDimensionPixelSize(R.dimen.px15), statusBarPadding, 0, 0);
        mQuickLoginView.setVisibility(isLogin ? View.VISIBLE : View.INVISIBLE);
        mQuickLoginView.setSupportLogin(false, true, true, true);
        // The quick-login listener is set only in login mode and only if the host activity
        // implements the interface; otherwise none is set.
        if (isActive() && getActivity() instanceof QuickLoginView.OnQuickLoginEventListener) {
            mQuickLoginView.setOnQuickLoginListener(isLogin ? (QuickLoginView.OnQuickLoginEventListener) getActivity() : null);
        }
        // mPresenter is assigned only through setPresenter; the new presenter object is not kept
        // here otherwise.
        new VerificationCodeLoginPresenter(this).start();
    }

    @Override
    public void showloading(String msg) {
        super.showloading(msg);
        mLoadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideloading() {
        super.hideloading();
        mLoadingView.setVisibility(View.GONE);
    }


    @Override
    public void onClick(View view) {
        if (FastClickUtil.isFastClick()) return;
        if (view.equals(mLlBack)) {
            if (mListener != null) mListener.onClickedBack();
        } else if (view.equals(mTvSendVerification)) {
            // Until hasRead is true, the keyboard is hidden, the quick-login view is refreshed and
            // no request is made.
            if (!mQuickLoginView.hasRead()) {
                hideKeybaord();
                mQuickLoginView.refresh(true);
                return;
            }
            // Saved time of the last send, read with a default of 0 meaning never sent. Example: a
            // send 30000 ms ago is within 60000, so an error is shown; after 61000 ms a new send
            // is allowed.
            long now = SPUtils.get("key_send_sms_code_time", 0L);
            if (now == 0 ||(System.currentTimeMillis() - now) > 60 * 1000) {
                // at most one code request per minute
                doSendVerificationCode(view);
            } else {
                DLSnackbarUtil.showError(getString(R.string.send_sms_code_error));
            }
        }
    }

    /**
     * Login mode only checks the number and keeps the keyboard open; mobile-check mode hides the
     * keyboard and starts verification of the number.
     */
    private void doSendVerificationCode(View view) {
        if (isLogin) {
            mPresenter.checkPhoneNumber(mEtInputPhoneNumber.getText().toString());
        } else {
            hideKeybaord();
            mPresenter.doVerificationPhoneNumber(mEtInputPhoneNumber.getText().toString());
        }
    }

    public void setOnVerificationEventListener(OnVerificationEventListener listener) {
        mListener = listener;
    }

    /**
     * On success the current field text is passed on with isVoiceVerifyCode false; on failure msg
     * is shown as a tip.
     */
    @Override
    public void onVerificationSuccess(boolean isSuccess, String msg) {
        if (isSuccess) {
            mListener.onClickedSendVerificationCode(mEtInputPhoneNumber.getText().toString(), false);
        } else {
            showTipMsg(msg,2,-1);
        }
    }

    @Override
    public boolean isActive() {
        return isAdded() && getActivity() != null && !getActivity().isFinishing();
    }

    /**
     * The number comes from the presenter and is passed on with isVoiceVerifyCode true.
     */
    @Override
    public void startVerification(String phoneNumber) {
        mListener.onClickedSendVerificationCode(phoneNumber, true);
    }

    @Override
    public void setPresenter(VerificationCodeLoginContract.Presenter presenter) {
        mPresenter = presenter;
    }

    /**
     * Needs mPresenter to be set, which happens when onViewCreated builds the presenter.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
    }


    public interface OnVerificationEventListener {

        void onClickedSendVerificationCode(String phoneNumber, boolean isVoiceVerifyCode);

        void onClickedBack();

    }
}
