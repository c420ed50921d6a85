/*
 * Shows the password-reset screen for one phone number passed in as an argument, masks that number
 * for display, and forwards user actions to a presenter it creates itself. On view creation it
 * wires the password visibility toggle, the input watchers and the click handlers, then builds the
 * presenter and at once asks it to send a verification code. Presenter results come back through
 * the contract methods, which hide the loading overlay, start or end a 60-second resend countdown,
 * or open the home page after a successful login. The countdown runs on a Timer thread and posts
 * each text update back to the view.
 */
package com.fenreren.cloud.app.quicklogin.resetpassword;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenreren.cloud.R;
import com.fenreren.cloud.app.home.newhomepage.HomePageActivityNew;
import com.fenreren.cloud.core.base.BaseFragment;
import com.fenreren.cloud.core.common.component.tools.StatusBarTools;
import com.fenreren.cloud.core.validator.CheckUtil;
import com.fenreren.cloud.util.ViewUtil;

import java.util.Timer;
import java.util.TimerTask;

public class ResetPasswordFragment extends BaseFragment implements ResetPasswordContract.View, View.OnClickListener {
    /**
     * Bundle key under which newInstance stores the phone number and onViewCreated reads it back.
     */
    private static final String KEY_PHONE_NUMBER = "KEY_PHONE_NUMBER";
    @BindView(R.id.frame_password_reset_loading)
    FrameLayout mLoadingView;
    @BindView(R.id.ll_fragment_reset_password_back)
    LinearLayout mLlback;
    @BindView(R.id.tv_fragment_reset_password_phone_number)
    TextView mTvPhoneNumber;
    @BindView(R.id.tv_fragment_reset_password_send_verification)
    TextView mTvSendVerification;
    @BindView(R.id.et_fragment_reset_password_verification)
    EditText mEtVerificationCode;
    @BindView(R.id.et_fragment_reset_password)
    EditText mEtResetPassword;
    @BindView(R.id.toggle_btn_reset_password_ask)
    ToggleButton mTbResetPassword;
    @BindView(R.id.tv_fragment_reset_finish)
    TextView mTvFinish;
    private OnResetPasswordEventListener mListener;
    private ResetPasswordContract.Presenter mPresenter;
    private String mStrPhoneNumber;
    /**
     * Seconds left before a code can be resent; doCountDown resets it to 60 on each successful
     * send, and the timer thread counts it down.
     */
    private int mTimerCount = 60;
    /**
     * Timer and task of the running countdown; both are null when no countdown runs, and
     * cancelCountdown clears them.
     */
    private Timer mTimer;
    private TimerTask mTimerTask;

    public ResetPasswordFragment() {
    }

