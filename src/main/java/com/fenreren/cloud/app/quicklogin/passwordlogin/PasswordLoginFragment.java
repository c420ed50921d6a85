/*
 * Password login screen acting as the View of PasswordLoginContract. onViewCreated prefills the
 * phone number, wires the listeners and creates PasswordLoginPresenter, whose constructor calls
 * setPresenter, so mPresenter is set before any click or onDestroy. A login click checks both
 * fields are non-empty and the statement is read, shows the loading frame and passes the
 * credentials to the presenter. The presenter answers through hideloading, showTipMsg or
 * onLoginSuccess, which launches the new home page and finishes the activity. A forget-password
 * click goes to OnPasswordLoginEvent if one is set.
 */
package com.fenreren.cloud.app.quicklogin.passwordlogin;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenreren.cloud.R;
import com.fenreren.cloud.app.home.newhomepage.HomePageActivityNew;
import com.fenreren.cloud.core.Action0;
import com.fenreren.cloud.core.Action1;
import com.fenreren.cloud.core.base.BaseFragment;
import com.fenreren.cloud.core.validator.RulesFactory;
import com.fenreren.cloud.core.validator.Validator;
import com.fenreren.cloud.util.ViewUtil;
import com.fenreren.cloud.wiget.view.QuickLoginView;

/**
 * 密码登录
 */

public class PasswordLoginFragment extends BaseFragment implements PasswordLoginContract.View,
        View.OnClickListener {

    private static final String KEY_PHONE_NUMBER = "KEY_PHONE_NUMBER";

    @BindView(R.id.quick_login_password)
    QuickLoginView mQuickLoginView;

    @BindView(R.id.toggle_btn_password)
    ToggleButton mToggleButtonSwitchPassword;

    @BindView(R.id.et_input_phone_number)
    EditText mEtPhoneNumber;

    @BindView(R.id.et_input_password)
    EditText mEtPassword;

    @BindView(R.id.tv_forget_password)
    TextView mTvForgetPassword;

    @BindView(R.id.tv_fragment_password_login)
    TextView mTvLogin;

    @BindView(R.id.frame_password_login_loading)
    FrameLayout mLoadingView;

    private PasswordLoginContract.Presenter mPresenter;
    private OnPasswordLoginEvent             mListener;

    public static PasswordLoginFragment newInstance(String phoneNumber) {
        PasswordLoginFragment instance = new PasswordLoginFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_PHONE_NUMBER, phoneNumber);
        instance.setArguments(bundle);
        return instance;
    }

    /**
     * Empty body, so this fragment adds no handling of its own when visibility changes.
     */
    @Override
    protected void setUserVisibleCompat(boolean isVisibleToUser) {

    }

    /**
     * Runs the base behaviour and also hides the in-layout loading frame, so both indicators
     * follow the presenter's result.
     */
    @Override
    public void hideloading() {
        super.hideloading();
        mLoadingView.setVisibility(View.GONE);
    }

    @Override
    public void showloading(String msg) {
        super.showloading(msg);
        mLoadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View itemView = inflater.inflate(R.layout.fragment_password_login, container, false);
        ButterKnife.bind(this, itemView);
        return itemView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (getArguments() != null) {
            String phoneNumber = getArguments().getString(KEY_PHONE_NUMBER);
            // Unlike the one-key screen, any non-empty value is accepted, and the cursor is put
            // after the last character.
            if (!TextUtils.isEmpty(phoneNumber)) {
                mEtPhoneNumber.setText(phoneNumber);
                mEtPhoneNumber.setSelection(mEtPhoneNumber.getText().length());
            }
        }

        // Same as the one-key screen except the second flag, which is false here.
        mQuickLoginView.setSupportLogin(true, false, true, true);

        // isActive also requires that the activity is not finishing before it is used as
        // quick-login listener.
        if (isActive() && getActivity() instanceof QuickLoginView.OnQuickLoginEventListener) {
            mQuickLoginView.setOnQuickLoginListener((QuickLoginView.OnQuickLoginEventListener) getActivity());
        }

        mTvForgetPassword.setOnClickListener(this);
        mTvLogin.setOnClickListener(this);

        mToggleButtonSwitchPassword.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isOn) {
                // On shows the password as plain text; off masks it again.
                if (isOn)
                    mEtPassword.setInputType(EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                else mEtPassword.setInputType(EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_VARIATION_PASSWORD);
                // Keeps the cursor at the end after the input type change.
                mEtPassword.setSelection(mEtPassword.getText().length());
            }
        });

        // Both fields re-run checkInput on every change, so the login button tracks their current
        // contents.
        ViewUtil.addTextChangedListeners(charSequence -> checkInput(), mEtPhoneNumber, mEtPassword);

        // The constructor stores itself through setPresenter; start has an empty body in
        // PasswordLoginPresenter.
        new PasswordLoginPresenter(PasswordLoginFragment.this).start();

        setUserVisibleHint(true);
    }

    /**
     * Enabled only when both fields hold text: "abc" with an empty password disables the button,
     * "abc" with "x" enables it.
     */
    private void checkInput() {
        mTvLogin.setEnabled(ViewUtil.getText(mEtPhoneNumber).length() > 0
                && ViewUtil.getText(mEtPassword).length() > 0);
    }

    @Override
    public void onClick(View v) {
        if (v.equals(mTvForgetPassword)) {
            if (mListener != null) mListener.onClickedForgetPassword();
        } else if (v.equals(mTvLogin)) {

            // Each rule needs at least one character and carries its own tip, shown through
            // showTipMsg with type 2 and time -1; validate is given doLogin as the action to run.
            Validator validator = new Validator();
            String userNameTip = v.getResources().getString(R.string.input_userName);
            String userPswTip = v.getResources().getString(R.string.input_userPsw);
            validator.addRule(RulesFactory.createCharSequenceMinLength(mEtPhoneNumber.getText(), 1, userNameTip, (Action1<String>) msg -> showTipMsg(msg, 2, -1)));
            validator.addRule(RulesFactory.createCharSequenceMinLength(mEtPassword.getText(), 1, userPswTip, (Action1<String>) msg -> showTipMsg(msg, 2, -1)));
            validator.validate((Action0) () -> doLogin(mEtPhoneNumber.getText().toString(), mEtPassword.getText().toString()));

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // mPresenter is set in onViewCreated, so this relies on the view having been created.
        mPresenter.onDestroy();
    }

    /**
     * The read check comes before showloading, so a rejected attempt leaves no loading frame that
     * the presenter would need to hide.
     */
    private void doLogin(String account, String password) {
        if (!mQuickLoginView.hasRead()) {
            mQuickLoginView.refresh(true);
            hideKeybaord();
            return;
        }
        showloading("");
        hideKeybaord();
        mPresenter.doLogin(account, password);
    }

    public void setOnPasswordLoginEventListener(OnPasswordLoginEvent listener) {
        mListener = listener;
    }

    public interface OnPasswordLoginEvent {
        void onClickedForgetPassword();
    }


    @Override
    public void onLoginSuccess(boolean success) {
        if(getContext()==null)return;
        if (success){
            HomePageActivityNew.finishAndLaunch(getContext());
            if(getActivity()!=null){
                getActivity().finish();
            }
        }
    }

    /**
     * The presenter checks this before touching the view, so results arriving after detach or
     * while the activity finishes are dropped.
     */
    @Override
    public boolean isActive() {
        return isAdded() && getActivity() != null && !getActivity().isFinishing();
    }

    @Override
    public void setPresenter(PasswordLoginContract.Presenter presenter) {
        this.mPresenter = presenter;
    }

}
