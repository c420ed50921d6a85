/*
 * Runs the phone verification-code step of the quick-login flow. It shows a code entry box,
 * requests SMS or voice codes through the presenter, and runs a 60-second resend countdown on a
 * Timer thread. In login mode, a 5-character code goes to the presenter's login, and the returned
 * mobile and password are passed to doLogin. Otherwise the code is handed to the host through
 * OnSendTheVerificationCodeBackListener.onQQOrWechatLogin. The presenter reports results through
 * the Contract.View callbacks, which hide the loading frame that each request shows.
 */
package com.fenreren.cloud.app.quicklogin.sendtheverificationcode;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenreren.cloud.R;
import com.fenreren.cloud.app.home.newhomepage.HomePageActivityNew;
import com.fenreren.cloud.core.base.BaseFragment;
import com.fenreren.cloud.core.common.component.verificationcode.VerificationView;
import com.fenreren.cloud.data.io.login.OneKeyLoginRes;
import com.fenreren.cloud.util.FastClickUtil;
import com.fenreren.cloud.util.ResUtil;
import com.fenreren.cloud.wiget.dialog.HintDialog;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class SendTheVerificationCodeFragment extends BaseFragment implements SendTheVerificationContract.View, View.OnClickListener {

    @BindView(R.id.ll_fragment_send_the_verification_code_back)
    LinearLayout                           mLlSendTheVerificationCodeBack;
    @BindView(R.id.tv_contact_customer_service)
    TextView                               mTvContactCustomerService;
    @BindView(R.id.verification_view_fragment_send_the_verification)
    VerificationView                       mVerificationView;
    @BindView(R.id.tv_frag_verification_code_finish)
    TextView                               mTvFinish;
    @BindView(R.id.tv_has_send_verification_code)
    TextView                               mTvSendVerificationCodeTip;
    @BindView(R.id.frame_fragment_send_the_verification_loading)
    FrameLayout                            mFrameLoading;
    @BindView(R.id.tv_resend_verification_code)
    TextView                               mTvSendVerificationCode;
    @BindView(R.id.tv_resend_voice_verification_code)
    TextView                               mTvSendVoiceVerificationCode;
    @BindView(R.id.tv_fragment_send_the_verification_countdown)
    TextView                               mTvCountdown;
    /**
     * Assigned only through setPresenter; the presenter created in setUserVisibleCompat is not
     * stored here.
     */
    private SendTheVerificationContract.Presenter mPresenter;
    private OnSendTheVerificationCodeBackListener mListener;
    private Timer mTimer;
    private TimerTask mTimerTask;
    /**
     * Seconds left in the resend countdown; decremented on the Timer thread and read on the UI
     * thread.
     */
    private int mTimerCount = 60;
    private boolean mIsLogin;
    private String mPhoneNumber;
    /**
     * Extra value from KEY_QQ_OR_WECHAT, forwarded as the last argument of sendVerificationCode;
     * normalized to "" when null or empty.
     */
    private String msg;
    private static final String KEY_PHONE_NUMBER = "KEY_PHONE_NUMBER";
    private static final String KEY_IS_LOGIN     = "KEY_IS_LOGIN";
    private static final String KEY_QQ_OR_WECHAT = "KEY_QQ_OR_WECHAT";
    /**
     * Latest complete code from the VerificationView, or "" after a clear; null until the first
     * entry.
     */
    private String mStrVerificationCode;

    /**
     * Arguments are read back only when the fragment becomes visible, not in onCreate.
     */
    public static SendTheVerificationCodeFragment newInstance(final String phone, final boolean isLogin, final String qqOrWechat) {
        final SendTheVerificationCodeFragment fragment = new SendTheVerificationCodeFragment();

        final Bundle bundle = new Bundle();
        bundle.putString(KEY_PHONE_NUMBER, phone);
        bundle.putBoolean(KEY_IS_LOGIN, isLogin);
        bundle.putString(KEY_QQ_OR_WECHAT, qqOrWechat);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_send_the_verification_code, container, false);
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        mLlSendTheVerificationCodeBack.setOnClickListener(this);
        mTvContactCustomerService.setOnClickListener(this);
        mTvFinish.setOnClickListener(this);
        mTvSendVerificationCode.setOnClickListener(this);
        mTvSendVoiceVerificationCode.setOnClickListener(this);
        mVerificationView.setOnVerificationListener(new VerificationView.OnVerificationEnterListener() {
            @Override
            public void onVerificationEntered(String verificationCode) {
                mStrVerificationCode = verificationCode;
            }

            @Override
            public void onClear() {
                mStrVerificationCode = "";
            }
        });

        // Forces the visibility path so that setUserVisibleCompat runs its setup once the views
        // are bound.
        setUserVisibleHint(true);
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void setUserVisibleCompat(boolean isVisibled) {
        super.setUserVisibleCompat(isVisibled);

        if (isVisibled) {
            // Presenter wiring happens on every visible transition, so each one creates a new
            // presenter.
            new SendTheVerificationPresenter(this);
            if (getArguments() != null) {
                mPhoneNumber = getArguments().getString(KEY_PHONE_NUMBER);
                mIsLogin = getArguments().getBoolean(KEY_IS_LOGIN);
                msg = getArguments().getString(KEY_QQ_OR_WECHAT);
                if ((TextUtils.isEmpty(msg))) {
                    msg = "";
                }
            }

            // In login mode no request is made here; the success callback is invoked directly to
            // start the countdown, open the keyboard and show the sent tip.
            if (mIsLogin) {
                onSendVerificationCode(true, null);
            } else {
                mTvSendVerificationCodeTip.setText(String.format(mVerificationView.getResources().getString(R.string.has_send_verification_code_tip), mPhoneNumber));
            }
        }
    }

    /**
     * The loading frame stays up until onSendVerificationCode or onSendVoiceVerificationCode hides
     * it.
     */
    private void doSendVerificationCode(boolean isVoice) {
        mPresenter.sendVerificationCode(mIsLogin, isVoice, mPhoneNumber, msg);

        mTvSendVerificationCodeTip.setVisibility(View.INVISIBLE);
        mFrameLoading.setVisibility(View.VISIBLE);
    }

    public void setOnSendTheVerificationCodeBackListener(final OnSendTheVerificationCodeBackListener listener) {
        mListener = listener;
    }

    /**
     * Both the back button and onBackPress use this dialog. Leaving happens only when the dialog
     * reports button index 1; any other button just closes it.
     */
    private void doBack(OnBackPressListener listener) {
        HintDialog hint = new HintDialog(getContext());
        hint.setBtnName(ResUtil.getS(R.string.back), ResUtil.getS(R.string.wait_a_second));
        hint.setHint(ResUtil.getS(R.string.sms_hint));
        hint.setRightBtnTextColor(ResUtil.getC(R.color.cl_3781FF));
        hint.setOnHintBtnClickedListener(new HintDialog.OnHintBtnClickedListener() {
            @Override
            public void onHintBtnClicked(int which) {
                if (which == 1) {
                    if (mListener != null) {
                        hideKeybaord();
                        mListener.onSendTheVerificationCodeBack(mIsLogin);
                    }
                    if (null != listener) {
                        listener.onBack();
                    }
                }
            }
        });
        hint.show();
    }

    @Override
    public void onClick(View v) {
        // Drops taps that FastClickUtil judges too close together, so a double tap cannot send two
        // code requests.
        if (FastClickUtil.isFastClick()) {
            return;
        }

        if (v.equals(mLlSendTheVerificationCodeBack)) {
            doBack(null);
        } else if (v.equals(mTvFinish)) {
            doFinish();
        } else if (v.equals(mTvSendVerificationCode)) {
            doSendVerificationCode(false);
        } else if (v.equals(mTvSendVoiceVerificationCode)) {
            doSendVerificationCode(true);
        } else if (v.equals(mTvContactCustomerService)) {
            doContactCustomerService();
        }
    }

    private void doContactCustomerService() {
        if (getContext() == null || !isActive()) {
            return;
        }

        hideKeybaord();

        Map<String, String> eventParamMap = new HashMap<>(1);
        eventParamMap.put("customer_service_event_position", "1");
    }

    /**
     * Synchronized because the TimerTask calls this on the Timer thread, while doCountDown and
     * onDestroy call it on the main thread.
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

    /**
     * Only the SMS resend button is swapped for the countdown label; the voice button stays
     * visible.
     */
    private void doCountDown() {
        mTvSendVerificationCode.setVisibility(View.GONE);
        mTvCountdown.setVisibility(View.VISIBLE);

        mTimerCount = 60;
        // Cancels any countdown still running before starting the new one, so repeated sends never
        // leave two timers ticking.
        cancelCountdown();
        mTimer = new Timer();
        final Runnable run = new Runnable() {
            @Override
            public void run() {
                mTvCountdown.setText(mTimerCount + mTvCountdown.getResources().getString(R.string.second));
            }
        };
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                // The check uses the value before the decrement. Ticks 1 to 60 read 60 down to 1
                // and post a label showing 59 down to 0. Tick 61, about 60 seconds in, reads 0,
                // stops the timer and restores the resend button.
                if (mTimerCount-- <= 0) {
                    cancelCountdown();

                    // Views are changed only on the UI thread, so the change is posted from the
                    // Timer thread.
                    mTvCountdown.post(new Runnable() {
                        @Override
                        public void run() {
                            mTvSendVerificationCode.setVisibility(View.VISIBLE);
                            mTvCountdown.setVisibility(View.GONE);
                        }
                    });
                } else {
                    mTvCountdown.post(run);
                }

            }
        };
        mTimer.schedule(mTimerTask, 0, 1000);
    }

    private void doFinish() {
        // Only a code exactly 5 characters long is accepted; null, empty or partial input shows a
        // tip instead.
        if (mStrVerificationCode == null || mStrVerificationCode.length() != 5) {
            showTipMsg(mVerificationView.getResources().getString(R.string.input_verifyCode), 2, -1);
            return;
        }

        // Login mode verifies the code here, with the reply arriving in onVerificationCodeLogin;
        // otherwise the host receives it without a network call from this fragment.
        if (mIsLogin) {
            mFrameLoading.setVisibility(View.VISIBLE);
            mPresenter.login(mPhoneNumber, mStrVerificationCode);
        } else {
            if (mListener != null) {
                hideKeybaord();
                mListener.onQQOrWechatLogin(mPhoneNumber, mStrVerificationCode);
            }
        }
    }

    @Override
    public void setPresenter(SendTheVerificationContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void onSendVerificationCode(boolean result, String msg) {
        mFrameLoading.setVisibility(View.GONE);

        if (result) {
            mVerificationView.showKeyboard();
            doCountDown();
            mTvSendVerificationCodeTip.setText(String.format(mVerificationView.getResources().getString(R.string.has_send_verification_code_tip), mPhoneNumber));
            showTipMsg(getString(R.string.verifyCode_send_success), 1, -1);
            mTvSendVerificationCodeTip.setVisibility(View.VISIBLE);
        } else {
            showTipMsg(msg, 2, -1);
        }
    }

    @Override
    public void onSendVoiceVerificationCode(boolean result, String msg) {
        mFrameLoading.setVisibility(View.GONE);
        if (result) {
            mVerificationView.showKeyboard();
            doCountDown();
            mTvSendVerificationCodeTip.setText(String.format(mVerificationView.getResources().getString(R.string.has_send_verification_code_tip), mPhoneNumber));
            showTipMsg(getString(R.string.verifyCode_send_success), 1, -1);
            mTvSendVerificationCodeTip.setVisibility(View.VISIBLE);
        } else {
            showTipMsg(msg, 2, -1);
        }
    }

    /**
     * Success needs all of these: a transport result, res.isSuccess(), code 10000, and non-empty
     * mobile and pwd in the data. Failures show the server message when it has one, else the
     * generic server error.
     */
    @Override
    public void onVerificationCodeLogin(boolean result, OneKeyLoginRes res, String msg) {
        mFrameLoading.setVisibility(View.GONE);

        if (!result) {
            showTipMsg(msg, 2, -1);
        } else if (!res.isSuccess()) {
            if (!TextUtils.isEmpty(res.getMsg())) {
                showTipMsg(res.getMsg(), 2, -1);
            } else {
                showTipMsg(mFrameLoading.getResources().getString(R.string.server_err), 2, -1);
            }
        } else if (res.getCode() != 10000) {
            if (!TextUtils.isEmpty(res.getMsg())) {
                showTipMsg(res.getMsg(), 2, -1);
            } else {
                showTipMsg(mFrameLoading.getResources().getString(R.string.server_err), 2, -1);
            }

        } else if (res.getData() == null || TextUtils.isEmpty(res.getData().getMobile()) || TextUtils.isEmpty(res.getData().getPwd())) {
            showTipMsg(mFrameLoading.getResources().getString(R.string.server_err), 2, -1);
        } else {
            // Second step of login: the credentials from the verification reply go to the
            // presenter, which reports back through onLoginSuccess.
            mPresenter.doLogin(res.getData().getMobile(), res.getData().getPwd());
        }
    }

    @Override
    public void onLoginSuccess(boolean result) {
        if (result) {
            hideKeyboard();
            // Opens the home page, then closes the host activity when it is still attached.
            HomePageActivityNew.finishAndLaunch(getContext());

            if (getActivity() != null) {
                getActivity().finish();
            }
        }

    }

    private void hideKeyboard() {
        // The keyboard is bound to the VerificationView, so its window token is what hides it.
        InputMethodManager mgr = (InputMethodManager) mFrameLoading.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (null != mgr) {
            mgr.hideSoftInputFromWindow(mVerificationView.getWindowToken(), 0);
        }
    }


    @Override
    public boolean isActive() {
        // Used by the presenter and doContactCustomerService to skip UI work once the fragment is
        // detached or its activity is finishing.
        return isAdded() && getActivity() != null && !getActivity().isFinishing();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        // Releases the presenter first, then stops the timer so no tick posts to views after
        // destruction.
        mPresenter.onDestroy();

        cancelCountdown();
    }

    public void onBackPress(OnBackPressListener listener) {
        doBack(listener);
    }

    /**
     * Host callbacks: leaving the screen, and passing the phone and code on in non-login mode.
     */
    public interface OnSendTheVerificationCodeBackListener {
        void onSendTheVerificationCodeBack(boolean isLogin);

        void onQQOrWechatLogin(String phone, String verificationCode);
    }

    public interface OnBackPressListener {
        void onBack();
    }
}