    /**
     * Puts the phone number in the fragment's arguments rather than in a field, so onViewCreated
     * reads it from there.
     */
    public static ResetPasswordFragment newInstance(String phoneNumber) {
        ResetPasswordFragment fragment = new ResetPasswordFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_PHONE_NUMBER, phoneNumber);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_reset_password, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (getArguments() != null) {
            mStrPhoneNumber = getArguments().getString(KEY_PHONE_NUMBER);
        }
        // Only 11-character numbers are masked: 12345678901 keeps characters 0-2 and 8-10, giving
        // 123*****901 inside the verify_phone_pre string; any other length leaves the text view as
        // it is.
        if (!TextUtils.isEmpty(mStrPhoneNumber) && mStrPhoneNumber.length() == 11) {
            String tip = String.format(view.getContext().getString(R.string.verify_phone_pre), mStrPhoneNumber.substring(0, 3) + "*****" + mStrPhoneNumber.substring(8));
            mTvPhoneNumber.setText(tip);
        }
        mTbResetPassword.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mEtResetPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    mEtResetPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                // Moves the cursor to the end of the text after the input type switch, so typing
                // goes on after the existing characters.
                mEtResetPassword.setSelection(mEtResetPassword.getText().length());
            }
        });

        // Re-checks the finish button on every text change in either the code field or the
        // password field.
        ViewUtil.addTextChangedListeners(sequence -> setButtonEnable(), mEtVerificationCode, mEtResetPassword);

        mTvFinish.setOnClickListener(this);

        mLlback.setOnClickListener(this);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mLlback.getLayoutParams();
        // The back button's top margin is the px60 dimension when the status bar is transparent
        // and px30 otherwise; the left margin is px15.
        int top = StatusBarTools.supportTransparentStatusBar() ? mLlback.getResources()
                .getDimensionPixelSize(R.dimen.px60) : mLlback.getResources()
                .getDimensionPixelSize(R.dimen.px30);
        lp.setMargins(mLlback.getResources()
                .getDimensionPixelSize(R.dimen.px15), top, 0, 0);
        mTvSendVerification.setOnClickListener(this);
        // The presenter constructor calls setPresenter on this fragment, so mPresenter is set
        // before the next line uses it; swapping these two lines would throw a
        // NullPointerException.
        new ResetPasswordPresenter(this).start();
        // Requests the first verification code as soon as the screen opens, before any tap on the
        // send label.
        mPresenter.doSendVerification(mStrPhoneNumber);
    }

    @Override
    public void showloading(String label) {
        super.showloading(label);
        // Besides the base class behaviour, shows the loading overlay in this layout; hideloading
        // hides it again.
        mLoadingView.setVisibility(View.VISIBLE);
    }


    @Override
    public void hideloading() {
        super.hideloading();
        mLoadingView.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the presenter's pending network calls and the resend countdown, so no callback
        // or timer tick reaches the destroyed view.
        mPresenter.onDestroy();
        cancelCountdown();
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view identity: finish resets the password, back notifies the listener if
        // one is set, and the send label requests a new code.
        if (v.equals(mTvFinish)) {
            doResetPassword();
        } else if (v.equals(mLlback)) {
            if (mListener != null) {
                mListener.onBack();
            }
        } else if (v.equals(mTvSendVerification)) {
            mPresenter.doSendVerification(mStrPhoneNumber);
        }
    }

    private void setButtonEnable() {
        // Finish is enabled only when the code field is not blank and the password has at least 7
        // characters; with 6 characters it stays disabled.
        mTvFinish.setEnabled(CheckUtil.isNotBlank(mEtVerificationCode) && ViewUtil.getText(mEtResetPassword).length() >= 7);
    }

    private void doResetPassword() {
        // CheckUtil.checkPassword decides whether the presenter is called at all; if it rejects
        // the field, no request is sent.
        if (CheckUtil.checkPassword(mEtResetPassword)) {
            mPresenter.setPassword(mStrPhoneNumber, mEtResetPassword.getText()
                    .toString(), mEtVerificationCode.getText()
                    .toString());
        }
    }

    public void setOnResetPasswordEventListener(OnResetPasswordEventListener listener) {
        mListener = listener;
    }


    @Override
    public void onSendVerificationCode(boolean isSuccess, String message) {
        // Ignores results that arrive after the fragment was detached or after its activity began
        // finishing.
        if (!isActive()) {
            return;
        }
        hideloading();
        if (isSuccess) {
            // Starts the 60-second lock on the send label; tip type 1 is used on success and type
            // 2 on failure.
            doCountDown();
            showTipMsg(getString(R.string.verifyCode_send_success), 1, -1);
        } else {
            // On failure the send label is made clickable again, so the user can retry at once.
            mTvSendVerification.setClickable(true);
            showTipMsg(message, 2, -1);
        }
    }

    @Override
    public void onLoginSuccess(boolean isSuccess) {
        hideloading();
        if (isSuccess) {
            // A successful login launches the home page and finishes the hosting activity; a false
            // result only hides the loading overlay.
            if (getContext() == null) {
                return;
            }
            HomePageActivityNew.finishAndLaunch(getContext());
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
    }

    /**
     * Synchronized because it runs on the main thread from onDestroy and doCountDown and on the
     * Timer thread when the count runs out; it does nothing when no countdown is scheduled.
     */
    private synchronized void cancelCountdown() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }

    private void doCountDown() {
        mTvSendVerification.setClickable(false);
        mTimerCount = 60;
        // Cancels any earlier countdown, so a second successful send does not leave two timers
        // counting down the same field.
        cancelCountdown();
        mTimer = new Timer();

        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                // Post-decrement trace: tick 1 sees 60 and shows 59, tick 60 sees 1 and shows 0,
                // and tick 61 sees 0, stops the timer and restores the send label, about 60
                // seconds after the first tick.
                if (mTimerCount-- <= 0) {
                    cancelCountdown();
                    // Timer ticks run off the main thread, so every view change is posted to the
                    // text view.
                    mTvSendVerification.post(new Runnable() {
                        @Override
                        public void run() {
                            mTvSendVerification.setClickable(true);
                            mTvSendVerification.setText(mTvSendVerification.getResources()
                                    .getString(R.string.sendVerifyCode));
                        }
                    });
                } else {
                    mTvSendVerification.post(new Runnable() {
                        @Override
                        public void run() {
                            mTvSendVerification.setClickable(false);
                            // The posted runnable runs later, so it shows whatever mTimerCount
                            // holds at that moment, followed by the second string.
                            mTvSendVerification.setText(mTimerCount + mTvSendVerification.getResources()
                                    .getString(R.string.second));
                        }
                    });
                }
            }
        };

        // The first tick fires at once, then one fires every 1000 ms.
        mTimer.schedule(mTimerTask, 0, 1000);
    }

    @Override
    public boolean isActive() {
        // The view is usable only while the fragment is added and attached to an activity that is
        // not finishing; most presenter callbacks check this before they touch the view.
        return isAdded() && getActivity() != null && !getActivity().isFinishing();
    }

    @Override
    public void setPresenter(ResetPasswordContract.Presenter presenter) {
        this.mPresenter = presenter;
    }

    /**
     * Lets the host react to the back button; without a listener, a tap on back does nothing.
     */
    public interface OnResetPasswordEventListener {
        void onBack();
    }
}
